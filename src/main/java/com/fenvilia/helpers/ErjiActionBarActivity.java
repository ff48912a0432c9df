package com.fenvilia.helpers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.fenvilia.greendao.GDHelper;

/**
 * Base of the screens with an action bar; Up in the action bar acts as Back.
 */
public abstract class ErjiActionBarActivity extends ActionBarActivity implements Comparable<ErjiActionBarActivity> {

	protected Context context;

	/**
	 * The screen that opened a cloud list: "FromCloudTimeline", "FromCloudProfile",
	 * "FromCloudSearchCI" or null.
	 */
	private String fromActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses use context as this activity.
		context = this;
		GDHelper.get(getApplicationContext());
	}

	/**
	 * Opens cls in place of this screen; key "" means no extra.
	 */
	public void moveToActivity(Class<?> cls, String key, int value) {
		// The shared helper starts cls, then finishes this screen.
		ErjiActivity.moveToActivity(this, cls, key, value);
	}

	public void moveToActivity(Class<?> cls, String key, String value) {
		ErjiActivity.moveToActivity(this, cls, key, value);
	}

	public void setFromActivity(String fromActivity) {
		this.fromActivity = fromActivity;
	}

	/**
	 * Gives a cloud list the background of the screen it was opened from.
	 */
	public void changeActivityBackground(View view) {
		// equals is called on the literal, so a null fromActivity falls through to white.
		if ("FromCloudProfile".equals(fromActivity)) {
			view.setBackgroundColor(Color.rgb(238, 238, 238));
		} else if ("FromCloudSearchCI".equals(fromActivity)) {
			view.setBackgroundColor(Color.rgb(227, 242, 253));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes through onBackPressed, so it returns to the previous screen like Back. Returning
		// true consumes the event.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
