/*
 * Robolectric tests that drive the push path end to end. push broadcasts the receive intent with a
 * message, idles the main looper so the receiver runs, runs GcmIntentService, and returns the
 * notification posted under id 2, or null if there is none. tap replays the notification's saved
 * content intent into NotifActivity, whose grid lists the stored notifications. Row taps are
 * checked through the class and extras of the next started activity. Messages either come from the
 * backend's last push for a user or are written by hand as pipe-separated fields.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvilia.api.ProfileHandler;
import com.fenvilia.gcm.GcmIntentService;
import com.fenvilia.greendao.Cloud;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.intentservices.ApproveFriendService;
import com.fenvilia.vo.ProfileVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes as GCM delivers them, the status-bar notification and the notification list. */
public class NotifActivityTest extends AppTestBase {

	/** Registers a user named name and logs in as it; returns its id. */
	private static String user(String name) throws Exception {
		loginAs(account(name), "pw");
		return currentUserId();
	}

	/** Delivers the message as GCM does; returns the status-bar notification it led to. */
	private static Notification push(String message) {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		// Idling the main looper delivers the broadcast to its receiver before the service is run
		// explicitly.
		shadowOf(Looper.getMainLooper()).idle();
		runService(GcmIntentService.class);
		// Yields null when no notification was posted under this id, which the deleted-cloud test
		// relies on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
	}

	/** Opens the notification list as a tap on the status-bar notification does. */
	private static NotifActivity tap(Notification notification) {
		return Robolectric.buildActivity(NotifActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
	}

	/** Row i of the list, once shown. */
	private static View row(NotifActivity list, int i) throws Exception {
		GridView grid = (GridView) list.findViewById(R.id.list_notif_gridview);
		waitUntil(() -> grid.getChildCount() > i);
		return grid.getChildAt(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The screen the list started last, with the given extras. */
	private static String opened(NotifActivity list, String... extras) {
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The greedy pattern strips everything up to the last dot, e.g.
		// "com.melveren.activities.ProfileActivity" becomes "ProfileActivity".
		String opened = intent.getComponent().getClassName().replaceAll(".*\\.", "");
		for (String extra : extras) {
			// An absent extra prints as "=null", so it shows up plainly in a failed comparison.
			opened += " " + extra + "=" + intent.getStringExtra(extra);
		}
		return opened;
	}

	/** The notification's title and text. */
	private static String said(Notification shown) {
		return shown.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + shown.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void pushesAreNotifiedAndListedNewestFirstAndATapOpensWhatTheRowIsAbout() throws Exception {
		String ann = user("Ann"), bob = user("Bob");
		// Both ids are passed explicitly, and the backend's last push to the followed user then
		// feeds the first notification.
		assertEquals("0", followAs(ann, bob));
		assertEquals("Folks Notification: you got a new follower", said(push(backend().lastPushFor(bob))));
		Thread.sleep(5); // a later notif_date
		// A clap on cloud c42: type|user|cloud|pic|name|caption.
		Notification clap = push("1|" + ann + "|c42|pic.png|Ann|Sunset");
		assertEquals("Folks Notification: you got a new clap", said(clap));

		// The list holds both stored notifications; the later clap is row 0 and the follower
		// notice is row 1.
		NotifActivity list = tap(clap);
		assertEquals("Ann Give you a clap! \"Sunset\"", text(row(list, 0), R.id.fullname) + " " + text(row(list, 0), R.id.notif_type) + " "
				+ text(row(list, 0), R.id.notif_message));
		assertEquals("Ann is now your folks", text(row(list, 1), R.id.notif_friend_name) + " " + text(row(list, 1), R.id.notif_type));
		row(list, 0).findViewById(R.id.notif_layout).performClick();
		// The clap row opens its cloud, with the cloud id taken from the message's third field and
		// the clapper's id from its second.
		assertEquals("CloudResponseActivity cloud_id=c42 user_id=" + ann, opened(list, "cloud_id", "user_id"));
		row(list, 1).findViewById(R.id.notif_layout).performClick();
		assertEquals("ProfileActivity user_id=" + ann, opened(list, "user_id"));
	}

	@Test
	public void approvingAFollowRequestMakesTheRequesterAFollower() throws Exception {
		String ann = user("Ann"), bob = user("Bob");
		makeAccountPrivate();
		// The followed account was made private while logged in, and the follow returns a
		// different value than in the public case above.
		assertEquals("1702", followAs(ann, bob));
		NotifActivity list = tap(push(backend().lastPushFor(bob)));
		assertEquals("Ann waiting your approval", text(row(list, 0), R.id.notif_friend_name) + " " + text(row(list, 0), R.id.notif_type));

		row(list, 0).findViewById(R.id.notif_friend_sign).performClick();
		runService(ApproveFriendService.class);
		// Row 0 is polled until its type text switches to the follower wording; the stored
		// notification's type then reads "3".
		waitUntil(() -> "is now your folks".equals(text(row(list, 0), R.id.notif_type)));
		assertEquals("3", GDHelper.getSession().getNotificationDao().loadAll().get(0).getNotif_type());
		ProfileVO profile = new ProfileVO();
		profile.setUserId(bob);
		profile.setFriendId(bob);
		// The user asks for their own profile, and folks_num of "1" shows the requester is now
		// counted as a follower.
		assertEquals("1", ProfileHandler.get(profile).get("folks_num"));
	}

	@Test
	public void aDeletedCloudPushDropsTheCachedCloudQuietly() throws Exception {
		String ann = user("Ann");
		GDHelper.getSession().getCloudDao().insertOrReplace(new Cloud("c7"));

		// A push of type 6 for the cached cloud must post no notification and must remove the
		// cloud from the local store.
		assertNull(push("6|" + ann + "|c7|pic.png|Ann"));
		assertNull(GDHelper.getSession().getCloudDao().load("c7"));
	}
}
