package com.fenvilia.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvilia.greendao.GDHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Base of the screens shown before login (login, registration, forgot password).
 */
public abstract class ErjiActivity extends Activity implements Comparable<ErjiActivity> {

	/**
	 * No GCM sender id is configured for this app.
	 */
	private static final String SENDER_ID = "YOUR_SENDER_ID";

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		GDHelper.get(getApplicationContext());
	}

	/**
	 * Opens cls in place of this screen; key "" means no extra.
	 */
	public void moveToActivity(Class<?> cls, String key, int value) {
		moveToActivity(this, cls, key, value);
	}

	public void moveToActivity(Class<?> cls, String key, String value) {
		moveToActivity(this, cls, key, value);
	}

	/**
	 * Registers with GCM and keeps the id under config "GCMRegIdKeyKey"; false when it failed.
	 */
	public boolean registerToGCM() {
		return registerToGCM(this);
	}

	static void moveToActivity(Activity from, Class<?> cls, String key, Object value) {
		Intent intent = new Intent(from, cls);
		// No extra is added for an empty key. An Integer is put as an int extra. Any other value
		// is cast to String, so a different type throws ClassCastException.
		if (!"".equals(key)) {
			if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else {
				intent.putExtra(key, (String) value);
			}
		}
		from.startActivity(intent);
		// Finishing after startActivity drops this screen from the back stack, so Back does not
		// return here.
		from.finish();
	}

	static boolean registerToGCM(Context ctx) {
		try {
			// register blocks on the network, so this must not run on the main thread. Any failure
			// returns false and leaves the stored id unchanged.
			String regId = GoogleCloudMessaging.getInstance(ctx).register(SENDER_ID);
			GDHelper.get(ctx).setConfig(Constants.GCMRegIdKeyKey, regId);
			return true;
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
			return false;
		}
	}
}
