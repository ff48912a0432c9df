/*
 * Covers clapping from the timeline. Bob posts a cloud, Ann follows him, and her taps on his row's
 * clap icon toggle the count and icon. ClapCloudService is run by hand, and reloading the timeline
 * confirms the backend kept the result. A long press opens the list of users who clapped, which
 * leads on to their profiles.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.intentservices.ClapCloudService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;

import java.time.Duration;

/** Clapping a cloud from the timeline, taking the clap back, and the list of who clapped. */
public class ClapCloudActivityTest extends AppTestBase {

	/** "count icon" of the timeline row of the cloud by this owner: "1 clap_48" or "0 unclap_48". */
	private static String clapOf(ListView clouds, String owner) throws Exception {
		View row = rowNamed(clouds, owner);
		Drawable icon = ((ImageView) row.findViewById(R.id.clap_icon)).getDrawable();
		// The icon is recognised by the resource id its bitmap was created from. A drawable that
		// is not a bitmap counts as 0 and reads as "?".
		int id = icon instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) icon).getBitmap()).getCreatedFromResId() : 0;
		return ((TextView) row.findViewById(R.id.clap_num)).getText() + " " + (id == R.drawable.clap_48 ? "clap_48" : id == R.drawable.unclap_48 ? "unclap_48" : "?");
	}

	/** Waits for the row's count and icon (Picasso delivers the icon in batches, so the clock moves on). */
	private static void assertClaps(String expected, ListView clouds, String owner) throws Exception {
		try {
			waitUntil(() -> {
				// Each poll moves the main looper's clock on by 200 ms, so batched image
				// deliveries get to run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return expected.equals(clapOf(clouds, owner));
			});
		} finally {
			// Asserting again in finally means that, if the wait times out, the failure shows the
			// expected and the actual text; the assertion error then replaces the wait's
			// exception.
			assertEquals(expected, clapOf(clouds, owner));
		}
	}

	/** The timeline's cloud list, once it shows a row. */
	private static ListView clouds(CloudActivity timeline) throws Exception {
		ListView clouds = (ListView) timeline.findViewById(R.id.cloud_listview);
		waitUntil(() -> clouds.getChildCount() > 0);
		return clouds;
	}

	@Test
	public void aTapClapsASecondTakesItBackTheBackendCountsAndALongPressListsWhoClapped() throws Exception {
		String bob = account("Bob"), ann = account("Ann");
		loginAs(bob, "pw");
		String bobId = currentUserId();
		postCloud("Morning run done");
		ListContactFromHPActivity suggestions = loginAs(ann, "pw");
		String annId = currentUserId();
		// Ann has to follow Bob for his cloud to appear on her timeline.
		followAs(annId, bobId);
		ListView clouds = clouds(timeline(suggestions));
		assertClaps("0 unclap_48", clouds, "Bob");

		rowNamed(clouds, "Bob").findViewById(R.id.clap_icon).performClick();
		assertClaps("1 clap_48", clouds, "Bob");
		runService(ClapCloudService.class);
		// A freshly opened timeline still shows the clap after the service ran, so the clap
		// reached the backend.
		assertClaps("1 clap_48", clouds(timeline(suggestions)), "Bob");
		String push = backend().lastPushFor(bobId);
		// The push to Bob has type 1, Ann's id, a number, one free field, her name and the
		// caption, each followed by "|".
		assertTrue(push, push.matches("1\\|" + annId + "\\|\\d+\\|[^|]*\\|Ann\\|Morning run done\\|"));

		CloudActivity timeline = timeline(suggestions);
		rowNamed(clouds(timeline), "Bob").findViewById(R.id.clap_icon).performLongClick();
		ClapCloudActivity clappers = next(timeline, ClapCloudActivity.class);
		GridView users = (GridView) clappers.findViewById(R.id.user_list_gridview);
		waitUntil(() -> users.getChildCount() == 1);
		assertEquals("Ann", ((TextView) users.getChildAt(0).findViewById(R.id.fullname)).getText().toString());
		// Tapping a clapper opens ProfileActivity with that user's id.
		users.performItemClick(users.getChildAt(0), 0, 0);
		Intent profile = shadowOf(clappers).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName() + " " + annId, profile.getComponent().getClassName() + " " + profile.getStringExtra("user_id"));

		rowNamed(clouds(timeline), "Bob").findViewById(R.id.clap_icon).performClick();
		assertClaps("0 unclap_48", clouds(timeline), "Bob");
		runService(ClapCloudService.class);
		assertClaps("0 unclap_48", clouds(timeline(suggestions)), "Bob");
	}

	@Test
	public void aCloudNobodyClappedSaysThereIsNoClap() throws Exception {
		ListContactFromHPActivity suggestions = loginAs(account("Ann"), "pw");
		postCloud("Quiet morning");
		CloudActivity timeline = timeline(suggestions);

		// Ann's own cloud, never clapped, is long-pressed.
		rowNamed(clouds(timeline), "Ann").findViewById(R.id.clap_icon).performLongClick();
		ClapCloudActivity clappers = next(timeline, ClapCloudActivity.class);
		waitUntil(() -> screenText(clappers).contains("There is no clap !\n"));
	}
}
