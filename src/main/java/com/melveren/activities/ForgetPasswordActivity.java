/*
 * Lets a user ask for a new password sent to their email. A click reads and trims the email,
 * validates it, and either shows the validation message or starts a background request through
 * ForgetPasswordHandler behind a progress dialog the user cannot dismiss. The callback reports
 * success with a dialog whose OK opens the login screen, or shows an error for a nonzero rc or a
 * failed request, then dismisses the progress dialog. Back also returns to the login screen.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.ForgetPasswordHandler;
import com.fenvilia.helpers.ErjiActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.ForgetPasswordValidation;
import com.fenvilia.vo.ForgetPasswordVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class ForgetPasswordActivity extends ErjiActivity {
	
	@InjectView(R.id.forgetpass_button) Button forgetPasswordBtn;
	@InjectView(R.id.email) EditText emailInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		ButterKnife.inject(this);
		// Balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * EventBus delivers posted ForgetPasswordVO objects here while registered; nothing is done
	 * with them.
	 */
	public void onEvent(ForgetPasswordVO forgetPasswordVO){
		
	}
	
	@OnClick(R.id.forgetpass_button)
	protected void doForgetPassword() {
		ForgetPasswordVO forgetPasswordVO = new ForgetPasswordVO();
		forgetPasswordVO.setEmail(emailInput.getText().toString().trim());
		
		ForgetPasswordValidation forgetPasswordValidation = new ForgetPasswordValidation();
		HashMap<String,String> resultValidation = forgetPasswordValidation.validate(forgetPasswordVO);
		
		// "9999" marks a failed validation; its msg is shown and no request is sent.
		if ("9999".equals(resultValidation.get("is_success"))) {
			Style style = GFHelpers.errorStyle();
			Crouton.makeText(this, resultValidation.get("msg").toString(), style).show();
		} else {
			showProgress(true);
			doForgetPasswordHandler(forgetPasswordVO);
		}
	}

	private void doForgetPasswordHandler(ForgetPasswordVO forgetPasswordVO) {

		try {
			// Not cancelable, so it stays up until postExecute dismisses it after every branch.
			final ProgressDialog pd = new ProgressDialog(this);
	        pd.setMessage("Loading...");
	        pd.setCancelable(false);
	        pd.setCanceledOnTouchOutside(false);
	        pd.show();
	        
		GenericAsyncTask gt = new GenericAsyncTask(new GenericAction() {
			
			@Override
			public void postExecute(Object result) {
				APIParam apiParam = (APIParam) result;
				// Example: is_success "0" and rc "0" is success; is_success "0" with rc "3" shows
				// the message for "3"; any other is_success shows "Connection unstable".
				if ("0".equals(apiParam.get("is_success"))) {
					if ("0".equals(apiParam.get("rc").toString())) {
						Style style = GFHelpers.successStyle();
						Crouton.makeText(ForgetPasswordActivity.this, "New password has been sent to your email !", style).show();
						showProgress(false);
						
						AlertDialog alert = new AlertDialog.Builder(context)
                        .setMessage("Password baru sudah dikirimkan ke email anda" +
                                ",mohon cek folder junk atau spam." +
                                "\n\nYour new password has been sent to your email"+
                                ". and please check your junk or spam folder")
                        .setTitle("Check your email")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Leaving this screen happens only after the user confirms the
                                // dialog.
                                moveToActivity(LoginActivity.class, "", 0);
                            }
                        }).create();
                    alert.show();
					} else {
					String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(ForgetPasswordActivity.this, errorMessage, style).show();
					showProgress(false);
					}
				} else {
					System.out.println("Error: Connection unstable");
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(ForgetPasswordActivity.this, "Connection unstable", style).show();
					showProgress(false);
				}
				pd.dismiss();
				}
			
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {				
				ForgetPasswordVO forgetPasswordVO = (ForgetPasswordVO) inParameters[0];
				APIParam apiParam = ForgetPasswordHandler.forgetPassword(forgetPasswordVO);
				// Runs on the background side before the result is handed to postExecute through
				// outParameters[0].
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				outParameters[0] = apiParam;
			}
		});
		gt.execute(forgetPasswordVO);
		}catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	private void showProgress(boolean show){
		
	}

	@Override
	public void onBackPressed() {
		// Back always opens the login screen through moveToActivity instead of the default back
		// handling.
		moveToActivity(LoginActivity.class, "", 0);
	}

	@Override
	public int compareTo(ErjiActivity another) {
		// Every instance compares as equal to any other ErjiActivity.
		return 0;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
