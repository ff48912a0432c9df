/*
 * Tests the two profile lists, FolksActivity for followers and MyFolksActivity for those followed,
 * on one's own profile and on another user's. Users and follows are created through the API. A
 * profile is opened and each list is opened from its count, then read through its grid adapter.
 * Scrolling to the last item loads the next page, and the row buttons show "+" or "-" for whether
 * the viewer follows that user. The last test opens a set of screens and checks that each
 * unregisters from the event bus when closed with Back.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.intentservices.AddFriendService;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** FolksActivity and MyFolksActivity: the folks (followers) and myfolks (followed) of a profile; screens closed with Back let go of the event bus. */
public class FolksActivityTest extends AppTestBase {

	/** Registers count users named prefix1, prefix2, …; returns their ids. */
	private static String[] users(String prefix, int count) {
		String[] ids = new String[count];
		for (int i = 0; i < count; i++) {
			// The display name is "User n", while the login name is the prefix plus n, the name
			// rowNamed finds.
			ids[i] = register(prefix + (i + 1), "pw", prefix + (i + 1) + "@mail.example", "User " + (i + 1));
		}
		return ids;
	}

	/** The profile's folks or myfolks count, tapped; returns the list it opens once filled. */
	private static <T extends Activity> T tap(ProfileActivity profile, int wrapper, Class<T> list) throws Exception {
		profile.findViewById(wrapper).performClick();
		T opened = next(profile, list);
		// A list opens before its data arrives, so the caller waits until the grid has an adapter.
		waitUntil(() -> grid(opened).getAdapter() != null);
		return opened;
	}

	private static GridView grid(Activity list) {
		// The grid id depends on which of the two list screens is passed.
		return (GridView) list.findViewById(list instanceof FolksActivity ? R.id.folks_gridview : R.id.myfolks_gridview);
	}

	/** Scrolls to the end of the grid, waits for the count it should then hold and shows its end. */
	private static void scrollToEnd(Activity list, int expected) throws Exception {
		// Selecting the last loaded item is what makes the list fetch its next page.
		grid(list).setSelection(grid(list).getAdapter().getCount() - 1);
		waitUntil(() -> grid(list).getAdapter().getCount() == expected);
		// Selecting the new last item brings the added rows into view, so rowNamed can find them.
		grid(list).setSelection(expected - 1);
	}

	/** Waits until the screen shows this message, the time going on meanwhile (a Crouton shows once those before it are gone). */
	private static void says(Activity screen, String message) throws Exception {
		waitUntil(() -> {
			// Each poll advances the main looper by 500 ms, so queued Croutons expire and the next
			// one can show.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return screenText(screen).contains(message + "\n");
		});
	}

	private static String button(View row) {
		return ((Button) row.findViewById(R.id.add_friend_btn)).getText().toString();
	}

	@Test
	public void ownFolksPageInAndAFollowFromARowShowsInOnesMyFolks() throws Exception {
		String prefix = unique("fan");
		String me = unique("ann");
		String ann = register(me, "pw", me + "@mail.example", "Ann Lee");
		// Twelve followers are two more than the first page of ten.
		for (String fan : users(prefix, 12)) {
			followAs(fan, ann);
		}
		ProfileActivity profile = timelineMenu(loginAs(me, "pw"), R.id.action_profile, ProfileActivity.class);

		FolksActivity folks = tap(profile, R.id.folks_wrapper, FolksActivity.class);
		assertEquals(10, grid(folks).getAdapter().getCount());
		scrollToEnd(folks, 12);
		// The first fan's row is scrolled back into view before it is looked up.
		grid(folks).setSelection(0);
		View row = rowNamed(grid(folks), prefix + 1);
		assertEquals("+", button(row));
		row.findViewById(R.id.add_friend_btn).performClick();
		// The button flips at once, before the follow request runs.
		assertEquals("-", button(row));
		// The follow is sent by AddFriendService, which must run before myfolks can list it.
		runService(AddFriendService.class);

		MyFolksActivity myFolks = tap(profile, R.id.myfolks_wrapper, MyFolksActivity.class);
		assertEquals(1, grid(myFolks).getAdapter().getCount());
		View followed = rowNamed(grid(myFolks), prefix + 1);
		// fan1 follows Ann and Ann now follows fan1, so "-" is shown with one folk and one myfolk.
		assertEquals("- 1/1", button(followed) + " " + ((TextView) followed.findViewById(R.id.folks_num_id)).getText()
				+ "/" + ((TextView) followed.findViewById(R.id.my_folks_num_id)).getText());
	}

	@Test
	public void anotherUsersListsShowWhomTheViewerFollowsAndOpenTheirProfiles() throws Exception {
		String prefix = unique("idol");
		String[] idols = users(prefix, 12);
		String cal = unique("cal");
		String calId = register(cal, "pw", cal + "@mail.example", "Cal Ng");
		String bob = unique("bob");
		String bobId = register(bob, "pw", bob + "@mail.example", "Bob Ray");
		for (String idol : idols) {
			followAs(bobId, idol);
		}
		followAs(calId, bobId);
		loginAs(bob, "pw");
		postCloud("Bob's cloud");
		String me = unique("ann");
		String ann = register(me, "pw", me + "@mail.example", "Ann Lee");
		followAs(ann, bobId);
		followAs(ann, idols[11]);
		loginAs(me, "pw");
		CloudActivity timeline = Robolectric.setupActivity(CloudActivity.class);
		ListView clouds = (ListView) timeline.findViewById(R.id.cloud_listview);
		waitUntil(() -> clouds.getChildCount() > 0);
		// Ann follows only Bob and an idol with no clouds, so the timeline's only cloud is Bob's
		// and its picture opens his profile.
		clouds.getChildAt(0).findViewById(R.id.profpic).performClick();
		ProfileActivity his = next(timeline, ProfileActivity.class);

		FolksActivity folks = tap(his, R.id.folks_wrapper, FolksActivity.class);
		// Bob's followers are Cal and Ann.
		assertEquals(2, grid(folks).getAdapter().getCount());
		assertEquals("+", button(rowNamed(grid(folks), cal)));
		// The viewer's own row has no follow button text.
		assertEquals("", button(rowNamed(grid(folks), me)));

		MyFolksActivity myFolks = tap(his, R.id.myfolks_wrapper, MyFolksActivity.class);
		// Bob follows twelve users, and the first page holds ten of them.
		assertEquals(10, grid(myFolks).getAdapter().getCount());
		assertEquals("+", button(rowNamed(grid(myFolks), prefix + 1)));
		scrollToEnd(myFolks, 12);
		View followed = rowNamed(grid(myFolks), prefix + 12);
		// Ann follows the twelfth idol, so that row shows "-".
		assertEquals("-", button(followed));
		followed.findViewById(R.id.pic).performClick();
		// A tap on a row's picture starts a screen with that user's id as the "user_id" extra.
		assertEquals(idols[11], shadowOf(myFolks).getNextStartedActivity().getStringExtra("user_id"));
	}

	@Test
	public void aProfileWithNoFolksSaysSoOnBothLists() throws Exception {
		ProfileActivity profile = timelineMenu(loginAs(account("Ann"), "pw"), R.id.action_profile, ProfileActivity.class);
		// An empty list shows the same message on both screens.
		says(tap(profile, R.id.folks_wrapper, FolksActivity.class), "Cannot find your folks. !");
		says(tap(profile, R.id.myfolks_wrapper, MyFolksActivity.class), "Cannot find your folks. !");
	}

	@Test
	public void screensClosedWithBackLetGoOfTheEventBus() throws Exception {
		ListContactFromHPActivity contacts = loginAs(account("Ann"), "pw");
		// The cloud includes the user's own id followed by a space, and its timeline row's mention
		// view then opens MentionActivity below.
		postCloud("Note to self", currentUserId() + " ", "", "", "", "");
		List<ActivityController<? extends Activity>> screens = new ArrayList<>();
		ProfileActivity profile = timelineMenu(contacts, R.id.action_profile, ProfileActivity.class);
		profile.findViewById(R.id.folks_wrapper).performClick();
		screens.add(opened(profile, FolksActivity.class));
		profile.findViewById(R.id.myfolks_wrapper).performClick();
		screens.add(opened(profile, MyFolksActivity.class));
		// The long press is made only once the profile has loaded its name.
		waitUntil(() -> ((TextView) profile.findViewById(R.id.txtFullName)).length() > 0);
		profile.findViewById(R.id.profile_picture).performLongClick();
		screens.add(opened(profile, ProfileImageDetailActivity.class));
		CloudActivity timeline = timeline(contacts);
		rowNamed((ListView) timeline.findViewById(R.id.cloud_listview), "Ann").findViewById(R.id.mention_users).performClick();
		screens.add(opened(timeline, MentionActivity.class));
		shadowOf(timeline).clickMenuItem(R.id.action_notif);
		screens.add(opened(timeline, NotifActivity.class));
		CloudComposeActivity compose = compose(timeline(contacts), false);
		compose.findViewById(R.id.mention_users).performClick();
		screens.add(opened(compose, CloudMentionUserActivity.class));
		timeline = timeline(contacts);
		shadowOf(timeline).clickMenuItem(R.id.action_postcard_offline);
		ActivityController<PostcardDataActivity> designs = opened(timeline, PostcardDataActivity.class);
		// The ok button is pressed only after all ten postcard designs have loaded.
		waitUntil(() -> ((GridView) designs.get().findViewById(R.id.postcard_gridview)).getCount() == 10);
		designs.get().findViewById(R.id.ok_button).performClick();
		screens.add(opened(designs.get(), PostcardFormActivity.class));
		// The designs screen is added after the form it opened, so the form is closed first.
		screens.add(designs);
		for (ActivityController<? extends Activity> screen : screens) {
			closeWithBack(screen);
			// The screen's class name labels a failure, showing which screen is still registered.
			assertFalse(screen.get().getClass().getSimpleName(), EventBus.getDefault().isRegistered(screen.get()));
		}
	}
}
