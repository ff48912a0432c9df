/*
 * Runs the app's launcher activity once under Robolectric, against a backend started in the same
 * test. The backend is started and the app is pointed at it before the activity is built, since
 * setup drives the activity through its whole start-up. The finished decor view is then drawn into
 * a PNG, and a depth-first walk of the view tree prints its visible text.
 */
package com.melveren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here: the replacement backend (stubs/backend) starts on a free loopback port and
 * the app is pointed at it; Robolectric, the app's host, opens the manifest's launcher activity;
 * the screen is saved to target/start.png and what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BackendServer.start().pointApp();
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is looked up from the manifest and its class is loaded by name, so the test
		// names no activity class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		// The size comes from the decor view as laid out by setup; createBitmap throws on a zero
		// width or height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream fails if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (picture: target/start.png)");
		print(screen);
	}

	/**
	 * Pre-order walk: an invisible view is skipped together with its whole subtree. EditText is
	 * tested first because it is also a TextView. It prints its hint in brackets even when empty,
	 * while other TextViews print only when they have text.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
