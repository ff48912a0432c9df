/*
 * Robolectric tests of the screen that lists the users a cloud mentions, reached through the
 * mention icon on a timeline row. One test posts a cloud naming two other users, then has a fresh
 * user follow the poster so the cloud appears on that user's timeline. It checks the row's mention
 * count, the grid's names in order, and the ProfileActivity intent that a tap starts. The other
 * test checks the empty message for a cloud that mentions nobody.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;

/** The users a cloud mentions, opened from its timeline row. */
public class MentionActivityTest extends AppTestBase {

	/** Registers a user named name and logs in as it; returns its id. */
	private static String user(String name) throws Exception {
		loginAs(account(name), "pw");
		return currentUserId();
	}

	/** Opens the mentioned users of the timeline's cloud by this owner. */
	private static MentionActivity mentionsOf(CloudActivity timeline, String owner) throws Exception {
		rowNamed((ListView) timeline.findViewById(R.id.cloud_listview), owner).findViewById(R.id.mention_users).performClick();
		return next(timeline, MentionActivity.class);
	}

	@Test
	public void theMentionIconListsTheMentionedUsersAndATapOpensOnesProfile() throws Exception {
		String cy = user("Cy"), dee = user("Dee"), bob = user("Bob");
		// user() leaves the last account logged in, so the poster is that account, and the mention
		// field lists the other two ids separated by spaces.
		postCloud("Team lunch", cy + " " + dee + " ", "", "", "", "");
		ListContactFromHPActivity suggestions = loginAs(account("Ann"), "pw");
		// Following the poster is what puts the cloud on the new user's timeline.
		followAs(currentUserId(), bob);
		CloudActivity timeline = timeline(suggestions);
		assertEquals("2", ((TextView) rowNamed((ListView) timeline.findViewById(R.id.cloud_listview), "Bob").findViewById(R.id.mention_num)).getText().toString());

		MentionActivity mentions = mentionsOf(timeline, "Bob");
		GridView users = (GridView) mentions.findViewById(R.id.user_list_gridview);
		// The grid fills after its load, so the test waits for both mentioned users to appear.
		waitUntil(() -> users.getChildCount() == 2);
		assertEquals("Cy, Dee", ((TextView) users.getChildAt(0).findViewById(R.id.fullname)).getText() + ", "
				+ ((TextView) users.getChildAt(1).findViewById(R.id.fullname)).getText());
		// Position 1 is the second mentioned user, and that user's id must arrive as the user_id
		// extra.
		users.performItemClick(users.getChildAt(1), 1, 0);
		Intent profile = shadowOf(mentions).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName() + " " + dee, profile.getComponent().getClassName() + " " + profile.getStringExtra("user_id"));
	}

	@Test
	public void aCloudMentioningNobodySaysThereIsNoMentionsUser() throws Exception {
		ListContactFromHPActivity suggestions = loginAs(account("Ann"), "pw");
		// The cloud is posted by the logged-in user with no mentions, and its row is then found by
		// that user's own name.
		postCloud("Just me");
		MentionActivity mentions = mentionsOf(timeline(suggestions), "Ann");

		waitUntil(() -> screenText(mentions).contains("There is no mentions user !\n"));
	}
}
