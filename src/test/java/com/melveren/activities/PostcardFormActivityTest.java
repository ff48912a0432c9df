/*
 * Robolectric tests of the send-a-postcard flow, from choosing a design through the recipient
 * picker, the form, the paint screen and checkout, ending in the outbox, inbox, timeline or
 * drafts. chooseDesign opens a designs screen from the timeline menu, waits for the chosen front's
 * file, then shows the overlay and presses OK. What opens next depends on the menu entry: the
 * picker for online cards, the form for printed ones, and the paint screen for timeline ones. draw
 * and checkout each complete a child activity and pass its result back with returnResult, so the
 * calling screen continues as if the user had returned.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.helpers.Constants;
import com.fenvilia.intentservices.PostcardSelectUserService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.catrobat.paintroid.MainActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Choosing a recipient (paged; a closed picker takes no later page; a search keeps to its matches), filling the form and sending a card: free online, printed (offline) and to the timeline, paid through checkout; the form's checks; drafts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostcardFormActivityTest extends AppTestBase {

	/** Registers a user named name and logs in as it; returns the contact suggestions the login opens. */
	private static ListContactFromHPActivity login(String name) throws Exception {
		return loginAs(account(name), "pw");
	}

	/** Opens the designs of this kind from the timeline's menu, taps the design at position, shows its overlay and presses OK. */
	private static PostcardDataActivity chooseDesign(ListContactFromHPActivity contacts, int menuItem, int position) throws Exception {
		PostcardDataActivity designs = timelineMenu(contacts, menuItem, PostcardDataActivity.class);
		GridView grid = (GridView) designs.findViewById(R.id.postcard_gridview);
		waitUntil(() -> grid.getCount() == 10);
		shadowOf(grid).performItemClick(position);
		// As a user looks at it for a while: its front is in the postcards folder by then.
		waitUntil(() -> new File(Constants.POSTCARDS_FOLDER, "pcard_" + (position + 1) + "_front.png").exists());
		// Each click is followed by idling the main looper: the tap on the detail shows the
		// overlay, and its OK starts the next screen.
		designs.findViewById(R.id.postcard_detail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		designs.findViewById(R.id.ok_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return designs;
	}

	/** Draws in the paint stand-in the activity opened and presses Done. */
	private static void draw(Activity from) {
		MainActivity paint = next(from, MainActivity.class);
		// Child 0 of the content's first view is the control pressed here; the timeline test reads
		// the picture from child 1.
		ViewGroup page = (ViewGroup) ((ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0);
		page.getChildAt(0).performClick();
		returnResult(from, paint);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Checkout of the form's card: waits for the bill, buys and confirms; hands the result back to the form. */
	private static void checkout(Activity form, int totalId, String total) throws Exception {
		CheckOutActivity checkout = next(form, CheckOutActivity.class);
		// The total appears once the bill loads, so it is polled; the field differs by screen,
		// grand_total for printed cards and item_price for the timeline card.
		waitUntil(() -> total.equals(((TextView) checkout.findViewById(totalId)).getText().toString()));
		checkout.findViewById(R.id.buy_btn).performClick();
		// Two dialogs are answered in turn: first the purchase confirmation, then the success
		// notice.
		answer("Are sure want to buy this item ?", AlertDialog.BUTTON_POSITIVE);
		answer("Checkout success !", AlertDialog.BUTTON_POSITIVE);
		returnResult(form, checkout);
	}

	/** The raw reply of a backend path for this user (what the timeline's handler reads). */
	private static String reply(String path, String userId) throws Exception {
		// Sends user_id as a form body to the local backend on its port; setDoOutput makes
		// HttpURLConnection send the request as a POST.
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + backend().port() + "/index.php/" + path).openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("user_id=" + userId).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = post.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aFreeOnlineCardToAFolkGoesToTheOutboxAndTheFolksInboxWithAPush() throws Exception {
		// Two accounts are logged in only to obtain their ids; the account logged in last follows
		// both, so the picker lists two folks.
		login("Gus");
		String gus = currentUserId();
		String gwenUser = account("Gwen");
		loginAs(gwenUser, "pw");
		String gwen = currentUserId();
		ListContactFromHPActivity contacts = login("Hal");
		String hal = currentUserId();
		followAs(hal, gus);
		followAs(hal, gwen);

		PostcardDataActivity designs = chooseDesign(contacts, R.id.action_postcard_online, 0);
		PostcardSelectUserActivity recipient = next(designs, PostcardSelectUserActivity.class);
		ListView folks = (ListView) recipient.findViewById(R.id.user_list);
		waitUntil(() -> folks.getChildCount() == 2);
		type(recipient, R.id.search, "gwe");
		recipient.findViewById(R.id.search_btn).performClick();
		// The search narrows the two folks to one, and tapping that match prefills the form's
		// receiver name.
		waitUntil(() -> folks.getChildCount() == 1);
		shadowOf(folks).performItemClick(0);
		PostcardFormActivity form = next(recipient, PostcardFormActivity.class);
		assertEquals("Gwen", ((EditText) form.findViewById(R.id.recv_nm)).getText().toString());

		type(form, R.id.subject1, "Greetings");
		form.findViewById(R.id.handwriting_btn).performClick();
		// The handwriting button opens the paint screen, and draw returns its result to the form
		// before Next is pressed.
		draw(form);
		shadowOf(form).clickMenuItem(R.id.action_next);
		answer("Postcard has been posted successfully !", AlertDialog.BUTTON_POSITIVE);
		PostcardOutboxActivity outbox = next(form, PostcardOutboxActivity.class);
		waitUntil(() -> ((GridView) outbox.findViewById(R.id.gv)).getCount() == 1);
		assertEquals("Gwen", ((TextView) outbox.findViewById(R.id.fullname)).getText().toString());
		// The recipient's latest push starts with "4|" followed by the sender's id.
		assertTrue(backend().lastPushFor(gwen).startsWith("4|" + hal + "|"));

		PostcardDataActivity again = timelineMenu(contacts, R.id.action_postcard_online, PostcardDataActivity.class);
		GridView grid = (GridView) again.findViewById(R.id.postcard_gridview);
		waitUntil(() -> grid.getCount() == 10);
		shadowOf(again).clickMenuItem(R.id.recent_postcard);
		// After sending, the sender's recent list holds exactly the one design that was used.
		waitUntil(() -> grid.getCount() == 1);

		// Logging in as the recipient and opening the inbox from the menu shows the received card
		// with its sender and subject.
		PostcardInboxActivity inbox = timelineMenu(loginAs(gwenUser, "pw"), R.id.action_postcards, PostcardInboxActivity.class);
		waitUntil(() -> ((GridView) inbox.findViewById(R.id.gv)).getCount() == 1);
		assertEquals("Hal", ((TextView) inbox.findViewById(R.id.fullname)).getText().toString());
		assertEquals("Subject : Greetings", ((TextView) inbox.findViewById(R.id.subject)).getText().toString());
	}

	@Test
	public void aPickerClosedWithoutFolksLeavesTheNextOnePagingToTheEnd() throws Exception {
		ListContactFromHPActivity contacts = login("Ned");
		PostcardDataActivity designs = chooseDesign(contacts, R.id.action_postcard_online, 0);
		ActivityController<PostcardSelectUserActivity> none = opened(designs, PostcardSelectUserActivity.class);
		waitUntil(() -> screenText(none.get()).contains("Cannot find your folks. !\n"));
		// A picker that found no folks is closed with Back before the second picker is opened.
		closeWithBack(none);

		String ned = currentUserId();
		followNewFolks(ned, 12);
		PostcardSelectUserActivity recipient = next(chooseDesign(contacts, R.id.action_postcard_online, 0), PostcardSelectUserActivity.class);
		ListView folks = (ListView) recipient.findViewById(R.id.user_list);
		// After 12 follows the first page shows 10; scrolling to index 9 and running the service
		// loads the remaining 2.
		waitUntil(() -> folks.getCount() == 10);
		folks.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardSelectUserService.class);
		waitUntil(() -> folks.getCount() == 12);
	}

	@Test
	public void aSearchedPickerKeepsToItsMatchesWhenScrolled() throws Exception {
		ListContactFromHPActivity contacts = login("Pia");
		String pia = currentUserId();
		// 25 folks are more than two pages of ten, enough for the search to be scrolled.
		followNewFolks(pia, 25);
		PostcardSelectUserActivity recipient = next(chooseDesign(contacts, R.id.action_postcard_online, 0), PostcardSelectUserActivity.class);
		searchKeepsToItsMatchesWhenScrolled(recipient, (ListView) recipient.findViewById(R.id.user_list));
	}

	@Test
	public void aPrintedCardIsPaidWithShipmentAndPrintingAtCheckoutAndListedUnderOffline() throws Exception {
		ListContactFromHPActivity contacts = login("Ida");
		requestTopUp("50000");
		assertTrue(backend().approveTopUp(currentUserId()));

		PostcardDataActivity designs = chooseDesign(contacts, R.id.action_postcard_offline, 0);
		PostcardFormActivity form = next(designs, PostcardFormActivity.class);
		type(form, R.id.recv_nm, "Jon Reyes");
		type(form, R.id.subject1, "Hello Jon");
		type(form, R.id.address, "12 Harbour Street");
		type(form, R.id.zipcode, "40115");
		((CheckBox) form.findViewById(R.id.msg_checked)).setChecked(true);
		shadowOf(form).clickMenuItem(R.id.action_next);
		checkout(form, R.id.grand_total, "Rp 15.000");
		answer("Postcard has been posted successfully !", AlertDialog.BUTTON_POSITIVE);
		PostcardOutboxActivity outbox = next(form, PostcardOutboxActivity.class);
		// The outbox opens on the offline list for a printed card.
		assertEquals("offline_pcard", outbox.getIntent().getStringExtra("pcard_type"));
		waitUntil(() -> ((GridView) outbox.findViewById(R.id.gv)).getCount() == 1);
		assertEquals("Jon Reyes", ((TextView) outbox.findViewById(R.id.fullname)).getText().toString());
	}

	@Test
	public void aPaidTimelineCardIsDrawnOnBoughtAndPostedAsACloudWithItsPostcard() throws Exception {
		ListContactFromHPActivity contacts = login("Kit");
		requestTopUp("50000");
		assertTrue(backend().approveTopUp(currentUserId()));

		// Position 6 is a priced design whose files are named pcard_7.
		PostcardDataActivity designs = chooseDesign(contacts, R.id.action_postcard_timeline, 6);
		MainActivity paint = next(designs, MainActivity.class);
		ViewGroup page = (ViewGroup) ((ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 of the paint page shows the side to be drawn on, and its centre pixel is
		// compared with the seed colour.
		Bitmap side = ((BitmapDrawable) ((ImageView) page.getChildAt(1)).getDrawable()).getBitmap();
		int shown = side.getPixel(side.getWidth() / 2, side.getHeight() / 2);
		// The cached copy may be a JPEG: its colour within a few steps of the seed's.
		assertTrue(Math.abs(Color.red(shown) - 190) + Math.abs(Color.green(shown) - 110) + Math.abs(Color.blue(shown) - 40) < 8);
		page.getChildAt(0).performClick();
		returnResult(designs, paint);
		CloudComposeActivity compose = next(designs, CloudComposeActivity.class);
		type(compose, R.id.caption, "Autumn is here");
		shadowOf(compose).clickMenuItem(R.id.action_next);
		// The timeline card's bill is read from item_price.
		checkout(compose, R.id.item_price, "Rp 10.000");
		answer("Cloud compose has been posted successfully !", AlertDialog.BUTTON_POSITIVE);
		String timeline = reply("cloud/get", currentUserId());
		// The timeline reply must carry pcard_id 7 and ci_id pcard7, which is position 6 plus one.
		assertTrue(timeline, timeline.contains("\"pcard_id\":\"7\"") && timeline.contains("\"ci_id\":\"pcard7\""));
	}

	@Test
	public void theFormChecksTheReceiverSubjectAddressAndAgreementInTurn() throws Exception {
		PostcardFormActivity form = next(chooseDesign(login("Lou"), R.id.action_postcard_offline, 1), PostcardFormActivity.class);
		// Each step presses Next, answers the expected dialog, then fills the field named in the
		// step so the next check is reached; the 21-character subject trips the length limit
		// before a shorter one replaces it.
		String[][] steps = {
				{"To should not be blank.", "recv_nm", "Mia Tan"},
				{"Subject should not be blank.", "subject1", "A subject of 21 chars"},
				{"Subject should not be more than 20 characters.", "subject1", "Hello Mia"},
				{"Address should not be blank.", "address", "3 Hill Road"},
				{"Please read the agreement and clicked the checked. ", null, null}};
		for (String[] step : steps) {
			shadowOf(form).clickMenuItem(R.id.action_next);
			answer(step[0], AlertDialog.BUTTON_POSITIVE);
			if (step[1] != null) {
				// The step's field name is resolved to a view id at runtime through getIdentifier.
				type(form, form.getResources().getIdentifier(step[1], "id", form.getPackageName()), step[2]);
			}
		}
		// The last step fills nothing, so the agreement stays unticked and no screen is started.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aFormLeftWithBackIsSavedAsADraftThatReopensFilledAndIsDeletedWithALongPress() throws Exception {
		PostcardFormActivity form = next(chooseDesign(login("Max"), R.id.action_postcard_offline, 3), PostcardFormActivity.class);
		type(form, R.id.recv_nm, "Noor Ali");
		type(form, R.id.subject1, "See you soon");
		form.onBackPressed();
		answer("Save to draft ?", AlertDialog.BUTTON_POSITIVE);
		// Answering yes to the save prompt stores the draft and opens the inbox.
		PostcardInboxActivity home = next(form, PostcardInboxActivity.class);

		shadowOf(home).clickMenuItem(R.id.action_draft);
		PostcardDraftActivity drafts = next(home, PostcardDraftActivity.class);
		GridView grid = (GridView) drafts.findViewById(R.id.draft_gridview);
		assertEquals(1, grid.getCount());
		assertEquals("Noor Ali", ((TextView) rowNamed(grid, "Noor Ali").findViewById(R.id.fullname)).getText().toString());
		shadowOf(grid).performItemClick(0);
		PostcardFormActivity reopened = next(drafts, PostcardFormActivity.class);
		assertEquals("See you soon", ((EditText) reopened.findViewById(R.id.subject1)).getText().toString());
		assertEquals("Noor Ali", ((EditText) reopened.findViewById(R.id.recv_nm)).getText().toString());
		// The draft keeps the design chosen at position 3 as pcard_id "4".
		assertEquals("4", reopened.getIntent().getStringExtra("pcard_id"));

		shadowOf(home).clickMenuItem(R.id.action_draft);
		PostcardDraftActivity again = next(home, PostcardDraftActivity.class);
		GridView list = (GridView) again.findViewById(R.id.draft_gridview);
		// The grid's long-click listener is called directly for row 0; after the delete is
		// confirmed, the grid is empty and the empty text shows.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		answer("Are you sure to delete this postcard draft ?", AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getCount());
		assertTrue(screenText(again).contains("There's no draft postcard yet\n"));
	}
}
