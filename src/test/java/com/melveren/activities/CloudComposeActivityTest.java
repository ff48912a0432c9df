/*
 * Drives the cloud compose screen through Robolectric: each test logs in, opens compose from the
 * timeline, fills it in, and may open the mention, place or Twitter sign-in screens, feeding each
 * one's result back into compose. Posting is the Next menu item followed by a confirm dialog. The
 * checks then read the timeline's first row and what the backend recorded, either the push sent to
 * the mentioned user or the tweets. The current user is whoever logged in last, so each user id is
 * read right after that user's login.
 */
package com.melveren.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Twitter;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Composing a cloud: caption, handwriting, mentions (a search keeps to its matches), place; posting it; sharing it to Twitter. */
public class CloudComposeActivityTest extends AppTestBase {

	/** Registers a user named name and logs in as it; returns the contact suggestions the login opens. */
	private static ListContactFromHPActivity login(String name) throws Exception {
		return loginAs(account(name), "pw");
	}

	/** The bytes served at the URL. */
	private static byte[] fetch(String url) throws Exception {
		// readAllBytes reads to the end of the stream, so the whole body can be compared byte for
		// byte; try-with-resources closes the stream even when reading throws.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Presses the compose screen's Next, then Yes on the dialog with the message it ends with. */
	private static void postAndConfirm(CloudComposeActivity compose, String message) throws Exception {
		// The confirm dialog exists only after Next is pressed, so it has to be answered after
		// this click and not before.
		shadowOf(compose).clickMenuItem(R.id.action_next);
		answer(message, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCloudWithHandwritingMentionAndPlaceIsPostedOnTopOfTheTimelineAndTheMentionedUserIsPushed() throws Exception {
		login("Bob");
		// Bob logs in first and his id is taken now; Ann's login below makes her the current user.
		String bob = currentUserId();
		ListContactFromHPActivity suggestions = login("Ann");
		String ann = currentUserId();
		// Ann follows Bob; the assert pins the backend's reply to the follow.
		assertEquals("0", followAs(ann, bob));
		// The handwriting variant: its intent carries the drawing's file path, which is read back
		// at the end to compare with what the backend serves.
		CloudComposeActivity compose = compose(timeline(suggestions), true);
		String drawing = compose.getIntent().getStringExtra("img_path");
		((EditText) compose.findViewById(R.id.caption)).setText("Sunset at the harbour");

		compose.findViewById(R.id.mention_users).performClick();
		CloudMentionUserActivity mention = next(compose, CloudMentionUserActivity.class);
		((EditText) mention.findViewById(R.id.search)).setText("bo");
		mention.findViewById(R.id.search_btn).performClick();
		ListView folks = (ListView) mention.findViewById(R.id.list);
		// Search results arrive asynchronously, so the test waits for the single match, "bo"
		// finding only Bob.
		waitUntil(() -> folks.getChildCount() == 1);
		assertEquals("Bob", ((TextView) folks.getChildAt(0).findViewById(R.id.fullname)).getText().toString());
		folks.getChildAt(0).findViewById(R.id.checkbox).performClick();
		shadowOf(mention).clickMenuItem(R.id.action_next);
		// The result is Bob's id followed by a space; for an id "42" the extra would be "42 ".
		assertEquals(bob + " ", shadowOf(mention).getResultIntent().getStringExtra("mnt"));
		returnResult(compose, mention);

		// The device position is set before the place screen opens.
		deviceAt(-6.1851, 106.8261);
		compose.findViewById(R.id.location_icon).performClick();
		CloudLocationActivity place = next(compose, CloudLocationActivity.class);
		((EditText) place.findViewById(R.id.search)).setText("kopi");
		place.findViewById(R.id.search_btn).performClick();
		ListView venues = (ListView) place.findViewById(R.id.list);
		waitUntil(() -> venues.getChildCount() > 0);
		// The first venue found is picked; its name shows as the row's location below.
		venues.performItemClick(venues.getChildAt(0), 0, 0);
		returnResult(compose, place);

		postAndConfirm(compose, "Cloud compose has been posted successfully !");
		CloudActivity timeline = next(compose, CloudActivity.class);
		ListView clouds = (ListView) timeline.findViewById(R.id.cloud_listview);
		// Both the adapter and at least one row are needed before row 0, the newest cloud, can be
		// read.
		waitUntil(() -> clouds.getAdapter() != null && clouds.getChildCount() > 0);
		assertEquals("Ann Sunset at the harbour Kopi Senja Cafe", ((TextView) clouds.getChildAt(0).findViewById(R.id.fullname)).getText() + " "
				+ ((TextView) clouds.getChildAt(0).findViewById(R.id.caption)).getText() + " "
				+ ((TextView) clouds.getChildAt(0).findViewById(R.id.location)).getText());
		// The row's picture is what the backend serves for the upload: the drawing, a white page (not the red error mark).
		Bitmap shown = picture((ImageView) clouds.getChildAt(0).findViewById(R.id.image));
		assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		String push = backend().lastPushFor(bob);
		assertTrue(push, push.matches("7\\|" + ann + "\\|\\d+\\|[^|]*\\|Ann\\|Sunset at the harbour\\|http://127\\.0\\.0\\.1:\\d+/files/.*"));
		assertArrayEquals(Files.readAllBytes(Paths.get(drawing)), fetch(push.replaceAll(".*\\|", "")));
	}

	@Test
	public void anEmptyCloudIsRefusedWithTheBackendsMessage() throws Exception {
		// A text-only compose left with no caption is the empty cloud.
		CloudComposeActivity compose = compose(timeline(login("Ann")), false);

		shadowOf(compose).clickMenuItem(R.id.action_next);
		// The refusal comes back from the backend, so the test waits for its message to appear on
		// screen.
		waitUntil(() -> screenText(compose).contains("Your cloud is empty. Write a caption or draw something first.\n"));
		// Compose stays open: no timeline is started.
		assertTrue(shadowOf(compose).getNextStartedActivity() == null);
	}

	@Test
	public void signedInToTwitterTheCaptionAndTheHandwritingAreTweetedToo() throws Exception {
		CloudComposeActivity compose = compose(timeline(login("Ann")), true);
		String drawing = compose.getIntent().getStringExtra("img_path");
		((EditText) compose.findViewById(R.id.caption)).setText("Hello from the harbour");
		compose.findViewById(R.id.twitter_icon).performClick();
		TwitterWebViewActivity signIn = next(compose, TwitterWebViewActivity.class);

		// The sign-in page: the user signs in and allows the app; the page sends the browser on to the callback.
		WebView page = (WebView) signIn.findViewById(R.id.twitter_webview);
		HttpURLConnection allow = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// With redirects off, the 302 and its Location header can be read instead of being
		// followed.
		allow.setInstanceFollowRedirects(false);
		assertEquals(302, allow.getResponseCode());
		// The callback URL goes to the page's WebViewClient; true means the client takes that URL
		// over itself instead of letting the WebView load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, allow.getHeaderField("Location")));
		returnResult(compose, signIn);
		assertEquals(R.drawable.twitter_enabled, shadowOf(((ImageView) compose.findViewById(R.id.twitter_icon)).getDrawable()).getCreatedFromResId());

		// The new tweet is expected at index before, just after the tweets already held.
		int before = backend().tweets().size();
		postAndConfirm(compose, "Posting has been posted in Twitter !");
		assertEquals("Posted to Twitter!", ShadowToast.getTextOfLatestToast());
		next(compose, CloudActivity.class);
		List<Twitter.Tweet> tweets = backend().tweets();
		assertEquals(before + 1, tweets.size());
		Twitter.Tweet tweet = tweets.get(before);
		assertEquals("Hello from the harbour (via ShareApp) www.shareapp.example", tweet.text);
		assertArrayEquals(Files.readAllBytes(Paths.get(drawing)), fetch(tweet.media));
	}

	@Test
	public void aSearchForFolksToMentionKeepsToItsMatchesWhenScrolled() throws Exception {
		ListContactFromHPActivity suggestions = login("Ann");
		String ann = currentUserId();
		// Ann gets 25 followed users, giving the mention list rows to scroll through.
		followNewFolks(ann, 25);
		CloudComposeActivity compose = compose(timeline(suggestions), false);
		compose.findViewById(R.id.mention_users).performClick();
		CloudMentionUserActivity mention = next(compose, CloudMentionUserActivity.class);
		searchKeepsToItsMatchesWhenScrolled(mention, (ListView) mention.findViewById(R.id.list));
	}
}
