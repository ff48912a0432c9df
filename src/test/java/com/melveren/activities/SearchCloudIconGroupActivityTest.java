package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.intentservices.SearchCloudIconService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** Searching cloud icon groups from the picker, and cloud icons from the Search screen's "Cloud Icon" tab; an icon's newer clouds pulled in. */
public class SearchCloudIconGroupActivityTest extends AppTestBase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The action bar's search box, from the menu the screen fills for the host. */
	private static SearchView searchBox(android.app.Activity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return (SearchView) menu.findItem(R.id.action_search).getActionView();
	}

	/** The "Cloud Icon" tab's list, shown. */
	private static ListView iconTab(SearchMainActivity search) {
		((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) page(search, 1).getView().findViewById(R.id.cloudicon_free_listview);
	}

	@Test
	public void groupsAreFoundByTheirDesignerAndIconsByTrendOrName() throws Exception {
		String username = account("Wulan");
		ListContactFromHPActivity contacts = loginAs(username, "pw");
		addIconGroup("1");
		postCloud("Rain again", "", "102", "", "", "");
		postCloud("Rain all day", "", "102", "", "", "");

		// The picker's search box: the groups Rina Hartono designed.
		CloudActivity timeline = timeline(contacts);
		CloudComposeActivity compose = compose(timeline, false);
		compose.findViewById(R.id.cloud_icon).performClick();
		CloudIconMainActivity main = next(compose, CloudIconMainActivity.class);
		searchBox(main).setQuery("rina", true);
		SearchCloudIconGroupActivity groups = next(main, SearchCloudIconGroupActivity.class);
		ListView found = (ListView) groups.findViewById(R.id.cloudicon_free_listview);
		waitUntil(() -> found.getCount() == 2);
		assertEquals("Free", text(rowWith(found, R.id.cloud_icon_title, "Weather Friends"), R.id.cloud_icon_price));
		rowWith(found, R.id.cloud_icon_title, "Doodle Pack").performClick();
		CloudIconDetailActivity doodle = next(groups, CloudIconDetailActivity.class);
		waitUntil(() -> text(doodle.getWindow().getDecorView(), R.id.cloud_icon_title).equals("Doodle Pack"));

		// The Search screen's Cloud Icon tab: trending icons with how many clouds use them.
		shadowOf(timeline).clickMenuItem(R.id.action_search);
		SearchMainActivity search = next(timeline, SearchMainActivity.class);
		View rainy = rowWith(iconTab(search), R.id.cloud_icon_title, "Rainy");
		assertEquals("2", text(rainy, R.id.cloud_icon_desc));
		dropStartedServices();
		rainy.performClick();
		SearchCloudIconActivity rain = next(search, SearchCloudIconActivity.class);
		runService(SearchCloudIconService.class);
		ListView rainClouds = (ListView) rain.findViewById(R.id.cloud_listview);
		waitUntil(() -> rainClouds.getChildCount() >= 2);
		assertEquals("Rain all day", text(rainClouds.getChildAt(0), R.id.caption));
		// Two newer rainy clouds pulled in: the reply reaches the list on the UI thread, newest on top.
		postCloud("Rain at dusk", "", "102", "", "", "");
		postCloud("Rain at night", "", "102", "", "", "");
		dropStartedServices();
		pull(rain);
		runServiceInBackground(SearchCloudIconService.class);
		assertEquals(rainClouds.getCount(), rainClouds.getAdapter().getCount());
		waitUntil(() -> rainClouds.getAdapter().getCount() == 5);
		assertEquals("Rain at night", text(rainClouds.getChildAt(0), R.id.caption));
		assertEquals("Rain at dusk", text(rainClouds.getChildAt(1), R.id.caption));

		// A typed query: an icon no cloud uses yet.
		searchBox(search).setQuery("bridge", true);
		View bridge = rowWith(iconTab(search), R.id.cloud_icon_title, "Old Bridge");
		dropStartedServices();
		bridge.performClick();
		SearchCloudIconActivity none = next(search, SearchCloudIconActivity.class);
		runService(SearchCloudIconService.class);
		waitUntil(() -> screenText(none).contains("There is no cloud icon found !\n"));
	}
}
