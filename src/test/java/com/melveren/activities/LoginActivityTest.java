/*
 * Robolectric tests of the login screen: the launcher entry, the order of the form's checks, the
 * dialogs for an unknown user or a wrong password, and where a successful login leads. An account
 * whose registration is backdated by 40 days is sent to CloudActivity. Once a session is stored, a
 * later start skips the form, deletes Constants.GF_FOLDER and goes to the contact suggestions.
 * dialogMessage reads the newest AlertDialog's text so that waitUntil can poll for a given
 * message.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.LocalDate;

public class LoginActivityTest extends AppTestBase {

	private static LoginActivity pressLogin(String username, String password) {
		return pressLogin(Robolectric.setupActivity(LoginActivity.class), username, password);
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null before any dialog has been shown, so the polled equals checks simply stay
		// false.
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void launcherShowsTheFormAndSendsAMonthOldAccountToTheTimeline() throws Exception {
		String username = unique("old");
		register(username, "secret", username + "@mail.example", "Old Timer");
		// Backdating the registration by 40 days makes the account count as old enough to be
		// routed to the timeline.
		backend().setRegistrationDate(username, LocalDate.now().minusDays(40).toString());

		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launch intent must resolve to LoginActivity, so the activity is built from
		// that intent just as the launcher would start it.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		// the two empty fields, the button and the links
		assertTrue(screenText(activity).contains("\n\nLogin\nRegister\n|\nForgot password?\n"));

		pressLogin(activity, username, "secret");
		// Login completes asynchronously, so the test waits for finishing before reading the next
		// started activity.
		waitUntil(() -> activity.isFinishing());
		assertEquals(CloudActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksUsernameThenPassword() throws Exception {
		pressLogin("", "");
		waitUntil(() -> "Username is empty".equals(dialogMessage()));

		// "ann" passes the username check, and a single space is still treated as an empty
		// password.
		pressLogin("ann", " ");
		waitUntil(() -> "Password is empty".equals(dialogMessage()));
	}

	@Test
	public void loginStoresTheSessionAndLaterStartsSkipTheForm() throws Exception {
		final String username = unique("ann");
		register(username, "secret", username + "@mail.example", "Ann Lee");

		loggedIn(pressLogin(username, "secret"));
		assertEquals(username, GDHelper.getSession().getSettingDao().load(currentUserId()).getUsername());
		assertEquals("Ann Lee", GDHelper.getSession().getConfigDao().load("fname").getValue());

		// Something is placed under GF_FOLDER before the restart; the assertion that GF_FOLDER no
		// longer exists shows that a start with a stored session removes it.
		new File(Constants.GF_FOLDER, ".postcards").mkdirs();
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertFalse(Constants.GF_FOLDER.exists());
		next(again, ListContactFromHPActivity.class);
	}

	@Test
	public void unknownUsernameAndWrongPasswordShowTheirDialogs() throws Exception {
		final String username = unique("bob");
		register(username, "secret", username + "@mail.example", "Bob Ray");

		pressLogin(unique("nobody"), "secret");
		waitUntil(() -> "Username doesn't exists. Please register your account.".equals(dialogMessage()));

		LoginActivity wrong = pressLogin(username, "wrong");
		waitUntil(() -> "Incorrect password".equals(dialogMessage()));
		// After a wrong password the login button is visible again and the activity stays open so
		// the user can retry.
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.login_button).getVisibility());
		assertFalse(wrong.isFinishing());
	}
}
