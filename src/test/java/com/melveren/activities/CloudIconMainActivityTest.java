package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.intentservices.AddCloudIconService;
import com.fenvilia.intentservices.CloudIconGroupService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.LocalDate;

/** The cloud icon picker: its tabs (paged on the UI thread, again when shown again), picking an icon for a cloud, and scanning printed codes. */
public class CloudIconMainActivityTest extends AppTestBase {

	/** A new user logs in and opens compose's cloud icon; returns the compose screen (the picker is its next activity). */
	private static CloudComposeActivity composeAs(String name) throws Exception {
		return compose(timeline(loginAs(account(name), "pw")), false);
	}

	private static CloudIconMainActivity picker(CloudComposeActivity compose) {
		compose.findViewById(R.id.cloud_icon).performClick();
		return next(compose, CloudIconMainActivity.class);
	}

	/** Shows the tab at this position and returns its list. */
	private static ListView tab(CloudIconMainActivity main, int position, int listId) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
		// Idling lets the pager create the page before its view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) page(main, position).getView().findViewById(listId);
	}

	/** Waits until the tab at this position lists this many groups, the next groups the tabs ask for fetched on a worker thread as the host runs services. */
	private static void lists(CloudIconMainActivity main, int position, int groups) throws Exception {
		waitUntil(() -> {
			// Each requested page is fetched on a worker thread. The lists are checked after each
			// fetch, before any next layout can throw.
			while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
				runServiceInBackground(CloudIconGroupService.class);
				inStep(main);
			}
			return ((ListView) page(main, position).getView().findViewById(listId(position))).getCount() == groups;
		});
	}

	private static int listId(int position) {
		// Only Top has its own list id; Own, New and Free share one.
		return position == 1 ? R.id.cloudicon_top_listview : R.id.cloudicon_free_listview;
	}

	/** Each tab's list still shows as many rows as its adapter holds: a ListView throws on its next layout when rows were added on another thread. */
	private static void inStep(CloudIconMainActivity main) {
		// There are four tabs: 0 Own, 1 Top, 2 New, 3 Free.
		for (int position = 0; position < 4; position++) {
			Fragment page = page(main, position);
			// A tab the pager has dropped has no fragment or no view.
			ListView list = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(listId(position));
			if (list != null && list.getAdapter() != null) {
				assertEquals(list.getAdapter().getCount(), list.getCount());
			}
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** In the group's screen, taps the icon at this position, then its zoomed picture; returns the group's screen. */
	private static CloudIconDetailActivity pickIcon(CloudIconMainActivity main, View groupRow, int position) throws Exception {
		groupRow.performClick();
		CloudIconDetailActivity group = next(main, CloudIconDetailActivity.class);
		GridView icons = (GridView) group.findViewById(R.id.cloud_icon_detail_gridview);
		// The test waits until the icon at this position is drawn.
		waitUntil(() -> icons.getChildCount() > position);
		icons.getChildAt(position).findViewById(R.id.pic).performClick();
		// Tapping the zoomed picture picks the icon and sets the screen's result.
		group.findViewById(R.id.icon_pic_detail).performClick();
		return group;
	}

	/** Runs the services the screens started (the next pages they ask for), as the host would; true. */
	private static boolean runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Each service is built from the class its intent names and run at once on this
			// thread.
			Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent).create().handleIntent();
		}
		// Always true, so it can lead an && inside a waitUntil condition.
		return true;
	}

	private static int middle(Bitmap picture) {
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	@Test
	public void anOwnedIconPickedThroughTheTabsIsPostedWithTheCloudAndAnExpiredGroupIsRefused() throws Exception {
		CloudComposeActivity compose = composeAs("Ika");
		addIconGroup("6");
		addIconGroup("4");
		CloudIconMainActivity main = picker(compose);

		// Top, New and Free page on scrolling: all six groups, then the three free ones.
		ListView top = tab(main, 1, R.id.cloudicon_top_listview);
		// Each poll runs the services asked for so far, then counts the rows.
		waitUntil(() -> runStartedServices() && top.getCount() == 6);
		// New uses the free list id.
		ListView newest = tab(main, 2, R.id.cloudicon_free_listview);
		waitUntil(() -> runStartedServices() && newest.getCount() == 6);
		assertEquals("Merdeka Flags", text(rowWith(newest, R.id.cloud_icon_title, "Merdeka Flags"), R.id.cloud_icon_title));
		ListView free = tab(main, 3, R.id.cloudicon_free_listview);
		waitUntil(() -> runStartedServices() && free.getCount() == 3);
		assertEquals("Free", text(rowWith(free, R.id.cloud_icon_title, "Doodle Pack"), R.id.cloud_icon_price));

		// Own: the user's groups with how long each stays valid.
		ListView own = tab(main, 0, R.id.cloudicon_free_listview);
		assertEquals("Valid for 12 months", text(rowWith(own, R.id.cloud_icon_title, "Doodle Pack"), R.id.cloud_downloaded));
		View flags = rowWith(own, R.id.cloud_icon_title, "Merdeka Flags");
		assertEquals("Unlimited", text(flags, R.id.cloud_downloaded));

		CloudIconDetailActivity group = pickIcon(main, flags, 0);
		// Results go back in order: the group screen to the picker, then the picker to compose.
		returnResult(main, group);
		returnResult(compose, main);
		// The icon's group has a place, which becomes the cloud's.
		assertEquals("Lapangan Banteng, Jakarta", ((TextView) compose.findViewById(R.id.location)).getText().toString());
		assertEquals(Color.rgb(210, 30, 30), middle(picture((ImageView) compose.findViewById(R.id.cloud_icon))));
		((EditText) compose.findViewById(R.id.caption)).setText("Flags up");
		shadowOf(compose).clickMenuItem(R.id.action_next);
		answer("Cloud compose has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		CloudActivity timeline = next(compose, CloudActivity.class);
		ListView clouds = (ListView) timeline.findViewById(R.id.cloud_listview);
		View cloud = rowWith(clouds, R.id.caption, "Flags up");
		assertEquals("Lapangan Banteng, Jakarta", text(cloud, R.id.location));
		// The posted cloud's row shows the same icon colour as compose did.
		assertEquals(Color.rgb(210, 30, 30), middle(picture((ImageView) cloud.findViewById(R.id.cloud_icon))));

		// A Doodle Pack icon is picked, then the group's 365 days run out before the cloud is posted.
		CloudComposeActivity again = compose(timeline, false);
		CloudIconMainActivity main2 = picker(again);
		returnResult(main2, pickIcon(main2, rowWith(tab(main2, 0, R.id.cloudicon_free_listview), R.id.cloud_icon_title, "Doodle Pack"), 1));
		returnResult(again, main2);
		// 366 days ago is one day past the group's 365 days.
		backend().setIconGroupAddedOn(currentUserId(), "4", LocalDate.now().minusDays(366).toString());
		((EditText) again.findViewById(R.id.caption)).setText("Stars");
		shadowOf(again).clickMenuItem(R.id.action_next);
		waitUntil(() -> screenText(again).contains("Cloud icon is already expired. \n"));
		// The expired icon keeps the user on compose.
		assertTrue(shadowOf(again).getNextStartedActivity() == null);
		CloudIconMainActivity main3 = picker(again);
		// The Own tab now marks the group as expired.
		assertEquals("Expired", text(rowWith(tab(main3, 0, R.id.cloudicon_free_listview), R.id.cloud_icon_title, "Doodle Pack"), R.id.cloud_downloaded));
	}

	/** Waits for the message, the device reporting its fix at this place meanwhile. */
	private static void fixAt(CloudIconMainActivity main, double latitude, double longitude, String message) throws Exception {
		waitUntil(() -> {
			// The fix is reported on every poll, since the screen may start listening only after
			// the scan.
			deviceAt(latitude, longitude);
			return screenText(main).contains(message + "\n");
		});
	}

	/** A text of the scanned item's panel (the tabs' rows have views of the same ids). */
	private static String panelText(CloudIconMainActivity main, int id) {
		return text(main.findViewById(R.id.base_popup_layout), id);
	}

	@Test
	public void scannedCodesShowTheirGroupOrIconUnlessUsedOutsideTheirAreaOrBroken() throws Exception {
		CloudComposeActivity compose = composeAs("Yudi");
		CloudIconMainActivity main = picker(compose);

		// A paid group's printed code: its panel, icons and Download button.
		String partyCode = code("1|15000|2|" + System.nanoTime() % 100000);
		scan(main, partyCode);
		GridView icons = (GridView) main.findViewById(R.id.cloud_icon_detail_gridview);
		waitUntil(() -> icons.getChildCount() == 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.base_popup_layout).getVisibility());
		assertEquals("Party Clouds", panelText(main, R.id.cloud_icon_title));
		assertEquals("budi@icons.example", panelText(main, R.id.cloud_icon_email));
		Button download = (Button) main.findViewById(R.id.cloud_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		assertEquals("Download", download.getText().toString());

		// The same printed code again.
		scan(main, partyCode);
		// The repeated code is refused with this toast.
		waitUntil(() -> "Sequence sudah dipakai".equals(ShadowToast.getTextOfLatestToast()));

		// City Lights may only be scanned within 100 m of Monas; the device is in Bandung.
		scan(main, code("1|25000|3|" + System.nanoTime() % 100000));
		fixAt(main, -6.9147, 107.6098, "You are outside area");

		scan(main, "not a printed code");
		waitUntil(() -> screenText(main).contains("Scan barcode error !\n"));

		// An icon of Merdeka Flags, scanned at its place: shown zoomed, and used for the cloud.
		scan(main, code("2|601|" + System.nanoTime() % 100000));
		fixAt(main, -6.1703, 106.8351, "Scan barcode success !");
		assertEquals(View.VISIBLE, main.findViewById(R.id.opacity_layout).getVisibility());
		assertEquals("Flag", text(main.findViewById(R.id.opacity_layout), R.id.cloud_icon_list_title));
		main.findViewById(R.id.icon_pic_detail).performClick();
		assertEquals("601", shadowOf(main).getResultIntent().getStringExtra("ci_id"));
		returnResult(compose, main);
		assertEquals("Lapangan Banteng, Jakarta", ((TextView) compose.findViewById(R.id.location)).getText().toString());
	}

	@Test
	public void aPaidGroupScannedAfterAnIconAndAFreeGroupOffersDownloadAndItsZoomedIconCloses() throws Exception {
		CloudIconMainActivity main = picker(composeAs("Wira"));
		View zoom = main.findViewById(R.id.opacity_layout);
		scan(main, code("2|101|-3"));
		waitUntil(() -> zoom.getVisibility() == View.VISIBLE);
		scan(main, code("1|0|1|-1"));
		GridView icons = (GridView) main.findViewById(R.id.cloud_icon_detail_gridview);
		waitUntil(() -> "Weather Friends".equals(panelText(main, R.id.cloud_icon_title)) && icons.getChildCount() == 2);
		Button download = (Button) main.findViewById(R.id.cloud_download);
		// A free group offers no Download.
		assertEquals(View.GONE, download.getVisibility());

		// The old adapter is kept, so the wait below needs the paid group's icons, not the free
		// group's two icons.
		Object freeIcons = icons.getAdapter();
		scan(main, code("1|15000|2|" + System.nanoTime() % 100000));
		waitUntil(() -> "Party Clouds".equals(panelText(main, R.id.cloud_icon_title)) && icons.getAdapter() != freeIcons && icons.getChildCount() == 2);
		assertEquals(View.VISIBLE, download.getVisibility());
		icons.getChildAt(0).findViewById(R.id.pic).performClick();
		assertEquals("Balloon", text(zoom, R.id.cloud_icon_list_title));
		// The checked click fails if the zoomed view is not clickable; tapping it closes the view.
		shadowOf(zoom).checkedPerformClick();
		assertEquals(View.GONE, zoom.getVisibility());

		// The group is not bought, so the backend refuses it; the service answers from its worker thread.
		dropStartedServices();
		download.performClick();
		runServiceInBackground(AddCloudIconService.class);
		waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tabsTakeTheirNextGroupsOnTheUiThreadStartFromTheFirstAgainWhenShownAgainAndLeaveTheBusWithThePicker() throws Exception {
		CloudComposeActivity compose = composeAs("Ola");
		// Owning all five groups gives the Own tab five rows.
		for (String groupId : new String[] {"1", "2", "3", "4", "6"}) {
			backend().setIconGroupAddedOn(currentUserId(), groupId, LocalDate.now().toString());
		}
		compose.findViewById(R.id.cloud_icon).performClick();
		// The controller is kept so the picker can be closed with Back later.
		ActivityController<CloudIconMainActivity> picker = opened(compose, CloudIconMainActivity.class);
		CloudIconMainActivity main = picker.get();
		lists(main, 0, 5);
		tab(main, 1, R.id.cloudicon_top_listview);
		lists(main, 1, 6);
		tab(main, 2, R.id.cloudicon_free_listview);
		lists(main, 2, 6);
		tab(main, 3, R.id.cloudicon_free_listview);
		lists(main, 3, 3);
		// Shown again after the pager dropped them: Top (while Free showed) and, beside it, Own (while New showed); then New (while Own showed).
		tab(main, 1, R.id.cloudicon_top_listview);
		lists(main, 1, 6);
		lists(main, 0, 5);
		tab(main, 0, R.id.cloudicon_free_listview);
		tab(main, 2, R.id.cloudicon_free_listview);
		lists(main, 2, 6);

		// The pages are captured before closing, while the pager still holds them.
		Fragment[] pages = {page(main, 0), page(main, 1), page(main, 2), page(main, 3)};
		closeWithBack(picker);
		for (Fragment page : pages) {
			// A page still registered would go on receiving events after the picker is gone.
			assertFalse(page.getClass().getSimpleName(), EventBus.getDefault().isRegistered(page));
		}
	}
}
