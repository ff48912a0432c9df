package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import de.greenrobot.event.EventBus;

/** SearchMainActivity's Folks tab: suggestions, paging through them, and the people search (its tab leaves the event bus with the screen); its Scan item. */
public class SearchMainActivityTest extends AppTestBase {

	/** Opens the search from the timeline's menu, after the login that opened these contact suggestions. */
	private static SearchMainActivity search(ListContactFromHPActivity contacts) {
		return timelineMenu(contacts, R.id.action_search, SearchMainActivity.class);
	}

	private static GridView grid(SearchMainActivity search) {
		return (GridView) search.findViewById(R.id.search_gridview);
	}

	private static String button(View row) {
		return ((Button) row.findViewById(R.id.add_friend_btn)).getText().toString();
	}

	/** The name on the first row, once the suggestions or results show. */
	private static String firstName(SearchMainActivity search) throws Exception {
		waitUntil(() -> grid(search).getChildCount() > 0);
		return ((TextView) grid(search).getChildAt(0).findViewById(R.id.fullname)).getText().toString();
	}

	/** Runs every service the app has started so far, in order, as the host would (scrolling may have asked for pages). */
	private static void runStartedServices() throws Exception {
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent).create().handleIntent();
		}
	}

	/** The action bar's search box, from the menu the screen fills for the host. */
	private static SearchView searchBox(SearchMainActivity search) {
		Menu menu = new RoboMenu(search);
		search.onCreateOptionsMenu(menu);
		return (SearchView) menu.findItem(R.id.action_search).getActionView();
	}

	@Test
	public void suggestionsAreThePeopleNotYetFollowedNewestFirstPagedAndFollowedFromARow() throws Exception {
		String me = unique("ann");
		register(me, "pw", me + "@mail.example", "Ann Lee");
		String prefix = unique("sug");
		String followed = null;
		for (int i = 1; i <= 12; i++) {
			followed = register(prefix + i, "pw", prefix + i + "@mail.example", "User " + i);
		}
		ListContactFromHPActivity contacts = loginAs(me, "pw");
		followAs(currentUserId(), followed);
		SearchMainActivity search = search(contacts);

		assertEquals(prefix + 11, firstName(search));
		assertEquals(10, grid(search).getAdapter().getCount());
		assertEquals("+", button(grid(search).getChildAt(0)));
		grid(search).setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
		waitUntil(() -> grid(search).getAdapter().getCount() > 10);
		grid(search).setSelection(10);
		rowNamed(grid(search), prefix + 1);

		grid(search).setSelection(0);
		View row = rowNamed(grid(search), prefix + 11);
		row.findViewById(R.id.add_friend_btn).performClick();
		assertEquals("-", button(row));
		runStartedServices();
		assertEquals(prefix + 10, firstName(search(contacts)));
	}

	@Test
	public void theSearchBoxFindsPeopleSaysWhenNobodyMatchesAndRefusesAnEmptyQuery() throws Exception {
		String zed = unique("zed");
		register(zed, "pw", zed + "@mail.example", "Zed Bo");
		String me = unique("ann");
		register(me, "pw", me + "@mail.example", "Ann Lee");
		SearchMainActivity search = search(loginAs(me, "pw"));
		waitUntil(() -> grid(search).getAdapter() != null);

		SearchView box = searchBox(search);
		box.setQuery(zed, true);
		waitUntil(() -> grid(search).getVisibility() == View.VISIBLE && grid(search).getAdapter().getCount() == 1);
		assertEquals("+", button(rowNamed(grid(search), zed)));

		box.setQuery(unique("nobody"), true);
		waitUntil(() -> screenText(search).contains("No results found\n"));

		// The search box submits no empty query by itself; the screen's own listener gets one as it would.
		search.onQueryTextSubmit("");
		waitUntil(() -> screenText(search).contains("Username is empty\n"));
	}

	@Test
	public void scannedCodesShowTheirGroupOrTheIconZoomedAndABrokenCodeAnError() throws Exception {
		String me = unique("ann");
		register(me, "pw", me + "@mail.example", "Ann Lee");
		SearchMainActivity search = search(loginAs(me, "pw"));

		// A group's printed code: its panel with its icons.
		scan(search, code("1|15000|2|7"));
		GridView icons = (GridView) search.findViewById(R.id.cloud_icon_detail_gridview);
		waitUntil(() -> icons.getChildCount() == 2);
		View panel = search.findViewById(R.id.base_popup_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Party Clouds", ((TextView) panel.findViewById(R.id.cloud_icon_title)).getText().toString());
		assertEquals("budi@icons.example", ((TextView) panel.findViewById(R.id.cloud_icon_email)).getText().toString());

		// An icon's printed code: the icon zoomed.
		scan(search, code("2|402|-3"));
		View zoomed = search.findViewById(R.id.opacity_layout);
		waitUntil(() -> zoomed.getVisibility() == View.VISIBLE && "Star".equals(((TextView) zoomed.findViewById(R.id.cloud_icon_list_title)).getText().toString()));

		// The group's code again: a tap zooms one of its icons, and a tap on the zoom closes it.
		scan(search, code("1|15000|2|7"));
		waitUntil(() -> icons.getChildCount() == 2);
		icons.getChildAt(1).findViewById(R.id.pic).performClick();
		assertEquals("Cake", ((TextView) zoomed.findViewById(R.id.cloud_icon_list_title)).getText().toString());
		shadowOf(zoomed).checkedPerformClick();
		assertEquals(View.GONE, zoomed.getVisibility());

		scan(search, "not a printed code");
		waitUntil(() -> screenText(search).contains("Scan barcode error !\n"));
	}

	@Test
	public void aClosedSearchsFolksTabTakesNoMoreEvents() throws Exception {
		CloudActivity timeline = timeline(loginAs(account("Ann"), "pw"));
		shadowOf(timeline).clickMenuItem(R.id.action_search);
		ActivityController<SearchMainActivity> search = opened(timeline, SearchMainActivity.class);
		Fragment folks = page(search.get(), 0);
		closeWithBack(search);
		assertFalse(EventBus.getDefault().isRegistered(folks));
	}
}
