/*
 * Drives the postcard inbox screen end to end under Robolectric. One test fills the inbox with
 * eleven cards from another user. It checks the first page, the second page fetched by scrolling,
 * the detail view with its flip, and a long-press delete. The other test checks the empty messages
 * of the inbox, outbox and drafts for a fresh account. Each test logs in, reaches the inbox
 * through the timeline menu, and then alternates UI actions with explicit runs of
 * PostcardInboxService, waiting on the grid count or screen text between steps.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvilia.helpers.Constants;
import com.fenvilia.intentservices.PostcardInboxService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The postcard home: received cards, paged, a card's detail and back, deleting one; the empty inbox, outbox and drafts. */
public class PostcardInboxActivityTest extends AppTestBase {

	/**
	 * Reads the current text of a TextView by id; the cast throws if the id names some other kind
	 * of view.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void receivedCardsArePagedShownWithTheSenderAndDeletedWithALongPress() throws Exception {
		String cy = account("Cy");
		String dee = unique("dee");
		// Dee is only registered, never logged in, so the cards below go from Dee to Cy, the
		// logged-in user.
		String deeId = register(dee, "pw", dee + "@mail.example", "Dee");
		ListContactFromHPActivity contacts = loginAs(cy, "pw");
		// Eleven cards are one more than the first page's ten, so exactly one card is left for the
		// second page.
		for (int i = 1; i <= 11; i++) {
			sendPostcard(deeId, currentUserId(), "Note " + i);
		}

		PostcardInboxActivity inbox = timelineMenu(contacts, R.id.action_postcards, PostcardInboxActivity.class);
		GridView grid = (GridView) inbox.findViewById(R.id.gv);
		waitUntil(() -> grid.getCount() == 10);
		assertEquals("Dee", text(inbox, R.id.fullname));
		// The card shown after loading is Note 11, the last one sent, so Note 1 ends up at
		// position 10 once the second page arrives.
		assertEquals("Subject : Note 11", text(inbox, R.id.subject));
		assertEquals("From : Harbour", text(inbox, R.id.from_location));

		// Selecting the last loaded item and idling the main looper lets the grid ask for its next
		// page, which the service run then fetches.
		grid.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardInboxService.class);
		waitUntil(() -> grid.getCount() == 11);

		// Position 10 is the eleventh card, the one the second page brought.
		shadowOf(grid).performItemClick(10);
		assertEquals("Subject : Note 1", text(inbox, R.id.subject));
		inbox.findViewById(R.id.flip_button).performClick();
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.pcard_back).getVisibility());

		// Pages the grid asked for meanwhile (none left: 3101/3401) run first.
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
			runServiceInBackground(PostcardInboxService.class);
		}
		// The count drops from 11 to 10 right after confirming and before the service runs, so the
		// card leaves the grid first and the backend delete follows.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		answer(Constants.DELETE_PCARD_INBOX, AlertDialog.BUTTON_POSITIVE);
		assertEquals(10, grid.getCount());
		runServiceInBackground(PostcardInboxService.class);
		waitUntil(() -> screenText(inbox).contains("Postcard has been deleted !\n"));
	}

	@Test
	public void withNothingSentReceivedOrSavedTheInboxOutboxAndDraftsSaySo() throws Exception {
		String eve = account("Eve");
		PostcardInboxActivity inbox = timelineMenu(loginAs(eve, "pw"), R.id.action_postcards, PostcardInboxActivity.class);
		// A fresh account has sent, received and saved nothing, so each of the three screens must
		// show its empty message.
		waitUntil(() -> screenText(inbox).contains("There's no postcard inbox yet.\n"));

		shadowOf(inbox).clickMenuItem(R.id.action_outbox);
		PostcardOutboxActivity outbox = next(inbox, PostcardOutboxActivity.class);
		waitUntil(() -> text(outbox, R.id.m_text).equals("There's no postcard outbox yet."));
		assertEquals(View.VISIBLE, outbox.findViewById(R.id.m_text).getVisibility());

		// Both the outbox and the drafts are opened from the inbox's menu, not from each other.
		shadowOf(inbox).clickMenuItem(R.id.action_draft);
		PostcardDraftActivity drafts = next(inbox, PostcardDraftActivity.class);
		// Unlike the inbox and outbox, the drafts text is checked at once, with no wait.
		assertTrue(screenText(drafts).contains("There's no draft postcard yet\n"));
	}
}
