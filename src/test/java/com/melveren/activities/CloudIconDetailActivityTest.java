package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.intentservices.AddCloudIconService;
import com.fenvilia.intentservices.RemoveCloudIconService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A cloud icon group's screen: what it shows, downloading and removing a free group, buying a paid one. */
public class CloudIconDetailActivityTest extends AppTestBase {

	/** A new user logs in and, from compose's cloud icon, opens this group from the tab at this position. */
	private static CloudIconDetailActivity groupAs(String name, int tab, String title) throws Exception {
		CloudComposeActivity compose = compose(timeline(loginAs(account(name), "pw")), false);
		compose.findViewById(R.id.cloud_icon).performClick();
		CloudIconMainActivity main = next(compose, CloudIconMainActivity.class);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
		// Idling lets the pager create the tab's fragment before its view is read.
		shadowOf(Looper.getMainLooper()).idle();
		View row = rowWith((ListView) page(main, tab).getView().findViewById(R.id.cloudicon_free_listview), R.id.cloud_icon_title, title);
		CloudIconDetailActivity group;
		// The backend answers the screen's requests only once it is open: its detail is still to come.
		synchronized (backend()) {
			row.performClick();
			group = next(main, CloudIconDetailActivity.class);
		}
		// Services started while opening are dropped, so later runs take only the service the
		// button starts.
		dropStartedServices();
		return group;
	}

	private static String text(CloudIconDetailActivity group, int id) {
		return ((TextView) group.findViewById(id)).getText().toString();
	}

	/** Presses the group's button, runs the service it starts and waits for the toast. */
	private static void press(CloudIconDetailActivity group, Class<? extends android.app.IntentService> service, String toast) throws Exception {
		group.findViewById(R.id.cloud_download).performClick();
		runService(service);
		// The service answers through a posted toast, so the test waits for it.
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFreeGroupIsShownDownloadedAndRemoved() throws Exception {
		CloudIconDetailActivity group = groupAs("Tari", 3, "Weather Friends");
		// Back on the Loading dialog, then Download before the detail is in: nothing happens.
		ShadowDialog.getLatestDialog().cancel();
		group.findViewById(R.id.cloud_download).performClick();
		// No service was started for the Download pressed before the detail came in.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		waitUntil(() -> text(group, R.id.cloud_icon_title).equals("Weather Friends"));
		assertEquals("Rina Hartono", text(group, R.id.cloud_icon_designer));
		assertEquals("Sun, rain and snow clouds for every mood", text(group, R.id.cloud_icon_desc));
		assertEquals("+62215550101", text(group, R.id.cloud_icon_pnumber));
		assertEquals("rina@icons.example", text(group, R.id.cloud_icon_email));
		// facebook, twitter and website; no instagram
		assertEquals(3, ((GridView) group.findViewById(R.id.cloud_icon_detail_gridview_info)).getCount());
		GridView icons = (GridView) group.findViewById(R.id.cloud_icon_detail_gridview);
		// The group's two icons are drawn.
		waitUntil(() -> icons.getChildCount() == 2);
		assertEquals("Download", text(group, R.id.cloud_download));

		press(group, AddCloudIconService.class, "Download success");
		// A completed download turns the button into Remove, and a removal turns it back.
		assertEquals("Remove", text(group, R.id.cloud_download));
		press(group, RemoveCloudIconService.class, "Remove success");
		assertEquals("Download", text(group, R.id.cloud_download));
	}

	@Test
	public void aPaidGroupIsAddedOnlyOnceCheckoutBuysIt() throws Exception {
		CloudIconDetailActivity group = groupAs("Sekar", 2, "Ocean Life");
		// The layout's button already says Download; the title tells that the group's detail is in.
		waitUntil(() -> text(group, R.id.cloud_icon_title).equals("Ocean Life") && text(group, R.id.cloud_download).equals("Download"));
		// The top-up of 25000 covers the 10.000 price once approved.
		requestTopUp("25000");
		assertTrue(backend().approveTopUp(currentUserId()));

		group.findViewById(R.id.cloud_download).performClick();
		CheckOutActivity checkout = next(group, CheckOutActivity.class);
		waitUntil(() -> ((TextView) checkout.findViewById(R.id.item_title)).getText().toString().equals("Ocean Life"));
		assertEquals("Rp 10.000", ((TextView) checkout.findViewById(R.id.item_price)).getText().toString());
		// Nothing is added before checkout answers.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);
		checkout.findViewById(R.id.buy_btn).performClick();
		// Checkout asks twice, the purchase first and then the success, in this order.
		answer("Are sure want to buy this item ?", AlertDialog.BUTTON_POSITIVE);
		answer("Checkout success !", AlertDialog.BUTTON_POSITIVE);
		// Only checkout's result makes the group screen start the add service.
		returnResult(group, checkout);
		runService(AddCloudIconService.class);
		waitUntil(() -> "Download success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Remove", text(group, R.id.cloud_download));
		assertEquals(View.VISIBLE, group.findViewById(R.id.cloud_download).getVisibility());
	}
}
