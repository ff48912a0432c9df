/*
 * Exercises the profile screen against the test backend. It covers the counts, join date and paged
 * clouds of one's own profile, and opening the screen with no extras. It covers deleting a cloud
 * by long press, which works only on one's own, and the follow sign on others' profiles, including
 * a private account that needs approval. It also covers picking, cropping, uploading and showing
 * the profile picture and the cover. The static username and contacts fields hold the last user
 * made by user(), which myProfile relies on, so user() must run first and each later call switches
 * the logged-in user. FakeMediaStore, registered under the media store authority, maps scanned
 * files to content Uris so the picture test can hand the activity real files.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilia.api.ProfileHandler;
import com.fenvilia.helpers.Constants;
import com.fenvilia.intentservices.AddFriendService;
import com.fenvilia.intentservices.LoadMoreProfileCloudService;
import com.fenvilia.intentservices.RemoveFriendService;
import com.fenvilia.vo.ProfileVO;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** ProfileActivity: one's own profile and another's, their clouds, following and the pictures. */
public class ProfileActivityTest extends AppTestBase {

	/** The username of the user registered last, and the contact suggestions its login opened. */
	private static String username;
	/**
	 * Set only by user(); myProfile reads it, so it stays null until user() has run once.
	 */
	private static ListContactFromHPActivity contacts;

	/** Registers a user with this full name and logs in as it; returns its id. */
	private static String user(String name) throws Exception {
		// The name is lowered and its spaces become underscores before unique() is applied, so
		// "Ann Lee" gives a username built from "ann_lee".
		username = unique(name.toLowerCase().replace(' ', '_'));
		register(username, "pw", username + "@mail.example", name);
		contacts = loginAs(username, "pw");
		// Read after login, so it is the id of the user just registered.
		return currentUserId();
	}

	/** Opens one's own profile from the timeline's "My profile" and waits until it has loaded. */
	private static ProfileActivity myProfile() throws Exception {
		return loaded(timelineMenu(contacts, R.id.action_profile, ProfileActivity.class));
	}

	/** Waits until the profile shows its name and its clouds (or that there are none). */
	private static ProfileActivity loaded(ProfileActivity profile) throws Exception {
		// Both conditions are needed: the name must be filled, and either the cloud list has an
		// adapter or the loading text says there are none; the name alone can appear before the
		// clouds do.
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
		// Joins five values into one line, e.g. "Ann Lee, 3 days ago, 12 clouds, 1 folks, 0
		// myfolks", so one assertion covers them all.
		return text(profile, R.id.txtFullName) + ", " + text(profile, R.id.JoinDate) + ", " + text(profile, R.id.totalpost) + " clouds, "
				+ text(profile, R.id.Folks_num) + " folks, " + text(profile, R.id.MyFolks_num) + " myfolks";
	}

	/** Number of cloud rows, the footer left out. */
	private static int rows(ProfileActivity profile) {
		// The adapter count includes footer rows; with 10 clouds and a loading footer it is 11,
		// and this returns 10.
		return clouds(profile).getAdapter().getCount() - clouds(profile).getFooterViewsCount();
	}

	/** Scrolls to the end of the clouds and runs the page request it starts. */
	private static void scrollToEnd(ProfileActivity profile) {
		// Selecting the last adapter position, footer included, is what makes the list ask for its
		// next page.
		clouds(profile).setSelection(clouds(profile).getAdapter().getCount() - 1);
		settleUi();
		// The first settle lets the list queue the request, and the second delivers the fetched
		// page to the list.
		runService(LoadMoreProfileCloudService.class);
		settleUi();
	}

	private static void settleUi() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ownProfileFromTheTimelineShowsCountsAndPagesItsClouds() throws Exception {
		// Bob is made first, then Ann; Ann stays logged in, so the clouds posted below and
		// myProfile are hers.
		String bob = user("Bob Ray"), ann = user("Ann Lee");
		// Moving the registration date three days back makes the join date read "3 days ago".
		backend().setRegistrationDate(username, LocalDate.now().minusDays(3).toString());
		// Bob following Ann gives Ann one folk and no myfolks.
		followAs(bob, ann);
		for (int i = 1; i <= 12; i++) {
			postCloud("cloud " + i);
		}

		ProfileActivity profile = myProfile();
		assertEquals("Ann Lee, 3 days ago, 12 clouds, 1 folks, 0 myfolks", shown(profile));
		assertTrue(profile.findViewById(R.id.Folks_Sign).getVisibility() != View.VISIBLE);
		// Only 10 of the 12 clouds load at first; the scroll below brings the other two.
		assertEquals(10, rows(profile));

		scrollToEnd(profile);
		assertEquals(12, rows(profile));
		// A long press on the loading row at the end deletes nothing.
		clouds(profile).getOnItemLongClickListener().onItemLongClick(clouds(profile), null, 12, 0);
		assertEquals(12, rows(profile));
		// A second scroll at the end finds no more clouds, keeps 12 rows and removes the footer.
		scrollToEnd(profile);
		assertEquals(12, rows(profile));
		assertEquals(0, clouds(profile).getFooterViewsCount());
	}

	@Test
	public void aProfileOpenedWithoutExtrasIsOnesOwnAndSaysWhenItHasNoCloud() throws Exception {
		user("Cid Moe");

		// The intent carries no extras, yet the profile shown is Cid Moe's, the logged-in user.
		ProfileActivity profile = loaded(Robolectric.buildActivity(ProfileActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get());
		assertTrue(shown(profile).startsWith("Cid Moe, "));
		assertTrue(screenText(profile).contains("There's no cloud yet. !\n"));
	}

	/** Long-presses the profile's cloud row i, as a finger does. */
	private static void longPress(ProfileActivity profile, int i) throws Exception {
		ListView list = clouds(profile);
		// getChildAt returns only views that are laid out, so the helper waits until row i exists.
		waitUntil(() -> list.getChildCount() > i);
		// Calls the list's listener directly, with i as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
	}

	@Test
	public void aLongPressDeletesOnlyOnesOwnCloud() throws Exception {
		String bob = user("Bob Ray");
		postCloud("Bob's cloud");
		String ann = user("Ann Lee");
		// The follows go both ways, so Bob's cloud reaches Ann's timeline and Ann's delete leaves
		// a push for Bob.
		followAs(bob, ann);
		followAs(ann, bob);
		postCloud("first");
		postCloud("second");

		ProfileActivity mine = myProfile();
		// Row 0 is one of Ann's two clouds; the confirm dialog's title and message are checked
		// together.
		longPress(mine, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete: Are you sure to delete this cloud ?", shadowOf(confirm).getTitle() + ": " + shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> screenText(mine).contains("Delete cloud success !\n"));
		assertEquals(1, rows(mine));
		// The push recorded for Bob is a bar-separated string whose second field is Ann's id.
		assertTrue(backend().lastPushFor(bob).startsWith("6|" + ann + "|"));
		// A newly opened profile shows the count down from 2 to 1.
		assertTrue(shown(myProfile()).contains(", 1 clouds, "));

		// Bob's cloud, under Ann's on her timeline: his picture there opens his profile.
		CloudActivity timeline = Robolectric.setupActivity(CloudActivity.class);
		ListView rows = (ListView) timeline.findViewById(R.id.cloud_listview);
		// Row 1 is read only after at least two rows are laid out.
		waitUntil(() -> rows.getChildCount() > 1);
		rows.getChildAt(1).findViewById(R.id.profpic).performClick();
		ProfileActivity his = loaded(next(timeline, ProfileActivity.class));
		assertEquals("Bob Ray -", text(his, R.id.txtFullName) + " " + text(his, R.id.Folks_Sign));
		longPress(his, 0);
		// On someone else's profile the long press shows a toast instead of the dialog, and the
		// row stays.
		assertEquals("Cannot delete this cloud !", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(his));
	}

	@Test
	public void theSignOnAnotherProfileFollowsAndUnfollowsAndAPrivateOneWaitsForApproval() throws Exception {
		// Pia is made private before she posts, and Ann never follows her, so her profile shows as
		// locked to Ann.
		String pia = user("Pia Ko");
		String piaName = username;
		makeAccountPrivate();
		postCloud("Pia's cloud");
		String cal = user("Cal Ng");
		String calName = username;
		String ann = user("Ann Lee");
		// Pia and Cal both follow Ann, so both appear on the folks screen opened from Ann's
		// profile.
		followAs(pia, ann);
		followAs(cal, ann);
		ProfileActivity mine = myProfile();
		mine.findViewById(R.id.folks_wrapper).performClick();
		FolksActivity folks = next(mine, FolksActivity.class);
		GridView grid = (GridView) folks.findViewById(R.id.folks_gridview);

		rowNamed(grid, calName).findViewById(R.id.pic).performClick();
		ProfileActivity his = loaded(next(folks, ProfileActivity.class));
		// The sign "+" means Ann does not follow Cal; Cal's one myfolks is Ann.
		assertEquals("Cal Ng, Today, 0 clouds, 0 folks, 1 myfolks +", shown(his) + " " + text(his, R.id.Folks_Sign));
		his.findViewById(R.id.Folks_Sign).performClick();
		// The sign flips to "-" as soon as it is clicked, before AddFriendService runs.
		assertEquals("-", text(his, R.id.Folks_Sign));
		runService(AddFriendService.class);
		// Reopening Cal's profile after the service run shows the stored follow: one folk and "-".
		rowNamed(grid, calName).findViewById(R.id.pic).performClick();
		his = loaded(next(folks, ProfileActivity.class));
		assertEquals("1 folks -", text(his, R.id.Folks_num) + " folks " + text(his, R.id.Folks_Sign));
		his.findViewById(R.id.Folks_Sign).performClick();
		assertEquals("+", text(his, R.id.Folks_Sign));
		// The sign flips back to "+" at once; RemoveFriendService then stores the unfollow.
		runService(RemoveFriendService.class);

		rowNamed(grid, piaName).findViewById(R.id.pic).performClick();
		ProfileActivity hers = loaded(next(folks, ProfileActivity.class));
		assertEquals(View.VISIBLE, hers.findViewById(R.id.is_locked).getVisibility());
		assertTrue(screenText(hers).contains("There's no cloud yet. !\n"));
		hers.findViewById(R.id.Folks_Sign).performClick();
		// For a private account, the click opens an Approval dialog; the request still goes out
		// through AddFriendService and leaves a push for Pia.
		assertEquals("Approval", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		runService(AddFriendService.class);
		assertTrue(backend().lastPushFor(pia).startsWith("5|" + ann + "|"));
	}

	/** The phone's media store: a scanned file gets a content Uri, whose DATA column is the file's path. */
	public static class FakeMediaStore extends ContentProvider {
		/**
		 * A path's index in this list is the id appended to its Uri, so the first file scanned
		 * gets id 0.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			paths.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Ignores the selection and builds one row with one value, so the projection should
			// name exactly one column; an id that was never handed out throws
			// IndexOutOfBoundsException.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {paths.get((int) ContentUris.parseId(uri))});
			return cursor;
		}

		/**
		 * The remaining operations do nothing; only call and query are used here.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The path of the file behind a media store Uri. */
	private static String path(Uri uri) {
		// The app's resolver routes the media store authority to FakeMediaStore once it is
		// registered, so this returns the path recorded at scan time.
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}

	/** Saves a w x h JPEG at file, as a camera or the gallery would hold it. */
	private static File photo(File file, int w, int h) throws Exception {
		// Creates the folders first, since FileOutputStream fails when the parent directory is
		// missing.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** Runs the crop the profile started, as the host would, and hands its result back. */
	private static void crop(ProfileActivity profile) {
		// The crop request is the next activity the profile started after it received a picture.
		Intent request = shadowOf(profile).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
		// setup() runs the crop activity through its lifecycle; its result code and intent are
		// then fed back to the profile.
		CropImage crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
		shadowOf(profile).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** Width x height of the picture the view shows, once Picasso has set it (time runs on, as Picasso batches its results). */
	private static String shown(ImageView view) {
		// Running the main looper 200 ms ahead delivers the batched result before the drawable is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Drawable drawable = view.getDrawable();
		// Returns "" until a bitmap drawable is set, so a waitUntil comparing sizes keeps polling.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() + "x" + ((BitmapDrawable) drawable).getBitmap().getHeight() : "";
	}

	/** A finger held on the view past the long-press time, then lifted. */
	private static void holdAndLift(View view) {
		long down = SystemClock.uptimeMillis();
		// Both events use point (1,1) and the same down time, so the view treats them as one
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Idling past the long-press timeout plus 100 ms lets the view's pending long-press check
		// fire before the lift.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Width x height of the picture the backend serves at url. */
	private static String size(String url) throws Exception {
		// Downloads the image at url and decodes it; a body that is no image gives a null bitmap
		// and a NullPointerException.
		try (InputStream in = new URL(url).openStream()) {
			Bitmap served = BitmapFactory.decodeStream(in);
			return served.getWidth() + "x" + served.getHeight();
		}
	}

	/**
	 * Native graphics mode gives real bitmap pixels and JPEG encoding, which the sizes asserted
	 * here depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGalleryPictureAndACameraCoverAreCroppedTwoByThreeUploadedAndShown() throws Exception {
		String ann = user("Ann Lee");
		ProfileActivity profile = myProfile();

		// Registered before the click, so scanFile and path() both resolve through FakeMediaStore.
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		ImageView pic = (ImageView) profile.findViewById(R.id.profile_picture);
		pic.performClick();
		Intent chooser = shadowOf(profile).getNextStartedActivity();
		// A 300x300 photo in the public DCIM folder is scanned into a content Uri and returned to
		// the chooser as the picked image.
		Uri picked = MediaStore.scanFile(profile.getContentResolver(), photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "beach.jpg"), 300, 300));
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		crop(profile);
		waitUntil(() -> "200x200".equals(shown(pic))); // the 200x300 crop, circled
		// The long press on the picture opens the image detail, and it is the only activity
		// started.
		holdAndLift(pic);
		Intent detail = shadowOf(profile).getNextStartedActivity();
		assertEquals(ProfileImageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertNull(shadowOf(profile).getNextStartedActivity());
		// The uploaded picture, whose URL comes in the img extra, is the 200x300 crop, not the
		// 200x200 circle on screen.
		assertEquals("200x300", size(detail.getStringExtra("img")));

		// Registering a resolver for ACTION_IMAGE_CAPTURE makes the cover chooser carry a camera
		// intent among its initial intents.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		profile.findViewById(R.id.profile_background_touch).performClick();
		chooser = shadowOf(profile).getNextStartedActivity();
		// The camera intent's EXTRA_OUTPUT names where the picture is to be written; the test
		// writes a 600x300 photo there itself.
		Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output Uri's file must lie directly in Constants.PICTURES_FOLDER.
		assertEquals(new File(Constants.PICTURES_FOLDER), photo(new File(path(output)), 600, 300).getParentFile());
		// The result carries no intent; the photo is already at the output Uri.
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, null);
		crop(profile);
		ImageView cover = (ImageView) profile.findViewById(R.id.profile_container_background);
		waitUntil(() -> (cover.getWidth() + "x" + cover.getHeight()).equals(shown(cover))); // fitted
		// Ann's own profile is read from the backend, with her id as both user and friend, to get
		// the stored cover URL.
		ProfileVO mine = new ProfileVO();
		mine.setUserId(ann);
		mine.setFriendId(ann);
		// The stored cover is 200x300 as well, so both a square 300x300 picture and a 600x300
		// photo end up cropped two by three.
		assertEquals("200x300", size(ProfileHandler.get(mine).get("cover").toString()));
	}
}
