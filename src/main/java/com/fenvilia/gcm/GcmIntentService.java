/*
 * Handles push messages. For each intent that carries extras, it parses a "|"-separated message
 * into a Notification record, stores it, posts it on EventBus and shows a system notification
 * whose text depends on the type field. A message of the delete type instead removes a stored
 * cloud row and shows nothing. If parsing fails, it posts a notification containing the exception
 * text. As an IntentService, onHandleIntent runs on a worker thread, handling one intent at a
 * time.
 */
package com.fenvilia.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melveren.activities.NotifActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Notification;
import com.fenvilia.helpers.GFHelpers;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GcmIntentService extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    /*
     * Positions of the fields in the "|"-separated message
     */
    public static final int TYPE_IDX = 0;
    public static final int USER_IDX = 1;
    public static final int ENTITY_ID_IDX = 2;
    public static final int PROPIC_IDX = 3;
    public static final int USERNAME_IDX = 4;
    public static final int CLOUD_CAPTION_IDX = 5;
    public static final int CLOUD_IMAGE_IDX = 6;

    /**
     * Type codes compared against the first field. Type 6 is handled separately, and types without
     * text of their own fall back to "you got a new response".
     */
    public static final String RESPONSE_NOTIF = "2";
    public static final String CLAP = "1";
    public static final String NEW_FOLLOW = "3";
    public static final String NEW_FOLLOW_WITH_PERMISSION = "5";
    public static final String POSTCARD = "4";
    public static final String DELETE_CLOUD = "6";
    public static final String MENTION = "7";
    public static final String TOPUP_APPROVE = "8";
    public static final String TOPUP_REJECT = "9";

    /**
     * Fetched again at the start of each sendNotification call, before it is used.
     */
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        // The name given to the service's worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // All three message types take the same path; other types, and intents with empty extras,
        // do nothing.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; any other message types
             * are ignored.
             */
            Log.d("GF DEBUG", "message type " + messageType);
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification(extras);
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                sendNotification(extras);
            }
        }
    }

    // Put the message into a notification and post it.
    private void sendNotification(final Bundle msg) {

        Context context = getBaseContext();
        // Called with the context before the no-argument GDHelper.get() and getSession() calls
        // below.
        GDHelper.get(context);
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Set before parsing, so the flag is stored even when the message turns out to be
        // unreadable.
        GDHelper.get().setConfig("NOTIFICATION", "Yes");
        String notifContent = "";
        // A missing message makes split throw below, which leads to the exception notification.
        String message = msg.getString("message");
        try {

            // The pipe is escaped because split takes a regex, where | means alternation; trailing
            // empty fields are dropped. For example, "1|u7|c3|p.jpg|amy" gives five fields: type
            // 1, user u7, entity c3.
            String[] notifs = message.split("\\|");
            Notification notif = new Notification();
            notif.setNotif_id(GFHelpers.createId());
            notif.setRead(false);
            notif.setNotif_date(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSSSSS").format(new Date()));
            // A message with fewer than five fields throws at index 4 or below and falls through
            // to the outer catch.
            notif.setNotif_type(notifs[TYPE_IDX]);
            notif.setUserid(notifs[USER_IDX]);
            notif.setPic(notifs[PROPIC_IDX]);
            notif.setUsername(notifs[USERNAME_IDX]);
            // Optional fields; missing ones are skipped
            try {

                // The setters run in order, so the first missing index stops the rest. In the
                // five-field example, the entity is set to c3, but caption and image stay unset.
                notif.setEntity_id(notifs[ENTITY_ID_IDX]);
                notif.setCloudCaption(notifs[CLOUD_CAPTION_IDX]);
                notif.setCloudImage(notifs[CLOUD_IMAGE_IDX]);
            } catch (Exception e) {

            }

            // Getting past index 4 means at least five fields, so the entity id is always set
            // here.
            if (notif.getNotif_type().equals(DELETE_CLOUD)) {
                Log.v("deletenotif", "deletenotif");
                // Delete messages remove the deleted cloud's row (entity field) and do not show a
                // notification.
                GDHelper.getSession().getCloudDao().deleteByKey(notif.getEntity_id()); // just delete
            } else {

                // The record is stored first, then the same object is posted to EventBus
                // subscribers.
                GDHelper.getSession().getNotificationDao().insertOrReplace(notif);

                EventBus.getDefault().post(notif);

                Log.d("GF DEBUG", "notif type " + notif.getNotif_type());
                // Types 3 and 5 share one text, and type 2 shares its text with every unlisted
                // type.
                if (notif.getNotif_type().equals(NEW_FOLLOW) || notif.getNotif_type().equals(NEW_FOLLOW_WITH_PERMISSION))
                    notifContent = "you got a new follower";
                else if (notif.getNotif_type().equals(CLAP))
                    notifContent = "you got a new clap";
                else if (notif.getNotif_type().equals(POSTCARD))
                    notifContent = "you got a new postcard";
                else if (notif.getNotif_type().equals(MENTION))
                    notifContent = "you got a mention";
                else if (notif.getNotif_type().equals(TOPUP_APPROVE))
                    notifContent = "your top up request is now complete";
                else if (notif.getNotif_type().equals(TOPUP_REJECT))
                    notifContent = "your top up request has been declined";
                else if (notif.getNotif_type().equals(RESPONSE_NOTIF))
                    notifContent = "you got a new response";
                else
                    notifContent = "you got a new response";
            
            // Request code 0 and flags 0 give each notification the same PendingIntent, which
            // opens NotifActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, NotifActivity.class), 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Folks Notification")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(""))
                    .setContentText(notifContent);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);
            // A fixed id of 2 makes each new notification replace the previous one rather than
            // stack.
            mNotificationManager.notify(2, mBuilder.build());
        }
        } catch (Exception ex) {
            // Failure path: the exception text becomes the notification body, under the same id 2,
            // and without auto-cancel.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, NotifActivity.class), 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Folks Notification")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(" "))
                    .setContentText(ex.toString());

            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(2, mBuilder.build());
        }
    }
}
