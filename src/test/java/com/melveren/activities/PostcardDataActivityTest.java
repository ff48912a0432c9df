/*
 * Robolectric tests of the postcard designs screen, run with native graphics so bitmaps hold real
 * pixels. Design pictures are identified by the colour of their centre pixel, compared with known
 * seed colours or with the no_data drawable's own centre. Paging works by scrolling to index 9,
 * idling the looper, running PostcardDataService in the background, and waiting for the grid's
 * count to grow. Search, the recent list and scanned printed codes all reuse the same grid and
 * detail picture.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilia.api.CheckOutHandler;
import com.fenvilia.intentservices.PostcardDataService;
import com.fenvilia.vo.CheckOutVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The postcard designs screen: the list, paging, a design's front, price and back, search, recent and its pages; scanning a printed code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostcardDataActivityTest extends AppTestBase {

	/** A new user logs in and opens the designs screen of this kind from the timeline's menu, once its first page shows. */
	private static PostcardDataActivity designs(String name, int menuItem) throws Exception {
		String username = unique(name.toLowerCase());
		register(username, "pw", username + "@mail.example", name);
		PostcardDataActivity designs = timelineMenu(loginAs(username, "pw"), menuItem, PostcardDataActivity.class);
		// The first page holds ten designs, and callers rely on that before scrolling to position
		// 9.
		waitUntil(() -> grid(designs).getCount() == 10);
		return designs;
	}

	private static GridView grid(PostcardDataActivity designs) {
		return (GridView) designs.findViewById(R.id.postcard_gridview);
	}

	/** Clicks the view and lets the UI thread run (ButterKnife takes one click until its next message). */
	private static void click(PostcardDataActivity designs, int id) {
		designs.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(PostcardDataActivity designs, int id) {
		return ((TextView) designs.findViewById(id)).getText().toString();
	}

	/** Waits until the big picture is a seed picture of this colour (the fronts and backs are plain colours). */
	private static void shows(PostcardDataActivity designs, int color) throws Exception {
		ImageView detail = (ImageView) designs.findViewById(R.id.postcard_detail);
		waitUntil(() -> {
			// Each poll advances the main looper by 200 ms so delayed image loading can post its
			// result; the centre pixel then decides the match.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Bitmap shown = picture(detail);
			return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == color;
		});
	}

	/** Waits until the big picture is the no_data picture. */
	private static void showsNoData(PostcardDataActivity designs) throws Exception {
		// The drawable is decoded so its exact centre colour can be compared instead of a
		// hard-coded value.
		Bitmap noData = BitmapFactory.decodeResource(designs.getResources(), R.drawable.no_data);
		shows(designs, noData.getPixel(noData.getWidth() / 2, noData.getHeight() / 2));
	}

	@Test
	public void designsArePagedShownWithPriceAndBackSearchedAndRecentOnesListed() throws Exception {
		PostcardDataActivity designs = designs("Dana", R.id.action_postcard_online);
		GridView grid = grid(designs);
		shows(designs, Color.rgb(230, 120, 60));

		// Selecting index 9 reaches the end of the first page of ten, which asks for the next
		// page.
		grid.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardDataService.class);
		// Right after the service starts, the grid and its adapter must still agree on the count;
		// the second page then brings the total to 12.
		assertEquals(grid.getCount(), grid.getAdapter().getCount());
		waitUntil(() -> grid.getCount() == 12);

		// Item 2 of the combined list: its front shows first, then a tap on the detail reveals the
		// overlay with price, title and author.
		shadowOf(grid).performItemClick(2);
		shows(designs, Color.rgb(40, 40, 90));
		click(designs, R.id.postcard_detail);
		assertEquals("Rp 15.000", text(designs, R.id.pcard_price));
		assertEquals("City Lights", text(designs, R.id.pcard_title));
		assertEquals("nadia", text(designs, R.id.postcard_by));
		click(designs, R.id.flip_button);
		// The flip button swaps the big picture to the design's back, which has its own colour.
		shows(designs, Color.rgb(148, 148, 173));
		shadowOf(grid).performItemClick(0);
		click(designs, R.id.postcard_detail);
		// Back on item 0, whose price reads "Free".
		assertEquals("Free", text(designs, R.id.pcard_price));

		designs.findViewById(R.id.postcard_detail).performLongClick();
		Intent full = shadowOf(designs).getNextStartedActivity();
		assertEquals(CloudImageDetailActivity.class.getName(), full.getComponent().getClassName());
		// Files are named from position plus one, so item 0's front is pcard_1_front.png.
		assertTrue(full.getStringExtra("img").endsWith("/files/pcard_1_front.png"));

		// Clearing the started-service queue means the later null peek sees only what the search
		// started.
		dropStartedServices();
		((EditText) designs.findViewById(R.id.search)).setText("ocean");
		click(designs, R.id.search_btn);
		waitUntil(() -> grid.getCount() == 1);
		shows(designs, Color.rgb(30, 120, 180));
		// Under the match no page of the whole list is asked for.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		((EditText) designs.findViewById(R.id.search)).setText("volcano");
		click(designs, R.id.search_btn);
		// A search with no match leaves the detail picture on no_data.
		showsNoData(designs);

		shadowOf(designs).clickMenuItem(R.id.recent_postcard);
		// A new user has no recent designs, so the grid empties and the detail falls back to
		// no_data.
		waitUntil(() -> grid.getCount() == 0);
		showsNoData(designs);

		shadowOf(designs).clickMenuItem(R.id.list_postcard);
		// The list menu item starts a new PostcardDataActivity, which shows the first page of ten.
		PostcardDataActivity all = next(designs, PostcardDataActivity.class);
		waitUntil(() -> grid(all).getCount() == 10);
	}

	@Test
	public void recentDesignsPageFromTheirSecondPageAfterTheWholeListWasPaged() throws Exception {
		PostcardDataActivity designs = designs("Gil", R.id.action_postcard_online);
		requestTopUp("50000");
		// The top-up is approved so that the priced designs below can be bought.
		assertTrue(backend().approveTopUp(currentUserId()));
		// Eleven designs posted to the timeline, the priced ones bought first: 11 recent ones.
		String[][] cards = {{"1", "0"}, {"2", "0"}, {"3", "15000"}, {"4", "0"}, {"5", "20000"}, {"6", "0"}, {"7", "10000"}, {"8", "0"}, {"9", "0"}, {"11", "0"}, {"12", "5000"}};
		for (String[] card : cards) {
			// Only designs with a nonzero price go through checkout, each expected to return rc
			// "0"; every design is then posted as a cloud.
			if (!"0".equals(card[1])) {
				CheckOutVO buy = new CheckOutVO();
				buy.setUserId(currentUserId());
				buy.setItemType("PC");
				buy.setItemId(card[0]);
				buy.setAmount(card[1]);
				assertEquals("0", CheckOutHandler.checkOut(buy).get("rc"));
			}
			postCloudAs(currentUserId(), "Card " + card[0], "", "", "", "", "", card[0]);
		}
		GridView grid = grid(designs);
		grid.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardDataService.class);
		waitUntil(() -> grid.getCount() == 12);
		// The whole list is paged to 12 first, and started services are then dropped so the recent
		// list's paging comes only from the service started below.
		dropStartedServices();

		shadowOf(designs).clickMenuItem(R.id.recent_postcard);
		// Of the 11 recent designs the first page shows 10, and scrolling to index 9 fetches the
		// 11th from the second page.
		waitUntil(() -> grid.getCount() == 10);
		grid.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardDataService.class);
		waitUntil(() -> grid.getCount() == 11);
	}

	@Test
	public void aValidPrintedCodeOpensItsCardWhoseOkAsksForTheRecipient() throws Exception {
		PostcardDataActivity designs = designs("Eli", R.id.action_postcard_online);
		// The scanned code's text is handed to the screen, and a recognised code starts
		// PostcardDetailActivity.
		scan(designs, code("3|6|1"));
		waitUntil(() -> shadowOf(designs).peekNextStartedActivity() != null);
		PostcardDetailActivity card = next(designs, PostcardDetailActivity.class);
		assertEquals("Free", ((TextView) card.findViewById(R.id.pcard_price)).getText().toString());
		Bitmap front = picture((ImageView) card.findViewById(R.id.postcard_detail));
		assertEquals(Color.rgb(30, 120, 180), front.getPixel(front.getWidth() / 2, front.getHeight() / 2));

		card.findViewById(R.id.ok_button).performClick();
		PostcardSelectUserActivity recipient = next(card, PostcardSelectUserActivity.class);
		assertEquals("6", recipient.getIntent().getStringExtra("pcard_id"));
		// The picker receives the design id and a price of "0", which matches the "Free" label.
		assertEquals("0", recipient.getIntent().getStringExtra("price"));
		// A new user has no folks, so the picker shows its empty message.
		waitUntil(() -> screenText(recipient).contains("Cannot find your folks. !\n"));
	}

	@Test
	public void aUsedOrUnknownCodeIsRefusedAndABrokenOneIsAScanError() throws Exception {
		PostcardDataActivity designs = designs("Fay", R.id.action_postcard_online);
		scan(designs, code("3|8|2"));
		waitUntil(() -> shadowOf(designs).peekNextStartedActivity() != null);
		next(designs, PostcardDetailActivity.class);

		// The same code is scanned a second time after its first use opened the card, and is now
		// refused with the invalid-code dialog.
		scan(designs, code("3|8|2"));
		waitUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && "Postcard QRcode is invalid".equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		scan(designs, code("3|99|1"));
		// A well-formed code for an unknown design shows no_data instead of a dialog.
		showsNoData(designs);

		scan(designs, "not a postcard code");
		// Text that is not a postcard code at all puts the scan-error message on screen.
		waitUntil(() -> screenText(designs).contains("Scan barcode error !\n"));

		// An unknown code leaves the chosen design's id for OK.
		PostcardDataActivity other = designs("Gus", R.id.action_postcard_online);
		scan(other, code("3|99|1"));
		showsNoData(other);
		other.findViewById(R.id.ok_button).performClick();
		// OK still passes pcard_id "1", the design shown before the scan.
		assertEquals("1", shadowOf(other).getNextStartedActivity().getStringExtra("pcard_id"));
	}
}
