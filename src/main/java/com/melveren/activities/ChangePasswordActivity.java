/*
 * Lets the signed-in user change their password. onCreate inflates the layout, binds the views and
 * shows the form. Pressing save builds a SettingVO with the current, new and repeated password and
 * checks it with ChangePasswordValidation. It then hides the form behind a progress indicator and
 * sends the VO through SettingHandler.settingPassword in a GenericAsyncTask. postExecute reports
 * success or the server's message and restores the form; no local data is written.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.SettingHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.ChangePasswordValidation;
import com.fenvilia.vo.SettingVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class ChangePasswordActivity extends ErjiActionBarActivity {
	private EditText currentPassword;
	private EditText newPassword;
	private EditText repeatPassword;

	@InjectView(R.id.layout_password) LinearLayout  layoutPassword;

    @InjectView(R.id.loading_info) TextView loadingInfo;
    @InjectView(R.id.m_progress)	ProgressBar mProgress;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

        // Must come before ButterKnife.inject and findViewById, because both search the inflated
        // layout.
        setContentView(R.layout.activity_changepassword);
		
		ButterKnife.inject(this);
        loadingInfo.setText("Getting your folks. Please Wait. !");

		// show the Up button in the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		   // Starts with the form visible and the loading views hidden. The loading text set
		   // around this call is only seen once showProgress runs.
		   hideProgress();
        loadingInfo.setText("Please wait. receiving your account data. ");

           this.currentPassword   = (EditText) findViewById(R.id.setting_current_password);
          this.newPassword       = (EditText) findViewById(R.id.setting_new_password);
          this.repeatPassword   = (EditText) findViewById(R.id.setting_repeat_password);
          Button  save_change_password    = (Button) findViewById(R.id.save_change_password);

           save_change_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    savePassword();
                }
            });
   

      }

    // Show & Hide Progress Bar
    private void showProgress() {
        this.layoutPassword.setVisibility(ProgressBar.GONE);
        this.mProgress.setVisibility(ProgressBar.VISIBLE);
        this.loadingInfo.setVisibility(TextView.VISIBLE);
    }
    private void hideProgress(){
        this.mProgress.setVisibility(ProgressBar.GONE);
        this.loadingInfo.setVisibility(TextView.GONE);
        this.layoutPassword.setVisibility(ProgressBar.VISIBLE);
    }


    /**
     * The user id is the value stored under the config key KEY_FIRST_TIMER.
     */
    private void savePassword(){
        String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
        try{
            SettingVO settingVO   = new SettingVO();
            settingVO.setUserId(userId);
            // Passwords are passed untrimmed, so leading or trailing spaces are part of the value
            // that is validated and sent.
            settingVO.setCurrentPassword(this.currentPassword.getText().toString());
            settingVO.setNewPassword(this.newPassword.getText().toString());
            settingVO.setVerifyPassword(this.repeatPassword.getText().toString());

            ChangePasswordValidation settingValidation = new ChangePasswordValidation();
            HashMap<String, String> params = settingValidation.validate(settingVO);
            // is_success "9999" from the validator means the input was rejected. Its msg is shown
            // and no request is made.
            if ("9999".equals(params.get("is_success"))){
                Style errorStyle   = GFHelpers.errorStyle();
                Crouton.makeText(this, params.get("msg").toString(), errorStyle).show();
            }
            else{
                // Show Progress Bar
                showProgress();
                // Do Save password
                this.doSavePasswordHandler(settingVO);
            }

        }catch(Exception e){
            // Exceptions from building or validating are only printed.
            System.out.println("Error: " +  e.getMessage());
        }
    }
    private void doSavePasswordHandler(SettingVO settingVO){
        GenericAction genericAction = new GenericAction() {
            @Override
            public void execute(Object[] inParameter, Object[] outParameter) {
                SettingVO settingVO = (SettingVO) inParameter[0];
                // Runs inside GenericAsyncTask with the VO given to execute(). The rc goes to
                // GFHelpers.updateErrorMessage before the result is returned in outParameter[0].
                APIParam apiParam = SettingHandler.settingPassword(settingVO);
                GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
                outParameter[0] = apiParam;
            }
            @Override
            public void postExecute(Object object) {
                try {
                    APIParam outParam = (APIParam) object;
                    // Success needs both is_success and rc to equal "0". Any other is_success is
                    // reported as an unstable connection, and a nonzero rc shows the server msg as
                    // mapped by GFHelpers.errorMessage.
                    if ("0".equals(outParam.get("is_success"))) {
                        if ("0".equals(outParam.get("rc").toString())) {
                            GFHelpers.errorMessage(outParam.get("msg").toString());
                            Style successStyle = GFHelpers.successStyle();
                            Crouton.makeText(ChangePasswordActivity.this, "Change password success", successStyle).show();
                        }
                        else {
                            String msg = GFHelpers.errorMessage(outParam.get("msg").toString());
                            Style errorStyle = GFHelpers.errorStyle();
                            Crouton.makeText(ChangePasswordActivity.this, msg, errorStyle).show();
                            hideProgress();
                        }
                    }
                    else {
                        System.out.println("Error: Connection unstable");
                        Style errorStyle = GFHelpers.errorStyle();
                        Crouton.makeText(ChangePasswordActivity.this, "Connection unstable", errorStyle).show();
                        hideProgress();
                    }
                    // Shows the form again after every branch that completes without an exception.
                    // An exception while reading the response is only logged.
                    hideProgress();
                }catch (Exception e){
                    System.out.println("Error: Connection unstable");
                }
            }

        };

        new GenericAsyncTask(genericAction).execute(settingVO);
    }
    /**
     * Every instance compares equal to any other ErjiActionBarActivity.
     */
    @Override
    public int compareTo(ErjiActionBarActivity obj) {
        return 0;
    }
    
	/**
	 * Returning false keeps this screen from showing an options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return false;
	}
	
    /**
     * Back goes to SettingActivity through moveToActivity instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.moveToActivity(SettingActivity.class,"",0);

    }    
   
  
   
}
