/*
 * Lets the logged-in user edit and save their "about me" details, open the account and password
 * screens, and log out. onCreate must run first: it reads the user's id from the KEY_FIRST_TIMER
 * config row, which both the save and logout handlers use, and it fills the two fields from that
 * user's local Setting row. Saving trims and checks the fields locally, then sends them on a
 * GenericAsyncTask. Only on success does it write the new values into the local Setting row and
 * the "fname" config entry.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.LoginHandler;
import com.fenvilia.api.SettingHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.AboutMeValidation;
import com.fenvilia.vo.LoginVO;
import com.fenvilia.vo.SettingVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.HashMap;

/**
 * Settings: opens the account and password screens, saves the "about me" text (setting/about)
 * and logs out (deffault/logout).
 */
public class SettingActivity extends ErjiActionBarActivity {
	private EditText fullName;
	private EditText description;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The KEY_FIRST_TIMER row's value is the logged-in user's id, which is also the key of
		// that user's Setting row.
		userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		fullName = (EditText) findViewById(R.id.about_fullname);
		description = (EditText) findViewById(R.id.about_description);
		// Prefilled from the Setting row written at login.
		Setting setting = GDHelper.getSession().getSettingDao().load(userId);
		// With no Setting row for this user, both fields stay empty.
		if (setting != null) {
			fullName.setText(setting.getFname());
			description.setText(setting.getDscp());
		}

		findViewById(R.id.setting_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToActivity(AccountActivity.class, "", 0);
			}
		});
		findViewById(R.id.setting_change_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToActivity(ChangePasswordActivity.class, "", 0);
			}
		});
		findViewById(R.id.save_about_me).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAboutMe();
			}
		});
		findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second tap from starting another logout task while
				// the first one runs.
				v.setEnabled(false);
				logout();
			}
		});
	}

	private void saveAboutMe() {
		final SettingVO settingVO = new SettingVO();
		settingVO.setUserId(userId);
		// The trimmed values are the ones that are validated, sent and later stored locally.
		settingVO.setFullName(fullName.getText().toString().trim());
		settingVO.setDescription(description.getText().toString().trim());

		HashMap<String, String> params = new AboutMeValidation().validate(settingVO);
		// An is_success of "9999" from the validator marks invalid input: its msg is shown and
		// nothing is sent.
		if ("9999".equals(params.get("is_success"))) {
			Crouton.makeText(this, params.get("msg"), GFHelpers.errorStyle()).show();
			return;
		}

		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				// Runs in the background task; the reply is handed back through outParameters[0]
				// for postExecute to read.
				APIParam apiParam = SettingHandler.settingAboutMe((SettingVO) inParameters[0]);
				outParameters[0] = apiParam;
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
			}

			@Override
			public void postExecute(Object result) {
				APIParam apiParam = (APIParam) result;
				// Success needs both is_success and rc to be "0"; anything else shows the error
				// message looked up for rc.
				if ("0".equals(apiParam.get("is_success")) && "0".equals(apiParam.get("rc").toString())) {
					Setting setting = GDHelper.getSession().getSettingDao().load(userId);
					// The local row is patched only if it exists, but the "fname" config entry
					// below is written either way.
					if (setting != null) {
						setting.setFname(settingVO.getFullName());
						setting.setDscp(settingVO.getDescription());
						GDHelper.getSession().getSettingDao().insertOrReplace(setting);
					}
					GDHelper.get().setConfig("fname", settingVO.getFullName());
					Crouton.makeText(SettingActivity.this, "About me has been saved !",
							GFHelpers.successStyle()).show();
				} else {
					Crouton.makeText(SettingActivity.this,
							GFHelpers.errorMessage(apiParam.get("rc").toString()),
							GFHelpers.errorStyle()).show();
				}
			}
		}).execute(settingVO);
	}

	/**
	 * Tells the server, then forgets the stored login (LoginActivity skips the form while the
	 * KEY_FIRST_TIMER row exists), whatever the reply.
	 */
	private void logout() {
		LoginVO loginVO = new LoginVO();
		loginVO.setUserId(userId);
		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				outParameters[0] = LoginHandler.logout((LoginVO) inParameters[0]);
			}

			@Override
			public void postExecute(Object result) {
				// This runs whatever the server replied.
				GDHelper.getSession().getConfigDao().deleteByKey("KEY_FIRST_TIMER");
				moveToActivity(LoginActivity.class, "", 0);
			}
		}).execute(loginVO);
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares equal to every other.
		return 0;
	}

	@Override
	public void onBackPressed() {
		// Back opens CloudActivity instead of returning to whatever screen came before.
		moveToActivity(CloudActivity.class, "", 0);
	}
}
