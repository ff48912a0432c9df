/*
 * Robolectric tests of the contact-suggestion screen that a new user's login opens. A row appears
 * for each phone contact whose email matches a registered account. The row's button follows or
 * unfollows that account, and the backend sees each change only once the matching intent service
 * is run explicitly. The helpers install fake contacts, log in, wait for the grid to fill, and
 * read a row back as "name followers/followed". The counts are checked on a newly set-up activity
 * rather than on the row that was clicked.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvilia.intentservices.AddFriendService;
import com.fenvilia.intentservices.RemoveFriendService;
import com.melveren.AppTestBase;
import com.melveren.FakeContacts;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListContactFromHPActivityTest extends AppTestBase {

	/** Waits until the suggestions screen has filled its grid; returns the first row. */
	private static View firstRow(ListContactFromHPActivity suggestions) throws Exception {
		GridView grid = (GridView) suggestions.findViewById(R.id.list_contact_gridview);
		// Rows appear only once the screen's load finishes, so this polls for children instead of
		// reading them at once.
		waitUntil(() -> grid.getChildCount() > 0);
		// Three contacts are installed, but exactly one row is expected: the user's own email and
		// the address nobody registered are not listed.
		assertEquals(1, grid.getAdapter().getCount());
		return grid.getChildAt(0);
	}

	/** The row's name, then its folks (followers) / myfolks (followed) counts. */
	private static String shown(View row) {
		return ((TextView) row.findViewById(R.id.fullname)).getText() + " " + ((TextView) row.findViewById(R.id.folks_num_id)).getText()
				+ "/" + ((TextView) row.findViewById(R.id.my_folks_num_id)).getText();
	}

	/** A new user with friend's email in the phone's contacts (beside its own and one nobody on the app has) logs in. */
	private static ListContactFromHPActivity suggestionsOf(String friend) throws Exception {
		String me = account("Me");
		FakeContacts.install(me + "@mail.example", friend + "@mail.example", "nobody@mail.example");
		return loginAs(me, "pw");
	}

	@Test
	public void contactsOnTheAppCanBeFollowedAndUnfollowed() throws Exception {
		String friend = unique("fay");
		register(friend, "pw", friend + "@mail.example", "Fay Tan");
		View row = firstRow(suggestionsOf(friend));
		// Neither count has moved yet: zero followers and zero followed.
		assertEquals("Fay Tan 0/0", shown(row));

		Button button = (Button) row.findViewById(R.id.friend_btn);
		button.performClick();
		// The label flips to "-" on the click itself, before AddFriendService has been run against
		// the backend.
		assertEquals("-", button.getText().toString());
		runService(AddFriendService.class);
		// After the service runs, a fresh load shows one follower for the friend, while the
		// followed count stays 0.
		assertEquals("Fay Tan 1/0", shown(firstRow(Robolectric.setupActivity(ListContactFromHPActivity.class))));

		// The same button object is clicked again, so this click unfollows, and
		// RemoveFriendService brings the follower count back to 0.
		button.performClick();
		assertEquals("+", button.getText().toString());
		runService(RemoveFriendService.class);
		assertEquals("Fay Tan 0/0", shown(firstRow(Robolectric.setupActivity(ListContactFromHPActivity.class))));
	}

	@Test
	public void followingAPrivateAccountWaitsForApproval() throws Exception {
		String owner = unique("pia");
		register(owner, "pw", owner + "@mail.example", "Pia Ko");
		loginAs(owner, "pw");
		// makeAccountPrivate acts on whoever is logged in, so it must come after loginAs(owner)
		// and before suggestionsOf logs in the new user.
		makeAccountPrivate();
		ListContactFromHPActivity suggestions = suggestionsOf(owner);

		firstRow(suggestions).findViewById(R.id.friend_btn).performClick();
		runService(AddFriendService.class);

		// The dialog is read only after the service has run, because that is the point where the
		// follow request reaches the backend.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Approval", shadowOf(dialog).getTitle().toString());
		assertEquals("Your friend request has been sent. Waiting for approval.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aPhoneWithNoContactOnTheAppSaysSoAndItsContactsAreClosedAfterReading() throws Exception {
		// A unique name that was never registered, so none of the three installed contacts matches
		// an account.
		ListContactFromHPActivity suggestions = suggestionsOf(unique("nobody"));

		waitUntil(() -> screenText(suggestions).contains("There is no result\n"));
		// Every cursor the screen took from the fake contacts must already be closed by the time
		// the empty message shows.
		for (Cursor read : FakeContacts.cursors) {
			assertTrue(read.isClosed());
		}
	}

	@Test
	public void aRowReusedForAnotherContactShowsThatContactsButton() throws Exception {
		String fay = account("Fay"), gus = account("Gus");
		FakeContacts.install(fay + "@mail.example", gus + "@mail.example");
		GridView grid = (GridView) loginAs(account("Me"), "pw").findViewById(R.id.list_contact_gridview);
		// Both installed contacts are registered, so two rows are expected.
		waitUntil(() -> grid.getChildCount() == 2);
		View followed = grid.getChildAt(0);
		followed.findViewById(R.id.friend_btn).performClick();
		runService(AddFriendService.class);

		// The grid hands the followed contact's row to the other contact, as on scrolling, and back.
		View reused = grid.getAdapter().getView(1, followed, grid);
		// When row 0 is passed in as the convertView for position 1, the reused view must show the
		// second contact's "+", not the "-" left over from the first contact.
		assertEquals("+", ((Button) reused.findViewById(R.id.friend_btn)).getText().toString());
		reused.findViewById(R.id.friend_btn).performClick();
		runService(AddFriendService.class);
		// Binding back to position 0 must show "-" again, because the first contact is still
		// followed.
		assertEquals("-", ((Button) grid.getAdapter().getView(0, reused, grid).findViewById(R.id.friend_btn)).getText().toString());
	}
}
