package com.melveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudComposeHandler;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.api.PostcardFormHandler;
import com.fenvilia.api.BalanceHandler;
import com.fenvilia.api.RegistrationHandler;
import com.fenvilia.api.SettingHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.intentservices.PostcardSelectUserService;
import com.fenvilia.vo.CloudComposeVO;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.FriendVO;
import com.fenvilia.vo.PostcardFormVO;
import com.fenvilia.vo.BalanceVO;
import com.fenvilia.vo.RegistrationVO;
import com.fenvilia.vo.SettingVO;
import com.google.zxing.client.android.CaptureActivity;
import com.melveren.activities.CloudActivity;
import com.melveren.activities.CloudComposeActivity;
import com.melveren.activities.ListContactFromHPActivity;
import com.melveren.activities.LoginActivity;
import com.melveren.fenvilia.R;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.catrobat.paintroid.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs the app under Robolectric against one replacement backend per JVM; each test starts with a
 * fresh database and event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static BackendServer backend;

	/** The backend, started and pointed at before the app builds its URLs. */
	protected static BackendServer backend() {
		// Started once per class loader and reused by every test in that sandbox.
		if (backend == null) {
			backend = BackendServer.start();
			backend.pointApp();
		}
		return backend;
	}

	/** Each graphics mode runs in its own sandbox with its own backend: point the shared properties at this one's. */
	@Before
	public void freshApp() throws Exception {
		backend().pointApp();
		// Cleared so the next GDHelper.get builds a new session on a fresh database.
		GDHelper.instance = null;
		// The private static field is nulled by reflection so subscribers from earlier tests get
		// no events. A renamed field makes this throw NoSuchFieldException.
		Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
		defaultBus.setAccessible(true);
		defaultBus.set(null, null);
	}

	/**
	 * Runs what the UI thread still has queued (ButterKnife re-enables clicks through a posted
	 * message) and drops queued Croutons, which both outlive an activity.
	 */
	@After
	public void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		Crouton.cancelAllCroutons();
	}

	/** Lets the UI thread and the background tasks run until the condition holds (30 s at most). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 1500 rounds of 20 ms give the 30 s limit. The main looper runs before each check, so
		// posted results count.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// Checked once more after the last sleep, so a condition that became true late still
		// passes.
		assertTrue("timed out waiting", condition.call());
	}

	/** Opens the activity the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		return opened(from, expected).get();
	}

	/** Opens the activity the given one started last; its controller lets the host close it later. */
	protected static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the intent, so each started activity can be opened only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + expected.getSimpleName() + " but got " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
		// The activity is built from the real intent so its extras are present, and returnResult
		// can match it later.
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The user leaves the screen with Back, and the host destroys it. */
	protected static void closeWithBack(ActivityController<? extends Activity> screen) {
		screen.get().onBackPressed();
		// onBackPressed may itself start another screen, which the test can then open with next().
		screen.pause().stop().destroy();
	}

	/** Runs the IntentService the app started last, as the host would. */
	protected static <T extends IntentService> void runService(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue("expected " + expected.getSimpleName() + " but got " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
		// handleIntent runs onHandleIntent on the test thread, so the service has finished by the
		// time this returns.
		Robolectric.buildIntentService(expected, intent).create().handleIntent();
	}

	/** Every text the activity's window shows, one per line. */
	protected static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden or gone view adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews, so their labels and typed text count too.
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** Makes an account through the app's own registration handler; returns its id. */
	protected static String register(String username, String password, String email, String fullname) {
		RegistrationVO registration = new RegistrationVO();
		registration.setUsername(username);
		registration.setPassword(password);
		registration.setEmail(email);
		registration.setFullname(fullname);
		APIParam reply = RegistrationHandler.register(registration);
		assertTrue("registration of " + username + " failed: " + reply, "0".equals(reply.get("rc")));
		return reply.get("user_id").toString();
	}

	/** Logs in a new account through the login form (forgetting an earlier login, as logging out does); returns the contact suggestions it opens. */
	protected static ListContactFromHPActivity loginAs(String username, String password) throws Exception {
		// Called with a context first because freshApp cleared the instance that getSession relies
		// on.
		GDHelper.get(RuntimeEnvironment.getApplication());
		GDHelper.getSession().getConfigDao().deleteByKey("KEY_FIRST_TIMER");
		return loggedIn(pressLogin(Robolectric.setupActivity(LoginActivity.class), username, password));
	}

	/** Fills the login form and presses Login. */
	protected static LoginActivity pressLogin(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/** Waits for a pressed login to succeed; returns the contact suggestions it opens. */
	protected static ListContactFromHPActivity loggedIn(LoginActivity login) throws Exception {
		// The login screen finishes only after a successful login.
		waitUntil(login::isFinishing);
		return next(login, ListContactFromHPActivity.class);
	}

	/** The id of the user logged in on the device. */
	protected static String currentUserId() {
		return GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
	}

	/** The logged-in user makes the account private, as the account screen saves it (setting/account). */
	protected static void makeAccountPrivate() {
		Setting mine = GDHelper.getSession().getSettingDao().load(currentUserId());
		SettingVO account = new SettingVO();
		account.setUserId(mine.getUser_id());
		account.setUsername(mine.getUsername());
		account.setEmail(mine.getEmail());
		account.setFullName(mine.getFname());
		account.setIsPrivacyAccount("1");
		account.setPostType("0");
		assertTrue("0".equals(SettingHandler.settingAccount(account).get("rc")));
	}

	/** Waits until the list shows a row whose fullname is this name; returns that row. */
	protected static View rowNamed(AbsListView list, String name) throws Exception {
		View[] row = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView fullname = (TextView) list.getChildAt(i).findViewById(R.id.fullname);
				// Only attached children are searched, so the row must be on screen. A later match
				// replaces an earlier one, and a miss keeps the match found so far.
				row[0] = fullname != null && name.equals(fullname.getText().toString()) ? list.getChildAt(i) : row[0];
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** A name no other test uses, since the backend keeps its accounts for the whole run. */
	protected static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/** Registers a user named name (password "pw"); returns its username. */
	protected static String account(String name) {
		// Only the username is lowercased; the full name keeps its case, for example "Folk 1".
		String username = unique(name.toLowerCase());
		register(username, "pw", username + "@mail.example", name);
		return username;
	}

	/** Hands what the finished activity set as its result to the one that started it, as the host does. */
	protected static void returnResult(Activity from, Activity finished) {
		assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
		// receiveResult finds the request by this intent, so the finished activity must have been
		// built from the intent that started it, as opened() does.
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Opens the timeline from the contact suggestions a login leads to (their menu's Next). */
	protected static CloudActivity timeline(ListContactFromHPActivity suggestions) {
		shadowOf(suggestions).clickMenuItem(R.id.action_next);
		return next(suggestions, CloudActivity.class);
	}

	/** The timeline's "New cloud": a handwriting (drawn in the paint program, then Done) or a text cloud. */
	protected static CloudComposeActivity compose(CloudActivity timeline, boolean handwriting) {
		shadowOf(timeline).clickMenuItem(R.id.action_compose);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists handwriting as item 0 and text as item 1.
		shadowOf(chooser).clickOnItem(handwriting ? 0 : 1);
		if (handwriting) {
			MainActivity paint = next(timeline, MainActivity.class);
			// The paint screen's first content view is pressed, so this depends on its layout
			// order.
			ViewGroup page = (ViewGroup) ((ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0);
			page.getChildAt(0).performClick();
			// Only after the paint result arrives does the timeline start the compose screen.
			returnResult(timeline, paint);
		}
		return next(timeline, CloudComposeActivity.class);
	}

	/** The device gets a location fix (and the app the location permission), as the host hands it in. */
	protected static void deviceAt(double latitude, double longitude) {
		Context app = RuntimeEnvironment.getApplication();
		// The permission is granted before the fix is fed in.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** The picture Picasso put into the view, once there (its main-thread delivery is batched, so the clock moves on). */
	protected static Bitmap picture(ImageView view) throws Exception {
		waitUntil(() -> {
			// Each round moves the clock 200 ms so batched deliveries come due. Over 1500 rounds
			// that allows up to 300 s of simulated time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return view.getDrawable() instanceof BitmapDrawable;
		});
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** follower follows owner (friends/add, as the "+" buttons do); returns the rc. */
	protected static Object followAs(String follower, String owner) {
		FriendVO request = new FriendVO();
		request.setUserId(follower);
		request.setFriendId(owner);
		// The rc is returned, not asserted, so callers can check refused follows too.
		return FriendHandler.addFriend(request).get("rc");
	}

	/** The logged-in user posts a text cloud through the app's compose handler; returns its id. */
	protected static String postCloud(String caption) {
		return postCloud(caption, "", "", "", "", "");
	}

	/** The logged-in user posts a text cloud with these mentions ("id id "), icon and place through the app's compose handler; returns its id. */
	protected static String postCloud(String caption, String mentions, String iconId, String place, String lat, String lng) {
		// Needs a login, since currentUserId reads the KEY_FIRST_TIMER row.
		return postCloudAs(currentUserId(), caption, mentions, iconId, place, lat, lng);
	}

	/** The user with this id posts a text cloud with these mentions ("id id "), icon and place through the app's compose handler; returns its id. */
	protected static String postCloudAs(String userId, String caption, String mentions, String iconId, String place, String lat, String lng) {
		return postCloudAs(userId, caption, mentions, iconId, place, lat, lng, "");
	}

	/** The same, the cloud carrying this postcard ("" for none). */
	protected static String postCloudAs(String userId, String caption, String mentions, String iconId, String place, String lat, String lng, String postcardId) {
		CloudComposeVO cloud = new CloudComposeVO();
		cloud.setUserId(userId);
		cloud.setCaption(caption);
		cloud.setImage("");
		cloud.setLocation(place);
		cloud.setMentionUsers(mentions);
		cloud.setIsLock("0");
		cloud.setCloudIconId(iconId);
		cloud.setLatitude(lat);
		cloud.setLongitude(lng);
		cloud.setPostcardId(postcardId);
		APIParam reply = CloudComposeHandler.post(cloud);
		assertTrue("0".equals(reply.get("rc")));
		return reply.get("cloud_id").toString();
	}

	/** From the contact suggestions that loginAs opens, goes on to the timeline and picks this item of its menu; returns the screen it opens. */
	protected static <T extends Activity> T timelineMenu(ListContactFromHPActivity contacts, int item, Class<T> expected) {
		CloudActivity timeline = timeline(contacts);
		shadowOf(timeline).clickMenuItem(item);
		return next(timeline, expected);
	}

	/** Waits for the dialog saying this and presses one of its buttons (AlertDialog.BUTTON_POSITIVE, …). */
	protected static void answer(String message, int button) throws Exception {
		waitUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The logged-in user asks for a top-up (topup/add) as the top-up form sends it; it stays pending. */
	protected static void requestTopUp(String amount) {
		BalanceVO topUp = new BalanceVO();
		topUp.setUserId(currentUserId());
		topUp.setBankAccountHolderName("Bea Lim");
		topUp.setBankName("Bank Example");
		topUp.setAmount(amount);
		assertTrue("0".equals(BalanceHandler.topUp(topUp).get("rc")));
	}

	/** Waits until the list shows a row whose view textId shows this text; returns that row. */
	protected static View rowWith(AbsListView list, int textId, String text) throws Exception {
		View[] row = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView shown = (TextView) list.getChildAt(i).findViewById(textId);
				row[0] = shown != null && text.equals(shown.getText().toString()) ? list.getChildAt(i) : row[0];
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The logged-in user adds this cloud icon group (cigrp/add), as its Download button does. */
	protected static void addIconGroup(String groupId) {
		CloudIconGroupVO group = new CloudIconGroupVO();
		group.setUserId(currentUserId());
		group.setGroupId(groupId);
		assertTrue("0".equals(CloudIconHandler.addCi(group).get("rc")));
	}

	/** A printed code as icons.md §1 J8 makes it: base64(base64(payload) + the payload's md5 in hex). */
	protected static String code(String payload) throws Exception {
		// %032x keeps the leading zeros that BigInteger drops, so the digest is always 32 hex
		// digits. For payload "ab", "YWI=" followed by those 32 digits is encoded again.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(payload.getBytes(UTF_8))));
		return Base64.getEncoder().encodeToString((Base64.getEncoder().encodeToString(payload.getBytes(UTF_8)) + md5).getBytes(UTF_8));
	}

	/** The screen's Scan item: the code is typed into the scanner, which hands it back. */
	protected static void scan(Activity screen, String code) {
		// Earlier Croutons are dropped so that only those raised by this scan remain.
		Crouton.cancelAllCroutons();
		// The device reports a camera before Scan is pressed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(screen).clickMenuItem(R.id.scan_barcode);
		CaptureActivity scanner = next(screen, CaptureActivity.class);
		// The scanner form must hold the text field as its first child and the submit button as
		// its second.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		returnResult(screen, scanner);
	}

	/** Runs the IntentService the app started last on a worker thread, as the host does (what it posts then arrives off the UI thread). */
	protected static <T extends IntentService> void runServiceInBackground(Class<T> expected) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue("expected " + expected.getSimpleName() + " but got " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
		T service = Robolectric.buildIntentService(expected, intent).create().get();
		// Called by reflection because onHandleIntent is protected.
		Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		onHandleIntent.setAccessible(true);
		Thread worker = new Thread(() -> {
			try {
				onHandleIntent.invoke(service, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		worker.start();
		// join returns once the service is done, but what it posted to the UI thread still needs
		// the looper idled.
		worker.join();
	}

	/** from sends to a free online card of design 1 with this subject and a drawing, as the postcard form posts it (postcard/online/post). */
	protected static void sendPostcard(String from, String to, String subject) throws Exception {
		File drawing = File.createTempFile("drawing", ".png");
		// A blank 40×40 picture; PNG is lossless, so the quality of 100 has no effect.
		Bitmap page = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(drawing)) {
			page.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PostcardFormVO card = new PostcardFormVO();
		card.setUserId(from);
		card.setFriendId(to);
		card.setPostcardId("1");
		card.setSubjectStr(subject);
		card.setLongitude("");
		card.setLatitude("");
		card.setSenderLocation("Harbour");
		card.setBAL_HIST_ID("");
		card.setImagePath(drawing.getPath());
		assertTrue("0".equals(PostcardFormHandler.postOnline(card).get("rc")));
	}

	/** Pulls the screen's list down, as a finger does. */
	protected static void pull(Activity screen) {
		View swipe = screen.findViewById(R.id.cloud_swipe);
		long t = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves at y = 30, 70, … 590 (15 events), then the lift at 610. That drags 600 px down
		// from y = 10 over 700 ms.
		for (int y = 30; y <= 610; y += 40) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	/** The user with this id follows this many new users, named "Folk 1" on. */
	protected static void followNewFolks(String userId, int count) {
		for (int i = 1; i <= count; i++) {
			String folk = unique("folk");
			// Each folk gets a unique username, but the full names are "Folk 1" to "Folk <count>".
			followAs(userId, register(folk, "pw", folk + "@mail.example", "Folk " + i));
		}
	}

	/** In a folks picker of 25 folks (paged by PostcardSelectUserService): pages once, searches "Folk 1" and scrolls its 11 matches; no other page is appended. */
	protected static void searchKeepsToItsMatchesWhenScrolled(Activity picker, ListView folks) throws Exception {
		// With 25 folks, the first page holds 10. Selecting the last row requests the next page,
		// which brings the count to 20.
		waitUntil(() -> folks.getCount() == 10);
		folks.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		runServiceInBackground(PostcardSelectUserService.class);
		folks.setSelection(0);
		waitUntil(() -> folks.getCount() == 20);

		((EditText) picker.findViewById(R.id.search)).setText("Folk 1");
		picker.findViewById(R.id.search_btn).performClick();
		// Of "Folk 1" to "Folk 25", "Folk 1" matches Folk 1 and Folk 10 to Folk 19, which makes
		// 11.
		waitUntil(() -> folks.getCount() == 11);
		folks.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		// peek leaves the intent in place and runServiceInBackground consumes it, so each started
		// request runs once.
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
			runServiceInBackground(PostcardSelectUserService.class);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, folks.getCount());
	}

	/** Drops the services started so far (the lists' requests for their next pages), which a test does not need. */
	protected static void dropStartedServices() {
		// Each call consumes one intent; the loop ends at the first null.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
	}

	/** The pager's page at this position. */
	protected static Fragment page(FragmentActivity screen, int position) {
		// The tag FragmentPagerAdapter gives its pages. It is null for a page the pager has not
		// created yet.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}
}
