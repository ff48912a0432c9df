/*
 * Tests the timeline in CloudActivity. rows builds every item through the list's own adapter, so
 * tests compare whole pages as "name: caption" strings. The first test checks order, the first
 * page of 10, pull-to-refresh and paging at the end. Others cover the empty state and retrying a
 * broken cached picture. A last test opens each screen the timeline launches, leaves it with Back,
 * and checks that it no longer holds an event bus registration.
 */
package com.melveren.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.helpers.Constants;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The timeline: the user's and the followed users' clouds, newest first; refresh and paging; the screens it opens let go of the event bus once closed. */
public class CloudActivityTest extends AppTestBase {

	/** The user posts a text cloud through the app's compose handler. */
	private static void post(String userId, String caption) {
		// The empty strings leave every non-text field of the cloud blank.
		postCloudAs(userId, caption, "", "", "", "", "");
	}

	/** "name: caption" of each row the timeline shows, top first. */
	private static List<String> rows(CloudActivity timeline) {
		ListView lv = (ListView) timeline.findViewById(R.id.cloud_listview);
		List<String> rows = new ArrayList<>();
		if (lv.getAdapter() == null) {
			return rows;
		}
		// A header/footer wrapper is unwrapped so the footer is not counted. getView with no
		// convert view builds a row for every item, not just the visible ones.
		ListAdapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			rows.add(((TextView) row.findViewById(R.id.fullname)).getText() + ": " + ((TextView) row.findViewById(R.id.caption)).getText());
		}
		return rows;
	}

	/** Logs in as the user; returns its id. */
	private static String idOf(String username) throws Exception {
		loginAs(username, "pw");
		return currentUserId();
	}

	@Test
	public void theTimelineShowsOwnAndFollowedCloudsNewestFirstRefreshesAndPages() throws Exception {
		String ann = account("Ann"), bobId = idOf(account("Bob"));
		// Eve's cloud belongs to a user Ann does not follow, so it must never appear.
		post(idOf(account("Eve")), "not followed");
		ListContactFromHPActivity suggestions = loginAs(ann, "pw");
		String annId = currentUserId();
		// followAs answers "0" for this follow.
		assertEquals("0", followAs(annId, bobId));
		List<String> expected = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			// Odd numbers go to Bob and even ones to Ann. Inserting at 0 makes expected newest
			// first, starting with "Ann: cloud 12".
			post(i % 2 == 0 ? annId : bobId, "cloud " + i);
			expected.add(0, (i % 2 == 0 ? "Ann" : "Bob") + ": cloud " + i);
		}

		CloudActivity timeline = timeline(suggestions);
		waitUntil(() -> rows(timeline).size() > 0);
		// The first page holds 10 clouds.
		assertEquals(expected.subList(0, 10), rows(timeline));

		post(bobId, "fresh one & 100%");
		// Refreshing puts the new cloud on top, giving 11 rows.
		pull(timeline);
		expected.add(0, "Bob: fresh one & 100%");
		waitUntil(() -> rows(timeline).size() > 10);
		assertEquals(expected.subList(0, 11), rows(timeline));

		ListView list = (ListView) timeline.findViewById(R.id.cloud_listview);
		// Scrolling to the last row asks for the next page. The footer's removal marks the end, by
		// which time all 13 clouds show.
		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(expected, rows(timeline));
	}

	@Test
	public void aUserWithNoCloudsYetSeesAnEmptyTimeline() throws Exception {
		CloudActivity timeline = timeline(loginAs(account("New"), "pw"));

		waitUntil(() -> screenText(timeline).contains("There's no cloud yet. !\n"));
		assertEquals(0, rows(timeline).size());
	}

	@Test
	public void retryOnAPictureRowDownloadsThatRowsPictureAgainIntoThatRow() throws Exception {
		ListContactFromHPActivity suggestions = loginAs(account("Ann"), "pw");
		postCloud("Just words");
		CloudComposeActivity compose = compose(timeline(suggestions), true);
		String drawing = compose.getIntent().getStringExtra("img_path");
		shadowOf(compose).clickMenuItem(R.id.action_next);
		answer("Cloud compose has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		CloudActivity timeline = next(compose, CloudActivity.class);
		ListView list = (ListView) timeline.findViewById(R.id.cloud_listview);
		waitUntil(() -> list.getChildCount() == 2);

		// Rows are bound top to bottom, so the text cloud's row is the last bound; the picture's cached copy is broken.
		View top = list.getChildAt(0);
		top.findViewById(R.id.image).performClick();
		// The cache file's name is the last path segment of the image extra; for example,
		// "a/b/c.png" becomes "c.png".
		File cached = new File(Constants.GF_FOLDER, shadowOf(timeline).getNextStartedActivity().getStringExtra("img").replaceAll(".*/", ""));
		Constants.GF_FOLDER.mkdirs();
		// Bytes that are not an image stand in the cached copy, so the row has something to retry.
		Files.write(cached.toPath(), "broken".getBytes());
		top.findViewById(R.id.m_failed).performClick();
		// The retry is done once the row's progress view is hidden again. The cache must then
		// match the drawing byte for byte, and the text row's image stays gone.
		waitUntil(() -> top.findViewById(R.id.m_progress).getVisibility() == View.INVISIBLE);
		assertArrayEquals(Files.readAllBytes(Paths.get(drawing)), Files.readAllBytes(cached.toPath()));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.image).getVisibility());
	}

	/** Opens the screen the timeline started last, leaves it with Back; whether the closed screen still listens on the event bus. */
	private static boolean listensOnceClosed(CloudActivity timeline, Class<? extends Activity> screen) {
		// Returns true if the activity just closed is still registered on the default EventBus.
		ActivityController<? extends Activity> opened = opened(timeline, screen);
		closeWithBack(opened);
		return EventBus.getDefault().isRegistered(opened.get());
	}

	@Test
	public void screensOpenedFromTheTimelineStopListeningOnceClosed() throws Exception {
		CloudComposeActivity compose = compose(timeline(loginAs(account("Ann"), "pw")), true);
		shadowOf(compose).clickMenuItem(R.id.action_next);
		answer("Cloud compose has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		CloudActivity timeline = next(compose, CloudActivity.class);
		View row = rowNamed((ListView) timeline.findViewById(R.id.cloud_listview), "Ann");

		row.findViewById(R.id.clap_icon).performLongClick();
		assertFalse(listensOnceClosed(timeline, ClapCloudActivity.class));
		row.findViewById(R.id.response_icon).performClick();
		assertFalse(listensOnceClosed(timeline, CloudResponseActivity.class));
		row.findViewById(R.id.image).performClick();
		assertFalse(listensOnceClosed(timeline, CloudImageDetailActivity.class));
		row.findViewById(R.id.profpic).performClick();
		assertFalse(listensOnceClosed(timeline, ProfileActivity.class));
		shadowOf(timeline).clickMenuItem(R.id.action_drafts);
		assertFalse(listensOnceClosed(timeline, CloudDraftActivity.class));
		shadowOf(timeline).clickMenuItem(R.id.action_compose);
		// Chooses the dialog's second item to reach the compose screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(listensOnceClosed(timeline, CloudComposeActivity.class));
	}
}
