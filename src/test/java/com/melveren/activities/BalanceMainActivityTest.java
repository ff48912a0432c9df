/*
 * Drives the balance screen through the shared test base: registering and logging in a user,
 * filling the top-up form, answering its dialogs and reading the balance and history views.
 * Backend calls approve or decline pending top-ups and fetch the last push message, which a test
 * feeds back to the app as a GCM broadcast. Services are run explicitly to let queued work and
 * paging finish. Each screen is treated as ready only once loaded sees the account number, so
 * reads never race the first load.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.gcm.GcmIntentService;
import com.fenvilia.helpers.Constants;
import com.fenvilia.intentservices.BalanceService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The balance screen from the timeline's menu: its top-up tab (also left while a top-up is sent), its history tab and the top-up notifications. */
public class BalanceMainActivityTest extends AppTestBase {

	/** A new user logs in and opens Balance from the timeline's menu, once its top-up tab has loaded. */
	private static BalanceMainActivity balanceScreen() throws Exception {
		String username = unique("bea");
		register(username, "pw", username + "@mail.example", "Bea Lim");
		BalanceMainActivity balance = timelineMenu(loginAs(username, "pw"), R.id.action_balance, BalanceMainActivity.class);
		loaded(balance);
		return balance;
	}

	/**
	 * The account-number field is the readiness signal: it starts with "7710-" only after the
	 * top-up tab's data has arrived.
	 */
	private static void loaded(BalanceMainActivity balance) throws Exception {
		waitUntil(() -> text(balance, R.id.no_rek).startsWith("7710-"));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the decor view, so ids on either pager tab can be found through the activity.
	 */
	private static String text(BalanceMainActivity balance, int id) {
		return text(balance.getWindow().getDecorView(), id);
	}

	/** Fills the top-up form and presses Top up. */
	private static void topUp(BalanceMainActivity balance, boolean agreed, String holder, String bank, String amount) {
		((EditText) balance.findViewById(R.id.bank_account_name)).setText(holder);
		((EditText) balance.findViewById(R.id.bank_name)).setText(bank);
		((EditText) balance.findViewById(R.id.amount)).setText(amount);
		((CheckBox) balance.findViewById(R.id.agreement)).setChecked(agreed);
		// The fields and checkbox are set before the click, so validation sees the final values.
		balance.findViewById(R.id.top_up_button).performClick();
	}

	/** Row i of the history as shown: "Cr Rp 5000 Top up from …". */
	private static String row(ListView history, int i) {
		// setSelection scrolls row i into view, and idling the main looper lets the list lay out.
		// The adapter position is then turned into a child index; for example, i = 19 with first
		// visible position 12 gives child 7.
		history.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		View row = history.getChildAt(i - history.getFirstVisiblePosition());
		return text(row, R.id.is_credit) + " " + text(row, R.id.amount) + " " + text(row, R.id.dscp);
	}

	/** The user taps the list's first row shown. */
	private static void tap(ListView list) {
		View row = list.getChildAt(0);
		// The point is relative to the list: the middle of the first child. DOWN and UP come at
		// the same time and place, so the list gets a tap with no movement.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aTopUpStaysPendingUntilApprovedAndItsNotificationOpensTheBalance() throws Exception {
		BalanceMainActivity balance = balanceScreen();
		// A new account has no balance yet.
		assertEquals("You have no balance yet. ", text(balance, R.id.m_balance));

		topUp(balance, true, "Bea Lim", "Bank Example", "50000");
		// After the success dialog, a fresh balance screen opens; the top-up is only pending, so
		// the balance text is unchanged while the history already shows the request.
		answer("Your top up is success. Our administrator will check your transaction there will be a notification", AlertDialog.BUTTON_POSITIVE);
		BalanceMainActivity again = next(balance, BalanceMainActivity.class);
		loaded(again);
		assertEquals("You have no balance yet. ", text(again, R.id.m_balance));
		ListView pending = (ListView) again.findViewById(R.id.tx_history);
		waitUntil(() -> pending.getCount() == 1);
		assertEquals("Cr Rp 50000 Top up from Bank Example (Bea Lim)", row(pending, 0));
		runService(BalanceService.class); // the whole list is in view, so it asks for more at once: none

		// approveTopUp returns true only when the backend had a top-up to approve.
		assertTrue(backend().approveTopUp(currentUserId()));
		Context app = RuntimeEnvironment.getApplication();
		// The backend's last push is delivered as a GCM receive broadcast. Idling runs the
		// receiver, and running GcmIntentService then posts the notification checked under id 2.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", backend().lastPushFor(currentUserId())));
		shadowOf(Looper.getMainLooper()).idle();
		runService(GcmIntentService.class);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		assertEquals("your top up request is now complete", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification's saved content intent is used to build the notification list the user
		// would land on.
		NotifActivity list = Robolectric.buildActivity(NotifActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		GridView notifs = (GridView) list.findViewById(R.id.list_notif_gridview);
		waitUntil(() -> notifs.getChildCount() > 0);
		assertEquals("your top up request is now complete", text(notifs.getChildAt(0), R.id.notif_friend_name) + " " + text(notifs.getChildAt(0), R.id.notif_type));
		notifs.getChildAt(0).findViewById(R.id.notif_layout).performClick();
		BalanceMainActivity fromNotification = next(list, BalanceMainActivity.class);
		loaded(fromNotification);
		// Opened from the notification, the pager is on page 1, the history tab. The balance is
		// grouped with a dot ("Rp 50.000"), while the row shows the raw 50000.
		assertEquals(1, ((ViewPager) fromNotification.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Rp 50.000", text(fromNotification, R.id.m_balance));
		ListView history = (ListView) fromNotification.findViewById(R.id.tx_history);
		waitUntil(() -> history.getCount() == 1);
		assertEquals("Cr Rp 50000 Top up from Bank Example (Bea Lim)", row(history, 0));
	}

	@Test
	public void theHistoryListsNewestFirstAndLoadsMoreAsItScrolls() throws Exception {
		String username = unique("bea");
		register(username, "pw", username + "@mail.example", "Bea Lim");
		ListContactFromHPActivity contacts = loginAs(username, "pw");
		// Requests of 1000 up to 23000, sent in that order.
		for (int i = 1; i <= 23; i++) {
			requestTopUp(i + "000");
		}
		// One approval and one decline. The resulting Rp 1.000 balance shows that the approval
		// took the oldest request, 1000. The decline's push starts with "9|", and the history
		// still counts all 23 rows.
		assertTrue(backend().approveTopUp(currentUserId()));
		assertTrue(backend().declineTopUp(currentUserId()));
		assertTrue(backend().lastPushFor(currentUserId()).startsWith("9|"));
		BalanceMainActivity balance = timelineMenu(contacts, R.id.action_balance, BalanceMainActivity.class);
		loaded(balance);
		assertEquals("Rp 1.000", text(balance, R.id.m_balance));

		ListView history = (ListView) balance.findViewById(R.id.tx_history);
		// The first page holds 20 rows, newest first, so row 0 is the 23000 request.
		waitUntil(() -> history.getCount() == 20);
		assertEquals("Cr Rp 23000 Top up from Bank Example (Bea Lim)", row(history, 0));
		// Showing row 19 brings the list's end into view. The service is started in the background
		// to deliver the next page while the tap happens, and afterwards the last of 23 rows is
		// the oldest, 1000.
		row(history, 19);
		runServiceInBackground(BalanceService.class);
		tap(history); // as the next page arrives
		waitUntil(() -> history.getCount() == 23);
		assertEquals("Cr Rp 1000 Top up from Bank Example (Bea Lim)", row(history, 22));
	}

	@Test
	public void theFormNeedsTheAgreementAndEveryField() throws Exception {
		BalanceMainActivity balance = balanceScreen();
		topUp(balance, false, "Bea Lim", "Bank Example", "50000");
		answer("Please checked the agreement.", AlertDialog.BUTTON_POSITIVE);
		topUp(balance, true, "Bea Lim", "Bank Example", "");
		answer("Amount is mandatory", AlertDialog.BUTTON_POSITIVE);
		topUp(balance, true, "", "Bank Example", "50000");
		answer("Bank holder name is mandatory", AlertDialog.BUTTON_POSITIVE);
		// A false result means none of the three rejected forms reached the backend.
		assertFalse("nothing was sent", backend().approveTopUp(currentUserId()));
	}

	@Test
	public void aTopUpStillBeingSentWhenTheUserLeavesIsKeptAndTheTimelineShows() throws Exception {
		CloudActivity timeline = timeline(loginAs(account("Bea"), "pw"));
		shadowOf(timeline).clickMenuItem(R.id.action_balance);
		ActivityController<BalanceMainActivity> balance = opened(timeline, BalanceMainActivity.class);
		loaded(balance.get());
		topUp(balance.get(), true, "Bea Lim", "Bank Example", "50000");
		// Back is pressed right after Top up, while the request may still be under way.
		closeWithBack(balance);
		CloudActivity back = next(balance.get(), CloudActivity.class);
		waitUntil(() -> screenText(back).contains(Constants.NO_CLOUD_YET + "\n"));
		// The backend still has a pending top-up to approve, so leaving did not drop the request.
		assertTrue("the top-up is pending", backend().approveTopUp(currentUserId()));
	}
}
