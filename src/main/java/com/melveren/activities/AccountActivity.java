/*
 * Lets the signed-in user view and edit their account: username, email, full name, a
 * private-account flag and a default post visibility. onCreate inflates the layout, binds the
 * views and calls get(), which validates a profile request for the current user, hides the form
 * and fetches the profile through a GenericAsyncTask; doSetAccount then fills the form. Listeners
 * keep two "0"/"1" string fields in step with the checkbox and the radio buttons. Saving validates
 * a SettingVO, sends it through SettingHandler and, on success, overwrites the local Setting row
 * keyed by user id. Both requests use showProgress and hideProgress, which swap the form with the
 * loading views.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.ProfileHandler;
import com.fenvilia.api.SettingHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.AccountValidation;
import com.fenvilia.validations.ProfileValidation;
import com.fenvilia.vo.ProfileVO;
import com.fenvilia.vo.SettingVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class AccountActivity extends ErjiActionBarActivity {
	private EditText setting_email;
    private EditText setting_username;
    private EditText setting_fullname;
	private CheckBox setting_privacy_account;
	private RadioButton setting_post_public;
	private RadioButton setting_post_protected;
	
	/**
	 * Privacy flag sent on save: "1" when the checkbox is checked, "0" otherwise. It is also set
	 * from the profile's is_locked value when the profile loads.
	 */
	private String  setting_privacy_account_value;
	/**
	 * Default post visibility: "0" for public and "1" for protected. It is set by radio clicks or
	 * copied verbatim from the profile's defpos.
	 */
	private String setting_post_public_protected;

	/**
	 * Filled by ButterKnife.inject in onCreate and null before then. showProgress and hideProgress
	 * toggle it.
	 */
	@InjectView(R.id.layout_account) LinearLayout  layoutAccount;

    @InjectView(R.id.loading_info) TextView loadingInfo;
    @InjectView(R.id.m_progress)	ProgressBar mProgress;

    

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

        // The layout must be set before ButterKnife.inject and findViewById, because both search
        // the inflated views.
        setContentView(R.layout.activity_account);
		
		ButterKnife.inject(this);
        // This text is replaced a few lines below before anything is drawn, so only the second
        // message is seen.
        loadingInfo.setText("Getting your folks. Please Wait. !");
        this.setting_username = (EditText) findViewById(R.id.setting_username);
        this.setting_email = (EditText) findViewById(R.id.setting_email);
        this.setting_privacy_account = (CheckBox) findViewById(R.id.setting_privacy_account);
        this.setting_post_public = (RadioButton) findViewById(R.id.setting_post_public);
        this.setting_post_protected = (RadioButton) findViewById(R.id.setting_post_protected);
		// Kept local because the button is only needed to attach the save listener.
		Button save_change_account = (Button) findViewById(R.id.save_change_account);
		
		
        this.setting_fullname = (EditText) findViewById(R.id.setting_fullname);
        loadingInfo.setText("Please wait. receiving your account data. ");

		// show the Up button in the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          
          // load the account data from the user's profile
          	get();

           save_change_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveAccount();
                }
            });

            // Default until the user toggles the checkbox or doSetAccount copies the loaded
            // is_locked value.
            setting_privacy_account_value = "0";
            // setChecked also fires this listener whenever the checked state actually changes. So
            // the setChecked calls in doSetAccount leave this field matching the box.
            setting_privacy_account.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                  	  setting_privacy_account_value = "1";
                    }
                    else{
                  	  setting_privacy_account_value = "0";
                    }
                }
            });

          // Posts default to public. Only clicks on the two radio buttons change this field;
          // checked-state changes made in code do not.
          setting_post_public_protected = "0";
          
          setting_post_public.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setting_post_public_protected = "0";
			}
        	  
          });
          
          setting_post_protected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setting_post_public_protected = "1";
			}
        	  
          });

      }

    // Show & Hide Progress Bar
    private void showProgress() {
        // ProgressBar.GONE and TextView.VISIBLE are the View visibility constants, so they apply
        // to the LinearLayout too. The form is hidden while a request runs.
        this.layoutAccount.setVisibility(ProgressBar.GONE);
        this.mProgress.setVisibility(ProgressBar.VISIBLE);
        this.loadingInfo.setVisibility(TextView.VISIBLE);
    }
    /**
     * Reverse of showProgress. Calling it more than once has no further effect.
     */
    private void hideProgress() {
        this.mProgress.setVisibility(ProgressBar.GONE);
        this.loadingInfo.setVisibility(TextView.GONE);
        this.layoutAccount.setVisibility(ProgressBar.VISIBLE);

    }


    /**
     * Builds a SettingVO from the trimmed text fields and the two flag strings, validates it
     * locally, and sends it only when validation passes.
     */
    private void saveAccount(){
        // The user id is the value stored under the config key KEY_FIRST_TIMER.
        String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
        try{
            SettingVO settingVO   = new SettingVO();
            settingVO.setUserId(userId);
            settingVO.setUsername(setting_username.getText().toString().trim());
            settingVO.setEmail(setting_email.getText().toString().trim());
            settingVO.setIsPrivacyAccount(setting_privacy_account_value);
            settingVO.setPostType(setting_post_public_protected);
            settingVO.setFullName(setting_fullname.getText().toString().trim());
            AccountValidation settingValidation = new AccountValidation();
            HashMap<String, String> params = settingValidation.validate(settingVO);
            // A validator result with is_success "9999" means the input was rejected. Its msg is
            // shown in an error Crouton, nothing is sent, and the form stays visible.
            if ("9999".equals(params.get("is_success"))){
                Style errorStyle  = GFHelpers.errorStyle();
                Crouton.makeText(this, params.get("msg").toString(), errorStyle).show();
            }
            else{
                // Show Progress Bar
                showProgress();
                // Do Save account
                this.doSaveAccountHandler(settingVO);
            }

        }catch(Exception e){
            // Exceptions from building or validating are only printed; nothing is shown to the
            // user.
            System.out.println("Error: " +  e.getMessage());
        }
    }
	
	/**
	 * Writes the saved account into the local Setting table, keyed by user id. Fields this form
	 * does not edit (getDscp, getImg, getCvr) are copied from the existing row so that
	 * insertOrReplace keeps them, which requires that row to exist already.
	 */
	private void doSaveDBLocal(SettingVO settingVO){
	   Setting settingOld  = GDHelper.getSession().getSettingDao().load(settingVO.getUserId());
       Setting setting = new Setting(settingVO.getUserId(),
                settingVO.getUsername(),
                settingVO.getFullName(),
                settingVO.getEmail(),
                settingOld.getDscp(),
                settingOld.getImg(),
                settingOld.getCvr(),
                settingVO.getIsPrivacyAccount(),
                settingVO.getPostType());
        GDHelper.getSession().getSettingDao().insertOrReplace(setting);			
	}
	/**
	 * Sends the account update through GenericAsyncTask. execute calls
	 * SettingHandler.settingAccount with the VO passed to execute(), and postExecute interprets
	 * the APIParam it receives.
	 */
	private void doSaveAccountHandler(SettingVO settingVO){
        GenericAction genericAction = new GenericAction() {
            @Override
            public void execute(Object[] inParameter, Object[] outParameter) {
                SettingVO settingVO = (SettingVO) inParameter[0];
                APIParam apiParam = SettingHandler.settingAccount(settingVO);
                // The response code goes to GFHelpers.updateErrorMessage before the result is
                // stored in outParameter[0].
                GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
                outParameter[0] = apiParam;
            }
            @Override
            public void postExecute(Object object) {
                try {
                    APIParam outParam = (APIParam) object;
                    // Success requires both is_success and rc to be "0", and only then is the
                    // local database updated. Example: is_success "0" with rc "1" shows the server
                    // msg as an error and leaves the local row unchanged.
                    if ("0".equals(outParam.get("is_success"))) {
                        if ("0".equals(outParam.get("rc").toString())) {
                            // settingVO here is the enclosing method's parameter, the same object
                            // that was given to execute.
                            doSaveDBLocal(settingVO);
                            GFHelpers.errorMessage(outParam.get("msg").toString());
                            Style successStyle = GFHelpers.successStyle();
                            Crouton.makeText(AccountActivity.this, "Success", successStyle).show();
                        }
                        else {
                            String msg = GFHelpers.errorMessage(outParam.get("msg").toString());
                            Style errorStyle = GFHelpers.errorStyle();
                            Crouton.makeText(AccountActivity.this, msg, errorStyle).show();
                            hideProgress();
                        }
                    }
                    else {
                        // Any is_success other than "0" is reported as an unstable connection.
                        System.out.println("Error: Connection unstable");
                        Style errorStyle = GFHelpers.errorStyle();
                        Crouton.makeText(AccountActivity.this, "Connection unstable", errorStyle).show();
                        hideProgress();
                    }
                }catch (Exception e){
                    System.out.println("Error: Connection unstable");
                }
                // Runs on every path, including after a caught exception, so the form reappears
                // once the response is handled.
                hideProgress();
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
	 * Returning false means no options menu is shown for this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return false;
	}
	
    /**
     * Back always goes to SettingActivity through moveToActivity, and super's default back
     * handling is not invoked.
     */
    @Override
    public void onBackPressed() {
        moveToActivity(SettingActivity.class,"",0);

    }    
    
    /**
     * Loads the user's own profile by using the same id as both user and friend. The request is
     * validated the same way as in saveAccount, and on success the form stays hidden behind the
     * progress views until doGet finishes.
     */
    public void get(){
        try{
            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
            ProfileVO profileVO   = new ProfileVO();
            profileVO.setUserId(userId);
            profileVO.setFriendId(userId);
            ProfileValidation profileValidation = new ProfileValidation();
            HashMap<String, String> params = profileValidation.validate(profileVO);
            if ("9999".equals(params.get("is_success"))){
                Style errorStyle  = GFHelpers.errorStyle();
                Crouton.makeText(this, params.get("msg").toString(), errorStyle).show();
            }
            else{

                showProgress();
                // Do get user data
                doGet(profileVO);

            }

        }catch(Exception e){
            System.out.println("Error: " +  e.getMessage());
        }
    }
    /**
     * Fetches the profile with ProfileHandler.get inside a GenericAsyncTask. When both is_success
     * and rc are "0", it fills the form through doSetAccount.
     */
    private void doGet(ProfileVO profileVO){
        GenericAction genericAction = new GenericAction() {
            @Override
            public void execute(Object[] inParameter, Object[] outParameter) {
                ProfileVO VO = (ProfileVO) inParameter[0];
                APIParam apiParam = ProfileHandler.get(VO);

                outParameter[0] = apiParam;
            }
            @Override
            public void postExecute(Object object) {
                try {
                    APIParam outParam = (APIParam) object;
                    if ("0".equals(outParam.get("is_success"))) {
                        if ("0".equals(outParam.get("rc").toString())) {
                            doSetAccount(outParam);
                        }
                        else{
                            // Unlike the save path, this error text is looked up from the rc code,
                            // not from the msg field.
                            String msg = GFHelpers.errorMessage(outParam.get("rc").toString());
                            Style errorStyle = GFHelpers.errorStyle();
                            Crouton.makeText(AccountActivity.this, msg, errorStyle).show();
                            hideProgress();
                        }
                    }
                    else {
                        System.out.println("Error: Connection unstable");
                        Style errorStyle = GFHelpers.errorStyle();
                        Crouton.makeText(AccountActivity.this, "Connection unstable", errorStyle).show();
                        hideProgress();
                    }
                }catch (Exception e){
                    System.out.println("Error: Connection unstable");
                    hideProgress();
                }
                // Reached on every path, so the form is shown whether or not the profile loaded.
                hideProgress();
            }

        };

        new GenericAsyncTask(genericAction).execute(profileVO);
    }
    /**
     * Copies username, email, fname, is_locked and defpos from the response into the fields and
     * widgets. An exception from any lookup is logged and stops the copying, so later widgets keep
     * their previous values.
     */
    protected void doSetAccount(APIParam apiParam){
        try {
            try {
                setting_username.setText(apiParam.get("username").toString());
                setting_email.setText(apiParam.get("email").toString());
                setting_privacy_account_value = apiParam.get("is_locked").toString();
                setting_fullname.setText(apiParam.get("fname").toString());
                //Check Privacy 1 Lock - 0 Unlock
                if (this.setting_privacy_account_value.equals("1")) {
                    this.setting_privacy_account.setChecked(true);
                } else {
                    this.setting_privacy_account.setChecked(false);
                }

                // The raw defpos value is kept, and anything other than "1" checks the public
                // button. Example: defpos "2" leaves this field as "2" with public selected, and
                // "2" is sent on the next save unless a radio button is clicked.
                this.setting_post_public_protected = apiParam.get("defpos").toString();
                if (this.setting_post_public_protected.equals("1")) {
                    setting_post_protected.setChecked(true);
                    setting_post_public.setChecked(false);
                } else {
                    setting_post_public.setChecked(true);
                    setting_post_protected.setChecked(false);

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }catch(Exception e){
            Log.e("Error",e.getMessage());
        }
    }  
   
  
  
    
}
