package com.fenvilia.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages (com.google.android.c2dm.intent.RECEIVE) and hands each one, with its
 * extras, to GcmIntentService.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The explicit component keeps the intent inside this package, so it always reaches
		// GcmIntentService.
		ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// The wake lock taken here is held until the service completes the wakeful intent.
		startWakefulService(context, intent.setComponent(service));
	}
}
