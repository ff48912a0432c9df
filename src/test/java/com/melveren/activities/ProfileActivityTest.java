package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.api.CloudComposeHandler;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.intentservices.LoadMoreProfileCloudService;
import com.fenvilia.vo.CloudComposeVO;
import com.fenvilia.vo.FriendVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
