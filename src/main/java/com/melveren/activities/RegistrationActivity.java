/*
 * Runs account sign-up. doRegister trims the five inputs into a RegistrationVO and checks it with
 * RegistrationValidation. Only when that passes does it hide the form behind a progress dialog and
 * send the VO through a GenericAsyncTask, whose execute calls RegistrationHandler.register.
 * postExecute then shows either a success message with an alert whose OK button moves to
 * LoginActivity, or an error, and restores the form. The dialog field is shared by
 * showProgress(true) and showProgress(false), so they must run in that order.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.RegistrationHandler;
import com.fenvilia.helpers.ErjiActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.RegistrationValidation;
import com.fenvilia.vo.RegistrationVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class RegistrationActivity extends ErjiActivity {
    @InjectView(R.id.registration_button)
    Button registrationBtn;
    @InjectView(R.id.username)
    EditText usernameInput;
    @InjectView(R.id.password)
    EditText passwordInput;
    @InjectView(R.id.email)
    EditText emailInput;
    @InjectView(R.id.re_password)
    EditText rePasswordInput;
    @InjectView(R.id.fullname)
    EditText fullname;
    @InjectView(R.id.success_message)
    ImageView successMessage;

    /**
     * Created by showProgress(true) and dismissed by showProgress(false); it stays null until the
     * first call with true.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.inject(this);
        successMessage.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.registration_button)
    protected void doRegister() {
        try {
            // Runs first on each tap, whether or not validation then passes.
            registerToGCM();

            RegistrationVO regVO = new RegistrationVO();
            // Every field is trimmed, so a password with leading or trailing spaces is sent
            // without them, and input of only spaces reaches validation as empty.
            regVO.setUsername(usernameInput.getText().toString().trim());
            regVO.setEmail(emailInput.getText().toString().trim());
            regVO.setPassword(passwordInput.getText().toString().trim());
            regVO.setRePassword(rePasswordInput.getText().toString().trim());
            regVO.setFullname(fullname.getText().toString().trim());

            RegistrationValidation registrationValidation = new RegistrationValidation();
            HashMap<String, String> result = registrationValidation.validate(regVO);
            // The validator marks failure with "9999" under is_success and puts the text to show
            // under msg; any other value counts as a pass.
            if ("9999".equals(result.get("is_success"))) {
                Style erStyle = GFHelpers.errorStyle();
                Crouton.makeText(this, result.get("msg").toString(), erStyle).show();
            } else {
                // -- start cental handler
                showProgress(true);
                // showProgress(true) has to come before the request, because each branch of
                // postExecute calls showProgress(false), which dismisses the dialog made here.
                doRegistrationHandler(regVO);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * With true, hides the six inputs and button and opens a new dialog. With false, shows them
     * again and dismisses the dialog from the last true call, so that call must come first or
     * dialog is null.
     */
    protected void showProgress(final boolean show) {
        if (show) {
            usernameInput.setVisibility(View.INVISIBLE);
            passwordInput.setVisibility(View.INVISIBLE);
            emailInput.setVisibility(View.INVISIBLE);
            rePasswordInput.setVisibility(View.INVISIBLE);
            registrationBtn.setVisibility(View.INVISIBLE);
            fullname.setVisibility(View.INVISIBLE);
            // Each call with true makes a new dialog, and the field keeps only the newest one.
            dialog = new ProgressDialog(this);
            dialog.setMessage("Login Processing. Please wait . . ");
            dialog.setTitle("Loading...");
            dialog.show();
        } else {
            usernameInput.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.VISIBLE);
            rePasswordInput.setVisibility(View.VISIBLE);
            registrationBtn.setVisibility(View.VISIBLE);
            fullname.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }
    }

    private void doRegistrationHandler(final RegistrationVO regVO) {
        try {
            GenericAsyncTask getData = new GenericAsyncTask(new GenericAction() {
                @Override
                public void postExecute(Object object) {
                    try {
                        APIParam apiParam = (APIParam) object;
                        // There are two levels of status: is_success must be "0" before rc is
                        // looked at, and only rc "0" counts as a completed registration. Any other
                        // is_success is shown as "Connection unstable".
                        if ("0".equals(apiParam.get("is_success"))) {
                            if ("0".equals(apiParam.get("rc").toString())) {
                                Style erStyle = GFHelpers.successStyle();
                                Crouton.makeText(RegistrationActivity.this, "Registration success. Please check your email. ", erStyle).show();
                                usernameInput.setVisibility(View.INVISIBLE);
                                passwordInput.setVisibility(View.INVISIBLE);
                                emailInput.setVisibility(View.INVISIBLE);
                                rePasswordInput.setVisibility(View.INVISIBLE);
                                registrationBtn.setVisibility(View.INVISIBLE);
                                // After success, only this alert's OK button leads to
                                // LoginActivity, so the email-verification note is shown before
                                // the login screen appears.
                                AlertDialog alert = new AlertDialog.Builder(context)
                                        .setMessage("Silahkan cek email anda untuk melakukan verifikasi akun,mohon cek folder junk atau spam.\n\n" +
                                                "Please verify your account through your email. and please check your junk or spam folder.")
                                        .setTitle("Almost done !")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                moveToActivity(LoginActivity.class, "", 0);
                                            }
                                        })
                                        .create();
                                alert.show();
                            } else {
                                // The default text comes from GFHelpers for the code. "0301" and
                                // "0302" are overridden with fixed messages; rc "0302", for
                                // example, shows "Email exists".
                                String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                                if (apiParam.get("rc").toString().equals("0301")) {
                                    errorMessage = "Username exists";
                                } else if (apiParam.get("rc").toString().equals("0302")) {
                                    errorMessage = "Email exists";
                                }

                                Style erStyle = GFHelpers.errorStyle();
                                Crouton.makeText(RegistrationActivity.this, errorMessage, erStyle).show();
                            }
                            showProgress(false);
                        } else {
                            Style erStyle = GFHelpers.errorStyle();
                            Crouton.makeText(RegistrationActivity.this, "Connection unstable", erStyle).show();
                            showProgress(false);
                        }
                    } catch (Exception e) {
                        // Failures inside the result handling are printed to standard output, not
                        // Log, and leave the form in whatever state it had reached.
                        System.out.println("Error: " + e.getMessage());
                    }
                }

                @Override
                public void execute(Object[] objects, Object[] objects1) {
                    RegistrationVO regVO = (RegistrationVO) objects[0];
                    APIParam apiParam = RegistrationHandler.register(regVO);

                    // updateErrorMessage is given the response code first, and the APIParam itself
                    // is handed back through objects1[0].
                    GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
                    objects1[0] = apiParam;
                }
            });
            getData.execute(regVO);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to LoginActivity through moveToActivity instead of the default finish.
        moveToActivity(LoginActivity.class, "", 0);
    }

    /**
     * Every instance compares equal to any other ErjiActivity.
     */
    @Override
    public int compareTo(ErjiActivity erjiActivity) {
        return 0;
    }

}
