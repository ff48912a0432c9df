/*
 * Login screen: when a user id is already stored under KEY_FIRST_TIMER, onCreate deletes the app
 * folder if present, waits and moves straight to ListContactFromHPActivity. Otherwise doLogin
 * trims and validates the inputs, showing an error dialog on failure, or hides the form and calls
 * doLoginHandler. That runs a GenericAsyncTask whose execute retries GCM registration until it
 * succeeds, then logs in with the stored registration id; postExecute picks a dialog or the
 * success path by rc. On success doInsertStorage saves the user's Setting and config values, then
 * opens CloudActivity or ListContactFromHPActivity. The activity registers on the default EventBus
 * in onCreate and unregisters in onDestroy.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.LoginHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.greendao.SettingDao;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.LoginValidation;
import com.fenvilia.vo.LoginVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends ErjiActivity {
	
	@InjectView(R.id.username) EditText usernameInput;
	@InjectView(R.id.password) EditText passwordInput;
	@InjectView(R.id.register_textview) TextView registerTxt;
	@InjectView(R.id.login_button) Button loginBtn;
	@InjectView(R.id.forget_textview) TextView forgetPassTxt;
	@InjectView(R.id.border_textview) TextView borderTxt;
	
	private static String APP_ID = "YOUR_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		// Registered so onEvent(LoginVO) receives posts, though that handler does nothing.
		EventBus.getDefault().register(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						
		// A stored user id means an earlier login reached doInsertStorage, so the form is skipped.
		if (GDHelper.get().getConfig("KEY_FIRST_TIMER", null) != null) {
			try {
				// Check whether FenviLia Folder exists
				if (GFHelpers.isExist(Constants.GF_FOLDER.toString())) {					
					// delete the contact list
					GFHelpers.delete(Constants.GF_FOLDER.toString(), true);
				}
								
				// Thread.sleep takes milliseconds, so the move waits Constants.SECONDS ms on the
				// calling thread.
				Thread.sleep(Constants.SECONDS);
				
				moveToActivity(ListContactFromHPActivity.class, "", 0);
			} catch (InterruptedException e) {
				Log.e("Error", e.getMessage() + " ");
			}			
		}		
	}
	
	public void onEvent(LoginVO loginVO) {		
		// Do Nothing
	}
	
	@OnClick(R.id.register_textview)
	protected void toRegistrationActivity() {
		moveToActivity(RegistrationActivity.class, "", 0);
	}
	
	@OnClick(R.id.forget_textview)
	protected void toForgetPasswordActivity() {
		moveToActivity(ForgetPasswordActivity.class, "", 0);
	}

	@OnClick(R.id.login_button)
	protected void doLogin() {
		try {
			LoginVO loginVO = new LoginVO();

			// Both fields are trimmed, so leading or trailing spaces in the password are dropped
			// before validation and sending.
			loginVO.setUsername(usernameInput.getText().toString().trim());
			loginVO.setPassword(passwordInput.getText().toString().trim());

			LoginValidation loginValidation = new LoginValidation();
			HashMap<String, String> result = loginValidation.validate(loginVO);

			// "9999" under is_success marks failed validation, with the reason in msg; nothing is
			// sent to the server then.
			if ("9999".equals(result.get("is_success"))) {				
				//Dialog
				AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle("Error")
				.setMessage(result.get("msg").toString())
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} ).create();    		
				ad.show();
			}
			else {
				
				// Hides the form for the duration of the request; postExecute shows it again with
				// showProgress(false).
				showProgress(true);
				doLoginHandler(loginVO);
			}
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage() + " ");
			Log.e("Error", e.getMessage() + " ");
		}
	}

	private void doLoginHandler(LoginVO loginVO) {
		try {
			
			// Declared final so postExecute can dismiss it when the call ends.
			final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setMessage("Login Processing. Please wait . . ");
			progressDialog.setTitle("Loading...");
			progressDialog.show();
			
						
			new GenericAsyncTask(new GenericAction() {
				
				@Override public void execute(Object[] inParameters, Object[] outParameters) {
					LoginVO loginVO = (LoginVO) inParameters[0];
					
					// registerToGCM is retried back to back with no delay until it returns true,
					// so the login call waits for registration.
					while (!registerToGCM()) {
						// do nothing
					}
					
					// The registration id is read from config after registration and sent with the
					// login.
					String registerId = GDHelper.getSession().getConfigDao().load("GCMRegIdKeyKey").getValue();
					loginVO.setRegId(registerId);
					
					APIParam apiParam = LoginHandler.login(loginVO);
					
					// The rc is passed to GFHelpers before the result goes back to postExecute.
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
					
					outParameters[0] = apiParam;
				}
				
				@Override public void postExecute(Object result) {					
					try {
						APIParam apiParam = (APIParam) result;
						// With is_success "0", rc "0" saves the session and moves on, while 0101,
						// 0102 and 0103 each show their own dialog; any other rc shows nothing.
						if ("0".equals(apiParam.get("is_success"))) {	
							// check whether cloud and code return is success
							if ("0".equals(apiParam.get("rc").toString())) {								
								// Success
								doInsertStorage(apiParam);		
							}
							else if ("0101".equals(apiParam.get("rc").toString())){
								//username don't exists
								AlertDialog ad = new AlertDialog.Builder(LoginActivity.this)
								.setTitle("Error")
								.setMessage("Username doesn't exists. Please register your account.")
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								} ).create();    		
								ad.show();								
							}
							else if ("0102".equals(apiParam.get("rc").toString())){
								//incorrect password
								AlertDialog ad = new AlertDialog.Builder(LoginActivity.this)
								.setTitle("Error")
								.setMessage("Incorrect password")
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								} ).create();    		
								ad.show();								
							}
							else if ("0103".equals(apiParam.get("rc").toString())) {
								//email is not verified. 
								AlertDialog ad = new AlertDialog.Builder(LoginActivity.this)
								.setTitle("Error")
								.setMessage("You need to verify your FenviLia account. \n\nPlease check your email or your spam email from us")
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								} ).create();    		
								ad.show();									
							}
						}
						else {
							System.out.println("Error: Connection unstable");
							Style errorStyle = GFHelpers.errorStyle();
							Crouton.makeText(LoginActivity.this, "Connection unstable", errorStyle).show();					
						}
						
						// Runs after every branch above, so the form is shown again even on the
						// success path after navigation starts.
						progressDialog.dismiss();
						showProgress(false);
					} catch (Exception e) {
						System.out.println("Error: Connection unstable");
					}					
				}
			}).execute(loginVO);
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	/**
	 * Saves the login response: a Setting row keyed by user_id, replaced on a repeat login, plus
	 * config entries, then picks the next screen.
	 */
	private void doInsertStorage(APIParam apiParam) throws ParseException {
		
		try {
			// proceed to user activity
			
			String userId = apiParam.get("user_id").toString();
			String fullName = apiParam.get("fname").toString();
			String profilePic = apiParam.get("pic").toString();		
			SettingDao settingDao = GDHelper.getSession().getSettingDao();	
			Setting setting = new Setting(apiParam.get("user_id").toString(), 
					apiParam.get("user").toString(), 
					apiParam.get("fname").toString(),
					apiParam.get("email").toString(), 
					apiParam.get("dscp").toString(), 
					apiParam.get("img").toString(), 
					apiParam.get("cvr").toString(), 
					apiParam.get("is_priv_acc").toString(),
					apiParam.get("post_typ").toString());
			settingDao.insertOrReplace(setting);
									
			// KEY_FIRST_TIMER and dt are read later by onCreate and by ListContactFromHPActivity's
			// month check.
			GDHelper.get().setConfig("KEY_FIRST_TIMER", userId);
			GDHelper.get().setConfig("fname", fullName);		
			GDHelper.get().setConfig("pic", profilePic);				
			GDHelper.get().setConfig("dt", apiParam.get("dt_regis").toString());
				
			String isShowContact = apiParam.get("is_show_contact").toString();												
			
			SimpleDateFormat myDate = new SimpleDateFormat("yyyy-MM-dd");
			Date firstDate = myDate.parse(apiParam.get("dt_regis").toString());
			Date currentDate = new Date();
			
			long differentDate = currentDate.getTime() - firstDate.getTime();
			long millisInDay = 1000 * 60 * 60 * 24;
			long result = (differentDate / millisInDay) / 30; // convert into month
			
			// For example, registered 40 days ago with is_show_contact "N" gives 40 / 30 = 1 and
			// CloudActivity; "Y", or under 30 days, gives ListContactFromHPActivity.
			if (result >= 1 && !"Y".equals(isShowContact)) { 
				moveToActivity(CloudActivity.class, "", 0);
			}
			else {
				moveToActivity(ListContactFromHPActivity.class, "", 0);
			}
		}catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}		
	}

	/**
	 * Toggles all six form views together; INVISIBLE keeps their space so the layout does not
	 * shift.
	 */
	protected void showProgress(final boolean show) {
		if (show) {			
			usernameInput.setVisibility(View.INVISIBLE);
			passwordInput.setVisibility(View.INVISIBLE);
			loginBtn.setVisibility(View.INVISIBLE);
			registerTxt.setVisibility(View.INVISIBLE);
			forgetPassTxt.setVisibility(View.INVISIBLE);
			borderTxt.setVisibility(View.INVISIBLE);
			
		}
		else {
			usernameInput.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			registerTxt.setVisibility(View.VISIBLE);
			forgetPassTxt.setVisibility(View.VISIBLE);
			borderTxt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int compareTo(ErjiActivity another) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before teardown so no more posts reach this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
