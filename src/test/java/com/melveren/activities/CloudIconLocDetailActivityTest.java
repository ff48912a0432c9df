/*
 * Posts clouds as a new user, two with icon 602 and one plain, then follows the cloud icon taps
 * from the timeline. The plain cloud opens a screen with no map; the cloud with a place shows a
 * map marker, the place name and the icon's group and title. From there the test opens the icon's
 * group screen and the list of clouds posted with that icon.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.intentservices.RemoveCloudIconService;
import com.fenvilia.intentservices.SearchCloudIconService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A cloud's icon and place, and the clouds posted with that icon. */
public class CloudIconLocDetailActivityTest extends AppTestBase {

	/**
	 * Looking up through a window's decor view lets ids be found anywhere on the screen.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theIconAndPlaceOfACloudLeadToItsGroupAndToTheCloudsWithThatIcon() throws Exception {
		String username = account("Rani");
		ListContactFromHPActivity contacts = loginAs(username, "pw");
		addIconGroup("6");
		// The username makes these captions the test's own, so rowWith finds them among other
		// clouds.
		String torch = "Torch " + username;
		// postCloud takes the caption, an empty field, the icon id, the place name, then latitude
		// and longitude; the noon cloud has no place.
		postCloud(torch + " at dawn", "", "602", "Lapangan Banteng, Jakarta", "-6.1702", "106.835");
		postCloud(torch + " at noon", "", "602", "", "", "");
		postCloud("Plain " + username);
		CloudActivity timeline = timeline(contacts);
		ListView clouds = (ListView) timeline.findViewById(R.id.cloud_listview);

		// A cloud without an icon.
		rowWith(clouds, R.id.caption, "Plain " + username).findViewById(R.id.cloud_icon).performClick();
		CloudIconLocDetailActivity plain = next(timeline, CloudIconLocDetailActivity.class);
		assertEquals("A plain cloud icon", text(plain.findViewById(R.id.layout_ci_desc_no_loc), R.id.cloud_icon_title_no_loc));
		assertEquals(View.GONE, plain.findViewById(R.id.layout_map).getVisibility());

		// A cloud with an icon and a place: the map's marker, the icon's group and title.
		rowWith(clouds, R.id.caption, torch + " at dawn").findViewById(R.id.cloud_icon).performClick();
		CloudIconLocDetailActivity loc = next(timeline, CloudIconLocDetailActivity.class);
		assertEquals(View.VISIBLE, loc.findViewById(R.id.layout_map).getVisibility());
		assertTrue(screenText(loc).contains("Marker Lapangan Banteng, Jakarta at -6.1702, 106.835\n"));
		assertEquals("Lapangan Banteng, Jakarta", text(loc.getWindow().getDecorView(), R.id.locName));
		waitUntil(() -> text(loc.getWindow().getDecorView(), R.id.cloud_icon_title_loc).equals("Merdeka Flags"));
		assertEquals("Torch", text(loc.getWindow().getDecorView(), R.id.cloud_icon_desc_loc));

		loc.findViewById(R.id.cloudIcon).performClick();
		CloudIconDetailActivity group = next(loc, CloudIconDetailActivity.class);
		waitUntil(() -> text(group.getWindow().getDecorView(), R.id.cloud_icon_title).equals("Merdeka Flags"));
		// Services started while the group screen opened are dropped, so only the two Remove
		// services run below.
		dropStartedServices();
		// The group's Remove pressed twice before the answer: the second is refused, and that shows
		// too (the services answer from their worker threads).
		group.findViewById(R.id.cloud_download).performClick();
		group.findViewById(R.id.cloud_download).performClick();
		// One service runs for each click, both on worker threads, so the toast comes back from
		// there.
		runServiceInBackground(RemoveCloudIconService.class);
		runServiceInBackground(RemoveCloudIconService.class);
		waitUntil(() -> "Remove failed".equals(ShadowToast.getTextOfLatestToast()));
		// After the first Remove goes through, the button reads Download again.
		assertEquals("Download", text(group.getWindow().getDecorView(), R.id.cloud_download));

		// The clouds posted with the Torch, newest first.
		loc.findViewById(R.id.searchCi).performClick();
		SearchCloudIconActivity withTorch = next(loc, SearchCloudIconActivity.class);
		// The search service has to be run by hand before its results fill the list.
		runService(SearchCloudIconService.class);
		ListView list = (ListView) withTorch.findViewById(R.id.cloud_listview);
		waitUntil(() -> list.getChildCount() >= 2);
		// The noon cloud, posted later, comes first.
		assertEquals(torch + " at noon", text(list.getChildAt(0), R.id.caption));
		assertEquals(torch + " at dawn", text(list.getChildAt(1), R.id.caption));
	}
}
