package com.melveren.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import com.fenvilia.greendao.GDHelper;
import com.melveren.fenvilia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void freshDatabase() {
		GDHelper.instance = null;
	}

	@Test
	public void loginWithEmptyFieldsShowsTheValidationError() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

		activity.findViewById(R.id.login_button).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Username is empty", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
