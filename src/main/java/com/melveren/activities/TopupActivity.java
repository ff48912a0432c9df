/*
 * Screen where a user enters an amount, a bank name and an account holder name and submits a
 * balance top-up. onCreate binds the three text fields and the button, and a click runs
 * onTopUpButtonClicked. That method packs the fields and the stored user id into a BalanceVO and
 * hands it to a GenericAsyncTask, whose execute calls BalanceHandler.topUp and whose postExecute
 * dismisses the progress dialog and reports the outcome. Success opens a dialog that leads on to
 * CloudActivity, while server and connection errors appear as Croutons.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.BalanceHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.BalanceVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class TopupActivity extends ErjiActionBarActivity {

    /**
     * Bound in onCreate and null before it runs.
     */
    Button topUpButton;
    EditText bankAccountHolderName;
    EditText bankName;
    EditText amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        // Keeps the soft keyboard hidden when the screen first shows, so it opens only when the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            topUpButton = (Button) findViewById(R.id.top_up_button);
            bankAccountHolderName = (EditText) findViewById(R.id.bank_account_name);
            bankName = (EditText) findViewById(R.id.bank_name);
            amount = (EditText) findViewById(R.id.amount);
            topUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from the top-up flow, such as a missing config entry, is
                        // logged here rather than escaping the click handler.
                        onTopUpButtonClicked();
                    } catch (Exception e) {
                        Log.e("Error", e.getMessage() + " ");
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
    }

    protected void onTopUpButtonClicked() throws Exception{
        final BalanceVO balanceVO = new BalanceVO();
        // The user id is read from the config store under "KEY_FIRST_TIMER". If that entry is
        // absent, load returns null and getValue throws before any dialog is shown.
        final String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
        balanceVO.setUserId(userId);
        // Field texts are sent exactly as typed, so an empty field goes out as an empty string.
        balanceVO.setAmount(amount.getText().toString());
        balanceVO.setBankAccountHolderName(bankAccountHolderName.getText().toString());
        balanceVO.setBankName(bankName.getText().toString());
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        // Shown before the request starts and dismissed first thing in postExecute, whatever the
        // result.
        pd.show();
        new GenericAsyncTask(new GenericAction() {
            @Override
            public void postExecute(Object in) {
                APIParam apiParam = (APIParam)in;
                pd.dismiss();
                // is_success must equal the string "0" to reach the rc check, and any other value,
                // including null, is reported as "Connection unstable". Within that branch, rc "0"
                // shows the success dialog, while any other code, say "12", is turned into text by
                // GFHelpers.errorMessage("12").
                if ("0".equals(apiParam.get("is_success"))) {
                    if ("0".equals(apiParam.get("rc").toString())) {
                        AlertDialog alert = new AlertDialog.Builder(TopupActivity.this)
                                .setMessage("Your top up is success. Our administrator will check your transaction there will be a notification")
                                .setTitle("Success")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // Navigation to CloudActivity happens only after the user
                                        // presses the dialog button, using the base class helper.
                                        moveToActivity(CloudActivity.class, "", 0);
                                    }
                                })
                                .create();
                        alert.show();
                    }else{
                        String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                        Style style = GFHelpers.errorStyle();
                        Crouton.makeText(TopupActivity.this, errorMessage, style).show();
                    }
                }else{
                    String errorMessage = "Connection unstable";
                    Style style = GFHelpers.errorStyle();
                    Crouton.makeText(TopupActivity.this, errorMessage, style).show();
                }
            }

            @Override
            public void execute(Object[] in, Object[] out) {
                BalanceVO balanceVO = (BalanceVO)in[0];
                // The APIParam placed in out[0] is the object postExecute casts back.
                APIParam apiParam = BalanceHandler.topUp(balanceVO);
                out[0] = apiParam;
            }
        }).execute(balanceVO);
    }

    @Override
    public int compareTo(ErjiActionBarActivity another) {
        // Returns 0 for any argument, so every instance compares equal to any other.
        return 0;
    }
}
