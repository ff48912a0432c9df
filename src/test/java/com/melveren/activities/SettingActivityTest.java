package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.ProfileHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.vo.ProfileVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SettingActivity and the account and password screens it opens. */
public class SettingActivityTest extends AppTestBase {

	private String username;

	/** A new user logs in and opens the settings. */
	private SettingActivity settings() throws Exception {
		username = unique("una");
		register(username, "secret", username + "@mail.example", "Una Lee");
		loginAs(username, "secret");
		return Robolectric.setupActivity(SettingActivity.class);
	}

	private static EditText field(android.app.Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/** Opens the account screen from the settings and waits until it shows the loaded account. */
	private static AccountActivity account(SettingActivity settings) throws Exception {
		settings.findViewById(R.id.setting_account).performClick();
		AccountActivity account = next(settings, AccountActivity.class);
		waitUntil(() -> field(account, R.id.setting_username).length() > 0);
		return account;
	}

	private static void press(android.app.Activity activity, int button, String expectedMessage) throws Exception {
		activity.findViewById(button).performClick();
		waitUntil(() -> screenText(activity).contains(expectedMessage + "\n"));
		Crouton.cancelAllCroutons();
	}

	@Test
	public void theAccountIsLoadedAndSaved() throws Exception {
		AccountActivity account = account(settings());
		assertEquals(username + " " + username + "@mail.example Una Lee", field(account, R.id.setting_username).getText() + " "
				+ field(account, R.id.setting_email).getText() + " " + field(account, R.id.setting_fullname).getText());
		CheckBox privacy = (CheckBox) account.findViewById(R.id.setting_privacy_account);
		assertFalse(privacy.isChecked());
		assertTrue(((RadioButton) account.findViewById(R.id.setting_post_public)).isChecked());

		field(account, R.id.setting_fullname).setText("Una Park");
		privacy.setChecked(true);
		press(account, R.id.save_change_account, "Success");

		AccountActivity reopened = account(Robolectric.setupActivity(SettingActivity.class));
		assertEquals("Una Park", field(reopened, R.id.setting_fullname).getText().toString());
		assertTrue(((CheckBox) reopened.findViewById(R.id.setting_privacy_account)).isChecked());
		assertTrue(((RadioButton) reopened.findViewById(R.id.setting_post_public)).isChecked());
	}

	@Test
	public void anAccountSaveTheServerRefusesShowsWhyAndKeepsTheStoredAccount() throws Exception {
		String other = account("Oto");
		AccountActivity account = account(settings());
		field(account, R.id.setting_username).setText(other);
		press(account, R.id.save_change_account, "Username exists");
		assertTrue(field(account, R.id.setting_username).isShown());
		assertEquals(username, GDHelper.getSession().getSettingDao().load(currentUserId()).getUsername());
	}

	@Test
	public void thePasswordChangesOnlyWithTheRightCurrentOneAndAMatchingRepeat() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_change_password).performClick();
		ChangePasswordActivity password = next(settings, ChangePasswordActivity.class);
		String[][] attempts = {{"wrong", "n3w-pass", "Current password is incorrect"},
				{"secret", "n3w-pas", "Your password and Re-Password are not match"}, {"secret", "n3w-pass", "Change password success"}};
		for (String[] attempt : attempts) {
			field(password, R.id.setting_current_password).setText(attempt[0]);
			field(password, R.id.setting_new_password).setText("n3w-pass");
			field(password, R.id.setting_repeat_password).setText(attempt[1]);
			press(password, R.id.save_change_password, attempt[2]);
			assertTrue(field(password, R.id.setting_current_password).isShown());
		}
		loginAs(username, "n3w-pass");
	}

	@Test
	public void aboutMeIsSaved() throws Exception {
		SettingActivity settings = settings();
		assertEquals("Una Lee", field(settings, R.id.about_fullname).getText().toString());
		field(settings, R.id.about_fullname).setText("Una Park");
		field(settings, R.id.about_description).setText("Paints postcards");
		press(settings, R.id.save_about_me, "About me has been saved !");

		assertEquals("Paints postcards", GDHelper.getSession().getSettingDao().load(currentUserId()).getDscp());
		assertEquals("Una Park", GDHelper.getSession().getConfigDao().load("fname").getValue());
		ProfileVO profile = new ProfileVO();
		profile.setUserId(currentUserId());
		profile.setFriendId(currentUserId());
		APIParam onServer = ProfileHandler.get(profile);
		assertEquals("Una Park / Paints postcards", onServer.get("fname") + " / " + onServer.get("text"));
	}

	@Test
	public void logOutReturnsToTheLoginFormForGood() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.logout_button).performClick();
		waitUntil(settings::isFinishing);
		next(settings, LoginActivity.class);

		LoginActivity launcher = Robolectric.setupActivity(LoginActivity.class);
		assertFalse(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertTrue(launcher.findViewById(R.id.username).isShown());
	}
}
