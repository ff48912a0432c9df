/*
 * Drives registration from the login screen's link. A valid form creates an account that can log
 * in, an invalid form is refused with the first failing check's message, and a taken username or
 * email is refused. submit() opens a fresh login screen on each call, fills the five fields in
 * form order and presses Register. expectMessage waits for the message and then clears all
 * croutons, so a later wait cannot match an earlier message.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Every test reaches the form through LoginActivity's register link rather than starting
 * RegistrationActivity directly.
 */
public class RegistrationActivityTest extends AppTestBase {

	/** Opens the form from the login screen's link, fills it and presses Register. */
	private static RegistrationActivity submit(String fullname, String email, String username, String password, String rePassword) {
		// A new login screen on each call gives each submission its own form.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.register_textview).performClick();
		RegistrationActivity activity = next(login, RegistrationActivity.class);
		// The ids and the values are paired by index, in the order the form shows its fields.
		int[] ids = {R.id.fullname, R.id.email, R.id.username, R.id.password, R.id.re_password};
		String[] values = {fullname, email, username, password, rePassword};
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		}
		activity.findViewById(R.id.registration_button).performClick();
		return activity;
	}

	private static void expectMessage(RegistrationActivity activity, String message) throws Exception {
		waitUntil(() -> screenText(activity).contains(message + "\n"));
		// Cancelling croutons after each match keeps one submission's message out of the next
		// wait.
		Crouton.cancelAllCroutons();
	}

	@Test
	public void registeringMakesAnAccountThatCanLogIn() throws Exception {
		String username = unique("cy");
		RegistrationActivity activity = submit("Cy Dee", username + "@mail.example", username, "secret", "secret");
		expectMessage(activity, "Registration success. Please check your email. ");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Almost done !", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog finishes the form and opens a login screen, where the new
		// credentials must work.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> activity.isFinishing());
		LoginActivity login = next(activity, LoginActivity.class);

		loggedIn(pressLogin(login, username, "secret"));
	}

	@Test
	public void theFormIsCheckedInOrderBeforeAnythingIsSent() throws Exception {
		// Each row is fullname, email, username, password, re-password and the expected message;
		// each row clears the previous row's fault, so the rows fix the order of the checks, with
		// fullname last and a single space counting as empty.
		String[][] cases = {
				{"", "", "", "", "", "Username is empty"},
				{"", "", "dan", "", "", "Email is empty"},
				{"", "dan@mail", "dan", "", "", "Email format invalid"},
				{"", "dan@mail.example", "dan", "", "", "Password is empty"},
				{"", "dan@mail.example", "dan", "secret", "", "Re-Password is empty"},
				{"", "dan@mail.example", "dan", "secret", "secreT", "Your password and Re-Password are not match"},
				{" ", "dan@mail.example", "dan", "secret", "secret", "Fullname is empty"}};
		for (String[] c : cases) {
			expectMessage(submit(c[0], c[1], c[2], c[3], c[4]), c[5]);
		}
		// No dialog appeared for any row, so none of the invalid forms reached the success dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aTakenUsernameOrEmailIsRefused() throws Exception {
		String taken = unique("eve");
		register(taken, "secret", taken + "@mail.example", "Eve");
		String other = unique("fay");

		// Only the username clashes here; in the next submission only the email does.
		RegistrationActivity sameName = submit("Fay", other + "@mail.example", taken, "secret", "secret");
		expectMessage(sameName, "Username exists");
		RegistrationActivity sameEmail = submit("Fay", taken + "@mail.example", other, "secret", "secret");
		expectMessage(sameEmail, "Email exists");
		// A refused form stays open.
		assertFalse(sameEmail.isFinishing());
	}
}
