/*
 * Checks that tapping a cloud's picture opens the picture screen with that picture's address, from
 * three places: the timeline row, the response screen's header, and a handwritten response. One
 * cloud with a picture is posted, and the same address is then expected from both the timeline and
 * the header. A drawing made in the paint screen is posted as a response, and its local file path
 * is checked. tapPicture drives each tap and checks the shown picture before the address is
 * compared.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.catrobat.paintroid.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a cloud's picture, in the timeline, the response screen's header or a response, shows that picture. */
public class CloudImageDetailActivityTest extends AppTestBase {

	/** Taps the picture in this view and returns the picture screen it opens, once it shows the picture (the middle pixel's colour checked). */
	private static CloudImageDetailActivity tapPicture(Activity from, View holder) throws Exception {
		// The tap must open the detail screen, which next collects from the screen that started
		// it.
		holder.findViewById(R.id.image).performClick();
		CloudImageDetailActivity detail = next(from, CloudImageDetailActivity.class);
		Bitmap shown = picture((ImageView) detail.findViewById(R.id.detail_image));
		// The middle pixel, not a corner, is sampled, so a blank or missing bitmap fails here too.
		assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		return detail;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCloudsPictureInTheTimelineItsHeaderAndAPictureResponseOpenThatPicture() throws Exception {
		String username = account("Ann");
		// The true flag, where the location test passes false for a text compose, gives the cloud
		// the picture that is tapped below.
		CloudComposeActivity compose = compose(timeline(loginAs(username, "pw")), true);
		shadowOf(compose).clickMenuItem(R.id.action_next);
		answer("Cloud compose has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		CloudActivity timeline = next(compose, CloudActivity.class);
		View row = rowNamed((ListView) timeline.findViewById(R.id.cloud_listview), "Ann");

		String url = tapPicture(timeline, row).getIntent().getStringExtra("img");
		// A posted picture is served by the loopback backend under /files/ on whatever port it
		// runs.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/.+"));

		row.findViewById(R.id.response_icon).performClick();
		CloudResponseActivity screen = next(timeline, CloudResponseActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.cloud_resp_listview);
		waitUntil(() -> list.getAdapter() != null);
		// Position 0 of the response list is the header (the cloud itself), so its picture must
		// carry the same address as the timeline's.
		assertEquals(url, tapPicture(screen, list.getAdapter().getView(0, null, list)).getIntent().getStringExtra("img"));

		screen.findViewById(R.id.handwriting).performClick();
		MainActivity paint = next(screen, MainActivity.class);
		((ViewGroup) ((ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		returnResult(screen, paint);
		answer("Response has been posted successfully !", DialogInterface.BUTTON_POSITIVE);
		String drawing = shadowOf(paint).getResultIntent().getStringExtra("img_path");
		// Position 1 is the first row after the header, the handwritten response, whose picture is
		// the local drawing prefixed with "file:".
		assertEquals("file:" + drawing, tapPicture(screen, list.getAdapter().getView(1, null, list)).getIntent().getStringExtra("img"));
	}
}
