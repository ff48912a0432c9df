/*
 * Stand-in for Google Play services' GoogleCloudMessaging (not served by the registries; the push
 * service itself can't be had here). register hands out a registration id that stays the same for
 * the installed app; messages arrive as the com.google.android.c2dm.intent.RECEIVE broadcast.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/**
	 * Ignores the sender ids and never throws; the real register can throw IOException.
	 */
	public String register(String... senderIds) throws IOException {
		SharedPreferences preferences = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
		String regId = preferences.getString("registration_id", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString();
			preferences.edit().putString("registration_id", regId).commit();
		}
		return regId;
	}

	/**
	 * The "message_type" extra of a received broadcast; a plain message has none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
	}
}
