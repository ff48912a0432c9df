/*
 * Drives the postcard outbox screen, reached from the inbox's menu, through two scenarios. In the
 * first, eleven sent cards are paged ten then one, shown with their receiver, flipped both ways
 * and one is deleted by long press. In the second, an empty outbox is opened, probed and closed
 * before a second outbox with two cards is opened and a card deleted. The shared deleteFirst
 * helper drains every service start still queued before the long press and then waits for the
 * deletion message. The second test checks that closing the empty instance does not keep that
 * message from reaching the later one.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvilia.intentservices.PostcardOutboxService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The sent cards: paged, a card's detail and back, deleting one; an empty outbox's blank card opens nothing, and once closed it takes no later message. */
public class PostcardOutboxActivityTest extends AppTestBase {

	/**
	 * Reads a TextView's current text from the outbox by id.
	 */
	private static String text(PostcardOutboxActivity outbox, int id) {
		return ((TextView) outbox.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the pages the grid asked for meanwhile (none left: 3101/3401), deletes the first card with
	 * a long press, which leaves left cards, and waits for the outbox's message.
	 */
	private static void deleteFirst(PostcardOutboxActivity outbox, int left) throws Exception {
		GridView grid = (GridView) outbox.findViewById(R.id.gv);
		// Each pass runs one queued service start; the loop stops only when none is left, so the
		// run after the dialog handles the start that the delete queued.
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
			runServiceInBackground(PostcardOutboxService.class);
		}
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		answer("Are you sure to delete this postcard outbox ?", AlertDialog.BUTTON_POSITIVE);
		// The grid shrinks as soon as the dialog is confirmed, before any service run reaches the
		// backend.
		assertEquals(left, grid.getCount());
		runServiceInBackground(PostcardOutboxService.class);
		waitUntil(() -> screenText(outbox).contains("Postcard has been deleted !\n"));
	}

	@Test
	public void sentCardsArePagedShownWithTheReceiverAndDeletedWithALongPress() throws Exception {
		String bea = unique("bea");
		String beaId = register(bea, "pw", bea + "@mail.example", "Bea");
		String abe = account("Abe");
		ListContactFromHPActivity contacts = loginAs(abe, "pw");
		// Abe follows Bea before any card is sent; the second test also follows before sending.
		followAs(currentUserId(), beaId);
		for (int i = 1; i <= 11; i++) {
			sendPostcard(currentUserId(), beaId, "Card " + i);
		}

		PostcardInboxActivity home = timelineMenu(contacts, R.id.action_postcards, PostcardInboxActivity.class);
		shadowOf(home).clickMenuItem(R.id.action_outbox);
		PostcardOutboxActivity outbox = next(home, PostcardOutboxActivity.class);
		GridView grid = (GridView) outbox.findViewById(R.id.gv);
		// Ten of the eleven cards arrive on the first page.
		waitUntil(() -> grid.getCount() == 10);
		assertEquals("Bea", text(outbox, R.id.fullname));
		assertEquals("To : Bea", text(outbox, R.id.to));
		assertEquals("Subject : Card 11", text(outbox, R.id.subject));
		assertEquals("From :  : Harbour", text(outbox, R.id.from_location));

		grid.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardOutboxService.class);
		// The page reaches the list on the UI thread only, so until then the grid and its list agree.
		assertEquals(grid.getCount(), grid.getAdapter().getCount());
		waitUntil(() -> grid.getCount() == 11);

		// Position 10 holds Card 1, the card the second page brought.
		shadowOf(grid).performItemClick(10);
		assertEquals("Subject : Card 1", text(outbox, R.id.subject));
		// Two clicks of the same button flip to the back and then to the front again.
		outbox.findViewById(R.id.flip_button).performClick();
		assertEquals(View.VISIBLE, outbox.findViewById(R.id.pcard_back).getVisibility());
		outbox.findViewById(R.id.flip_button).performClick();
		assertEquals(View.VISIBLE, outbox.findViewById(R.id.pcard_front).getVisibility());

		// Deleting one of the eleven cards leaves ten.
		deleteFirst(outbox, 10);
	}

	@Test
	public void anOutboxClosedWhileEmptyDoesNotHoldUpTheDeleteMessageOfTheNextOne() throws Exception {
		String cy = unique("cy");
		String cyId = register(cy, "pw", cy + "@mail.example", "Cy");
		ListContactFromHPActivity contacts = loginAs(account("Dee"), "pw");
		PostcardInboxActivity home = timelineMenu(contacts, R.id.action_postcards, PostcardInboxActivity.class);
		shadowOf(home).clickMenuItem(R.id.action_outbox);
		// opened returns the controller rather than the activity, so the test can later press back
		// on it and close it.
		ActivityController<PostcardOutboxActivity> empty = opened(home, PostcardOutboxActivity.class);
		waitUntil(() -> screenText(empty.get()).contains("There's no postcard outbox yet.\n"));
		// The blank card's handwriting, long-pressed, has nothing to open.
		empty.get().findViewById(R.id.handwriting).performLongClick();
		assertNull(shadowOf(empty.get()).getNextStartedActivity());
		// This first instance is closed before any card exists; the outbox opened below is a new
		// activity.
		closeWithBack(empty);

		// Only now does Dee follow Cy and send two cards, so the reopened outbox shows exactly
		// two.
		followAs(currentUserId(), cyId);
		sendPostcard(currentUserId(), cyId, "First");
		sendPostcard(currentUserId(), cyId, "Second");
		shadowOf(home).clickMenuItem(R.id.action_outbox);
		PostcardOutboxActivity outbox = next(home, PostcardOutboxActivity.class);
		GridView grid = (GridView) outbox.findViewById(R.id.gv);
		waitUntil(() -> grid.getCount() == 2);
		// Deleting one of two leaves one; the wait inside deleteFirst fails if the deletion
		// message never reaches this newer outbox.
		deleteFirst(outbox, 1);
	}
}
