/*
 * Checks the forgotten-password form reached from the login screen. An address is submitted, and
 * the test waits for a Crouton message and then clears all Croutons. A known address gets a
 * confirmation dialog that returns to login, and the new password is taken from the last mail in
 * the backend's outbox and used to log in. Empty, malformed or unknown addresses keep the form
 * open, and the last test checks that both screens leave the event bus once closed with Back.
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

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Each test submits its address through a fresh login screen.
 */
public class ForgetPasswordActivityTest extends AppTestBase {

	/** Opens the form from the login screen's link, types the email and presses Send. */
	private static ForgetPasswordActivity submit(String email) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.forget_textview).performClick();
		ForgetPasswordActivity activity = next(login, ForgetPasswordActivity.class);
		((EditText) activity.findViewById(R.id.email)).setText(email);
		activity.findViewById(R.id.forgetpass_button).performClick();
		return activity;
	}

	private static void expectMessage(ForgetPasswordActivity activity, String message) throws Exception {
		waitUntil(() -> screenText(activity).contains(message + "\n"));
		// Croutons show one at a time, so they are cleared here to let a later message in the same
		// test show at once.
		Crouton.cancelAllCroutons();
	}

	@Test
	public void theMailedNewPasswordLogsIn() throws Exception {
		String username = unique("gil");
		register(username, "secret", username + "@mail.example", "Gil");

		// The address carries a leading space, and the reset still goes through.
		ForgetPasswordActivity activity = submit(" " + username + "@mail.example");
		expectMessage(activity, "New password has been sent to your email !");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Check your email", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing the dialog's button closes the form, and login is started next.
		waitUntil(() -> activity.isFinishing());
		LoginActivity login = next(activity, LoginActivity.class);

		List<String> outbox = backend().outbox();
		String mail = outbox.get(outbox.size() - 1);
		// The mail's first line names the recipient.
		assertEquals("To: " + username + "@mail.example", mail.substring(0, mail.indexOf('\n')));
		// The new password is the mail's last word, after its last space.
		loggedIn(pressLogin(login, username, mail.substring(mail.lastIndexOf(' ') + 1)));
	}

	@Test
	public void anEmptyOrMalformedEmailIsRefusedHere() throws Exception {
		expectMessage(submit(""), "Email is empty");
		expectMessage(submit("gil@mail"), "Email format invalid");
		// Both addresses are refused before any dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnknownEmailShowsTheServersText() throws Exception {
		ForgetPasswordActivity activity = submit(unique("nobody") + "@mail.example");
		expectMessage(activity, "This email is not registered");
		// An unknown address shows the server's text, and the form stays open for another try.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theLoginAndResetScreensStopListeningOnceClosed() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.forget_textview).performClick();
		ActivityController<ForgetPasswordActivity> reset = opened(login.get(), ForgetPasswordActivity.class);
		// The reset screen is closed before the login screen beneath it, in the order Back would
		// close them.
		closeWithBack(reset);
		closeWithBack(login);
		assertFalse(EventBus.getDefault().isRegistered(reset.get()));
		assertFalse(EventBus.getDefault().isRegistered(login.get()));
	}
}
