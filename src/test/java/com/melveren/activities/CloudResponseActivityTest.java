/*
 * Tests a cloud's response screen: paging, posting text and handwriting, the author-only delete,
 * the empty state, opening from a push notification, and closing once the cloud is gone. Data is
 * set up by posting straight through the API handlers. The screen's state is read back from its
 * list adapter, whose position 0 is the cloud header followed by response objects. Background work
 * is driven by runServicesUntil, which drains the IntentServices the app queued in start order.
 * The backend is also queried directly, to confirm that what the screen shows was stored.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.api.CloudHandler;
import com.fenvilia.gcm.GcmIntentService;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.vo.CloudVO;
import com.fenvilia.api.CloudResponseComposeHandler;
import com.fenvilia.api.CloudResponseHandler;
import com.fenvilia.intentservices.CloudResponseService;
import com.fenvilia.intentservices.DeleteCloudResponseService;
import com.fenvilia.vo.CloudResponseComposeVO;
import com.fenvilia.vo.CloudResponseVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.catrobat.paintroid.MainActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;

/** A cloud's responses: the header, the list and its pages, posting text and handwriting, deleting. */
public class CloudResponseActivityTest extends AppTestBase {

	/** The logged-in user responds to the cloud with a text, as the response screen sends it. */
	private static void respond(String cloudId, String caption) {
		// The response goes straight to the backend, bypassing the screen, with empty image,
		// mentions and location and a lock flag of "0".
		CloudResponseComposeVO response = new CloudResponseComposeVO();
		response.setUserId(currentUserId());
		response.setCloudId(cloudId);
		response.setCaption(caption);
		response.setImage("");
		response.setMentionUsers("");
		response.setLocation("");
		response.setIsLock("0");
		// An rc of "0" is the success code, so a failed post stops the test here.
		assertEquals("0", CloudResponseComposeHandler.post(response).get("rc"));
	}

	/** "name: caption" of each response the screen lists, top first ("name: [picture]" for a picture). */
	private static List<String> rows(CloudResponseActivity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.cloud_resp_listview)).getAdapter();
		List<String> rows = new ArrayList<>();
		// A null adapter yields an empty list, so waitUntil can poll before the screen has loaded
		// anything.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Items that are not responses, such as the header, are skipped, so index 0 of the
			// result is the first response.
			if (adapter.getItem(i) instanceof CloudResponseVO) {
				CloudResponseVO r = (CloudResponseVO) adapter.getItem(i);
				rows.add(r.getFullname() + ": " + ("".equals(r.getCaption()) ? "[picture]" : r.getCaption()));
			}
		}
		return rows;
	}

	/** "name: caption (time)" as the screen's row of the response with this caption reads. */
	private static String shown(CloudResponseActivity screen, String caption) {
		ListView list = (ListView) screen.findViewById(R.id.cloud_resp_listview);
		// A fresh row is built with a null convertView, so the text is what the adapter binds now,
		// not a recycled view.
		View row = list.getAdapter().getView(positionOf(screen, caption), null, list);
		return ((TextView) row.findViewById(R.id.resp_fullname)).getText() + ": " + ((TextView) row.findViewById(R.id.caption)).getText()
				+ " (" + ((TextView) row.findViewById(R.id.datetime)).getText() + ")";
	}

	/** The text of this view of the screen's header (the cloud). */
	private static String header(CloudResponseActivity screen, int id) {
		ListView list = (ListView) screen.findViewById(R.id.cloud_resp_listview);
		// The header is the adapter's view at position 0, built fresh each call.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	/** The list position of the response with this caption. */
	private static int positionOf(CloudResponseActivity screen, String caption) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.cloud_resp_listview)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only response items are compared, so the header's caption never matches; the first
			// response with this caption wins.
			if (adapter.getItem(i) instanceof CloudResponseVO && caption.equals(((CloudResponseVO) adapter.getItem(i)).getCaption())) {
				return i;
			}
		}
		// A missing caption fails the test instead of returning a bad position.
		throw new AssertionError("no response " + caption);
	}

	/**
	 * Runs the IntentServices the app started, oldest first, up to the first of this class (the
	 * list asks for a next page each time it grows), each on a thread of its own as the host does.
	 */
	private static void runServicesUntil(Class<? extends IntentService> expected) throws Exception {
		Intent intent;
		do {
			// Services are taken in the order they were started, and each is consumed once taken.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			// Running out of queued services before reaching the expected one fails the test.
			assertTrue("expected " + expected.getSimpleName(), intent != null);
			IntentService service = (IntentService) Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent).create().get();
			// onHandleIntent is protected, so it is called through reflection instead of through
			// the service's own worker.
			Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			onHandleIntent.setAccessible(true);
			Intent handled = intent;
			Exception[] failed = new Exception[1];
			// The work runs off the main thread, as an IntentService does; join makes it finish
			// before the next service or assertion.
			Thread worker = new Thread(() -> {
				try {
					onHandleIntent.invoke(service, handled);
				} catch (Exception e) {
					// A failure inside the handler arrives wrapped by reflection, and it is kept
					// to be rethrown on the test thread.
					failed[0] = e;
				}
			});
			worker.start();
			worker.join();
			if (failed[0] != null) {
				throw failed[0];
			}
		} while (!expected.getName().equals(intent.getComponent().getClassName()));
	}

	/** "name: caption" of each response on the cloud's second page (response/more, cnt 1) as the backend lists them, "[picture]" after one with a picture. */
	private static List<String> secondPage(String cloudId) throws Exception {
		CloudResponseVO cloud = new CloudResponseVO();
		cloud.setCloudId(cloudId);
		// Counter "1" asks for the second page, which starts after the first ten responses.
		cloud.setCounter("1");
		JSONArray list = new JSONArray(CloudResponseHandler.loadmoreCloudResponse(cloud).get("resp_list").toString());
		List<String> responses = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			responses.add(list.getJSONObject(i).getString("fname") + ": " + list.getJSONObject(i).getString("cap")
					+ ("".equals(list.getJSONObject(i).getString("img")) ? "" : "[picture]"));
		}
		return responses;
	}

	@Test
	public void responsesArePagedPostedAsTextAndHandwritingAndDeletedByTheirAuthorOnly() throws Exception {
		String cy = account("Cy"), bob = account("Bob"), ann = account("Ann");
		loginAs(bob, "pw");
		String bobId = currentUserId();
		String cloud = postCloud("Lunch at noon?");
		loginAs(cy, "pw");
		// Eleven responses are one more than a page, so the screen first shows ten and needs a
		// second page for the eleventh.
		for (int i = 1; i <= 11; i++) {
			respond(cloud, "reply " + i);
		}
		ListContactFromHPActivity suggestions = loginAs(ann, "pw");
		String annId = currentUserId();
		followAs(annId, bobId);
		CloudActivity timeline = timeline(suggestions);
		ListView clouds = (ListView) timeline.findViewById(R.id.cloud_listview);
		// The timeline row counts all eleven responses, though the screen loads them ten at a
		// time.
		assertEquals("11", ((TextView) rowNamed(clouds, "Bob").findViewById(R.id.response_num)).getText().toString());

		rowNamed(clouds, "Bob").findViewById(R.id.response_icon).performClick();
		CloudResponseActivity screen = next(timeline, CloudResponseActivity.class);
		// The first page holds ten responses; the header is not counted by rows.
		waitUntil(() -> rows(screen).size() == 10);
		assertEquals("Lunch at noon?", header(screen, R.id.caption));
		assertEquals("Cy: reply 10", rows(screen).get(9));
		// Reaching the end of the list queued a CloudResponseService for the next page, and it is
		// run here.
		runServicesUntil(CloudResponseService.class);
		// The page reaches the list on the UI thread only, so until then the list view and its rows agree.
		ListView shown = (ListView) screen.findViewById(R.id.cloud_resp_listview);
		assertEquals(shown.getCount(), shown.getAdapter().getCount());
		waitUntil(() -> rows(screen).size() == 11);
		assertEquals("Cy: reply 11", rows(screen).get(10));

		((EditText) screen.findViewById(R.id.text_response)).setText("Count me in");
		screen.findViewById(R.id.ok_button).performClick();
		answer("Response has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		// Index 11 follows the eleven replies, so the new response is appended at the end.
		assertEquals("Ann: Count me in", rows(screen).get(11));
		assertEquals("Ann: Count me in (just now)", shown(screen, "Count me in"));
		String push = backend().lastPushFor(bobId);
		// The push to the cloud's owner is pipe-separated: 2, the responder's id, the cloud id,
		// any field without a pipe, the responder's name and the caption, ending with a pipe.
		assertTrue(push, push.matches("2\\|" + annId + "\\|" + cloud + "\\|[^|]*\\|Ann\\|Count me in\\|"));

		screen.findViewById(R.id.handwriting).performClick();
		MainActivity paint = next(screen, MainActivity.class);
		((ViewGroup) ((ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		returnResult(screen, paint);
		answer("Response has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Ann: [picture]", rows(screen).get(12));
		((EditText) screen.findViewById(R.id.text_response)).setText("See you");
		screen.findViewById(R.id.ok_button).performClick();
		answer("Response has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Ann: See you", rows(screen).get(13));

		ListView list = (ListView) screen.findViewById(R.id.cloud_resp_listview);
		// Ann long-presses Cy's reply; since she is not its author, only a toast appears and
		// nothing is deleted.
		list.getOnItemLongClickListener().onItemLongClick(list, null, positionOf(screen, "reply 1"), 0);
		assertEquals("Cannot delete this cloud !", ShadowToast.getTextOfLatestToast());
		list.getOnItemLongClickListener().onItemLongClick(list, null, positionOf(screen, "Count me in"), 0);
		answer("Are you sure to delete this response ?", DialogInterface.BUTTON_POSITIVE);
		// The delete is carried out by DeleteCloudResponseService after the dialog is confirmed.
		runServicesUntil(DeleteCloudResponseService.class);
		// Fourteen responses drop to thirteen; only Ann's own text is gone.
		assertEquals(13, rows(screen).size());
		assertTrue(rows(screen).contains("Cy: reply 1"));
		assertTrue(!rows(screen).contains("Ann: Count me in"));
		// On the backend too; the text after the handwriting went without the picture.
		assertEquals(List.of("Cy: reply 11", "Ann: [picture]", "Ann: See you"), secondPage(cloud));
	}

	@Test
	public void aCloudWithoutResponsesSaysSoItsResponsePushOpensItAndOnceDeletedTheScreenCloses() throws Exception {
		String bob = account("Bob"), ann = account("Ann");
		loginAs(bob, "pw");
		String bobId = currentUserId();
		String cloud = postCloud("Quiet cloud");
		ListContactFromHPActivity suggestions = loginAs(ann, "pw");
		followAs(currentUserId(), bobId);
		CloudActivity timeline = timeline(suggestions);
		rowNamed((ListView) timeline.findViewById(R.id.cloud_listview), "Bob").findViewById(R.id.response_icon).performClick();
		CloudResponseActivity screen = next(timeline, CloudResponseActivity.class);
		// With no responses, the screen shows this message instead of rows.
		waitUntil(() -> screenText(screen).contains("There's no response yet. !\n"));
		((EditText) screen.findViewById(R.id.text_response)).setText("Hello");
		screen.findViewById(R.id.ok_button).performClick();
		answer("Response has been posted successfully !", DialogInterface.BUTTON_POSITIVE);

		// Bob's device gets the push; a tap on its row in the notifications opens the cloud from the backend.
		loginAs(bob, "pw");
		Context app = RuntimeEnvironment.getApplication();
		// The last push meant for Bob is broadcast as a received push message.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", backend().lastPushFor(bobId)));
		// Idling the main looper lets the receiver run, which queues GcmIntentService.
		shadowOf(Looper.getMainLooper()).idle();
		runServicesUntil(GcmIntentService.class);
		// The notification is read under id 2.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		// The notification's pending intent is opened as the activity it would start.
		NotifActivity notifications = Robolectric.buildActivity(NotifActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		GridView rows = (GridView) notifications.findViewById(R.id.list_notif_gridview);
		// Notification rows load asynchronously, so the test waits for the first to appear.
		waitUntil(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.notif_layout).performClick();
		CloudResponseActivity opened = next(notifications, CloudResponseActivity.class);
		waitUntil(() -> rows(opened).size() == 1);
		assertEquals("Quiet cloud", header(opened, R.id.caption));
		assertEquals("Ann: Hello", rows(opened).get(0));

		CloudVO deleted = new CloudVO();
		deleted.setUserId(bobId);
		deleted.setId(cloud);
		// Bob deletes the cloud through the API, so the notification now points at a cloud the
		// backend no longer has.
		assertEquals("0", CloudHandler.delete(deleted).get("rc"));
		rows.getChildAt(0).findViewById(R.id.notif_layout).performClick();
		CloudResponseActivity gone = next(notifications, CloudResponseActivity.class);
		// The screen closes itself once it finds the cloud deleted.
		waitUntil(gone::isFinishing);
		assertEquals("Cloud has been deleted", ShadowToast.getTextOfLatestToast());
		// The deleted cloud is also removed from the local database, along with every stored
		// notification.
		assertNull(GDHelper.getSession().getCloudDao().load(cloud));
		assertEquals(0, GDHelper.getSession().getNotificationDao().count());
	}
}
