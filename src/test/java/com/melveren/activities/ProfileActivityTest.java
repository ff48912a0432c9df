package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.api.CloudComposeHandler;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.intentservices.AddFriendService;
import com.fenvilia.intentservices.LoadMoreProfileCloudService;
import com.fenvilia.intentservices.RemoveFriendService;
import com.fenvilia.vo.CloudComposeVO;
import com.fenvilia.vo.FriendVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** ProfileActivity: one's own profile and another's, their clouds, following and the pictures. */
public class ProfileActivityTest extends AppTestBase {

	/** The username of the user registered last. */
	private static String username;

	/** Registers a user with this full name and logs in as it; returns its id. */
	private static String user(String name) throws Exception {
		username = unique(name.toLowerCase().replace(' ', '_'));
		register(username, "pw", username + "@mail.example", name);
		loginAs(username, "pw");
		return currentUserId();
	}

	/** follower follows owner (friends/add, as the "+" button does). */
	private static void follow(String follower, String owner) {
		FriendVO request = new FriendVO();
		request.setUserId(follower);
		request.setFriendId(owner);
		FriendHandler.addFriend(request);
	}

	/** The logged-in user posts a text cloud through the app's compose handler. */
	private static void post(String caption) {
		CloudComposeVO cloud = new CloudComposeVO();
		cloud.setUserId(currentUserId());
		cloud.setCaption(caption);
		cloud.setImage("");
		cloud.setLocation("");
		cloud.setMentionUsers("");
		cloud.setIsLock("0");
		cloud.setCloudIconId("");
		cloud.setLatitude("");
		cloud.setLongitude("");
		cloud.setPostcardId("");
		assertEquals("0", CloudComposeHandler.post(cloud).get("rc"));
	}

	/** Opens one's own profile from the timeline's "My profile" and waits until it has loaded. */
	private static ProfileActivity myProfile() throws Exception {
		CloudActivity timeline = Robolectric.setupActivity(CloudActivity.class);
		shadowOf(timeline).clickMenuItem(R.id.action_profile);
		return loaded(next(timeline, ProfileActivity.class));
	}

	/** Waits until the profile shows its name and its clouds (or that there are none). */
	private static ProfileActivity loaded(ProfileActivity profile) throws Exception {
		waitUntil(() -> text(profile, R.id.txtFullName).length() > 0
				&& (clouds(profile).getAdapter() != null || text(profile, R.id.loading_info).startsWith("There's no cloud")));
		return profile;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ListView clouds(ProfileActivity profile) {
		return (ListView) profile.findViewById(R.id.cloudprofile_listview);
	}

	/** Name, join date, clouds, folks and myfolks, as the profile shows them. */
	private static String shown(ProfileActivity profile) {
		return text(profile, R.id.txtFullName) + ", " + text(profile, R.id.JoinDate) + ", " + text(profile, R.id.totalpost) + " clouds, "
				+ text(profile, R.id.Folks_num) + " folks, " + text(profile, R.id.MyFolks_num) + " myfolks";
	}

	/** Number of cloud rows, the footer left out. */
	private static int rows(ProfileActivity profile) {
		return clouds(profile).getAdapter().getCount() - clouds(profile).getFooterViewsCount();
	}

	/** Scrolls to the end of the clouds and runs the page request it starts. */
	private static void scrollToEnd(ProfileActivity profile) {
		clouds(profile).setSelection(clouds(profile).getAdapter().getCount() - 1);
		settleUi();
		runService(LoadMoreProfileCloudService.class);
		settleUi();
	}

	private static void settleUi() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void ownProfileFromTheTimelineShowsCountsAndPagesItsClouds() throws Exception {
		String bob = user("Bob Ray"), ann = user("Ann Lee");
		backend().setRegistrationDate(username, LocalDate.now().minusDays(3).toString());
		follow(bob, ann);
		for (int i = 1; i <= 12; i++) {
			post("cloud " + i);
		}

		ProfileActivity profile = myProfile();
		assertEquals("Ann Lee, 3 days ago, 12 clouds, 1 folks, 0 myfolks", shown(profile));
		assertTrue(profile.findViewById(R.id.Folks_Sign).getVisibility() != View.VISIBLE);
		assertEquals(10, rows(profile));

		scrollToEnd(profile);
		assertEquals(12, rows(profile));
		scrollToEnd(profile);
		assertEquals(12, rows(profile));
		assertEquals(0, clouds(profile).getFooterViewsCount());
	}

	@Test
	public void aProfileOpenedWithoutExtrasIsOnesOwnAndSaysWhenItHasNoCloud() throws Exception {
		user("Cid Moe");

		ProfileActivity profile = loaded(Robolectric.buildActivity(ProfileActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get());
		assertTrue(shown(profile).startsWith("Cid Moe, "));
		assertTrue(screenText(profile).contains("There's no cloud yet. !\n"));
	}

	/** Long-presses the profile's cloud row i, as a finger does. */
	private static void longPress(ProfileActivity profile, int i) throws Exception {
		ListView list = clouds(profile);
		waitUntil(() -> list.getChildCount() > i);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
	}

	@Test
	public void aLongPressDeletesOnlyOnesOwnCloud() throws Exception {
		String bob = user("Bob Ray");
		post("Bob's cloud");
		String ann = user("Ann Lee");
		follow(bob, ann);
		follow(ann, bob);
		post("first");
		post("second");

		ProfileActivity mine = myProfile();
		longPress(mine, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete: Are you sure to delete this cloud ?", shadowOf(confirm).getTitle() + ": " + shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> screenText(mine).contains("Delete cloud success !\n"));
		assertEquals(1, rows(mine));
		assertTrue(backend().lastPushFor(bob).startsWith("6|" + ann + "|"));
		assertTrue(shown(myProfile()).contains(", 1 clouds, "));

		// Bob's cloud, under Ann's on her timeline: his picture there opens his profile.
		CloudActivity timeline = Robolectric.setupActivity(CloudActivity.class);
		ListView rows = (ListView) timeline.findViewById(R.id.cloud_listview);
		waitUntil(() -> rows.getChildCount() > 1);
		rows.getChildAt(1).findViewById(R.id.profpic).performClick();
		ProfileActivity his = loaded(next(timeline, ProfileActivity.class));
		assertEquals("Bob Ray -", text(his, R.id.txtFullName) + " " + text(his, R.id.Folks_Sign));
		longPress(his, 0);
		assertEquals("Cannot delete this cloud !", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(his));
	}

	@Test
	public void theSignOnAnotherProfileFollowsAndUnfollowsAndAPrivateOneWaitsForApproval() throws Exception {
		String pia = user("Pia Ko");
		String piaName = username;
		makeAccountPrivate();
		post("Pia's cloud");
		String cal = user("Cal Ng");
		String calName = username;
		String ann = user("Ann Lee");
		follow(pia, ann);
		follow(cal, ann);
		ProfileActivity mine = myProfile();
		mine.findViewById(R.id.folks_wrapper).performClick();
		FolksActivity folks = next(mine, FolksActivity.class);
		GridView grid = (GridView) folks.findViewById(R.id.folks_gridview);

		rowNamed(grid, calName).findViewById(R.id.pic).performClick();
		ProfileActivity his = loaded(next(folks, ProfileActivity.class));
		assertEquals("Cal Ng, Today, 0 clouds, 0 folks, 1 myfolks +", shown(his) + " " + text(his, R.id.Folks_Sign));
		his.findViewById(R.id.Folks_Sign).performClick();
		assertEquals("-", text(his, R.id.Folks_Sign));
		runService(AddFriendService.class);
		rowNamed(grid, calName).findViewById(R.id.pic).performClick();
		his = loaded(next(folks, ProfileActivity.class));
		assertEquals("1 folks -", text(his, R.id.Folks_num) + " folks " + text(his, R.id.Folks_Sign));
		his.findViewById(R.id.Folks_Sign).performClick();
		assertEquals("+", text(his, R.id.Folks_Sign));
		runService(RemoveFriendService.class);

		rowNamed(grid, piaName).findViewById(R.id.pic).performClick();
		ProfileActivity hers = loaded(next(folks, ProfileActivity.class));
		assertEquals(View.VISIBLE, hers.findViewById(R.id.is_locked).getVisibility());
		assertTrue(screenText(hers).contains("There's no cloud yet. !\n"));
		hers.findViewById(R.id.Folks_Sign).performClick();
		assertEquals("Approval", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		runService(AddFriendService.class);
		assertTrue(backend().lastPushFor(pia).startsWith("5|" + ann + "|"));
	}
}
