/*
 * Checks the place picker reached from the compose screen's location icon. A text compose is
 * opened and the device's fix is set before the picker opens. A typed query and the search button
 * fill the venue list, read through its adapter's map items. A tapped venue returns its name and
 * coordinates, and compose then shows the name and a changed icon. A query that matches nothing
 * leaves the list empty and shows a message.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Picking a place for a cloud: venues near the device's fix that match the typed query. */
public class CloudLocationActivityTest extends AppTestBase {

	/** A new user opens compose (text) from the timeline, then its location icon. */
	private static CloudComposeActivity compose() throws Exception {
		String me = account("Lia");
		// false opens a text compose rather than one with a picture.
		return compose(timeline(loginAs(me, "pw")), false);
	}

	/** Types the query and presses search; returns the venue list. */
	private static ListView search(CloudLocationActivity place, String query) {
		((EditText) place.findViewById(R.id.search)).setText(query);
		place.findViewById(R.id.search_btn).performClick();
		// The list fills asynchronously, so callers wait on it before reading.
		return (ListView) place.findViewById(R.id.list);
	}

	/** "name (address)" of each venue listed, top first. */
	private static List<String> venues(ListView list) {
		List<String> venues = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a map keyed by "name" and "address"; a missing key reads as the
			// text null.
			Map<?, ?> venue = (Map<?, ?>) list.getAdapter().getItem(i);
			venues.add(venue.get("name") + " (" + venue.get("address") + ")");
		}
		return venues;
	}

	@Test
	public void theVenuesNearTheFixThatMatchAreListedAndTheTappedOneGoesBackToCompose() throws Exception {
		CloudComposeActivity compose = compose();
		// The fix is set before the picker opens, so its search is made around these coordinates.
		deviceAt(-6.1851, 106.8261);
		compose.findViewById(R.id.location_icon).performClick();
		CloudLocationActivity place = next(compose, CloudLocationActivity.class);

		ListView list = search(place, "cafe");
		// Rows are drawn only after the asynchronous search returns, so the test waits for more
		// than one child view.
		waitUntil(() -> list.getChildCount() > 1);
		assertEquals(List.of("Kopi Senja Cafe (Jl. Sabang 12)", "Blue Door Cafe (Jl. Cikini Raya 40)", "Harbour Cafe (Jl. Pakin 3)",
				"Sunset Cafe (Jl. Ancol Barat 7)"), venues(list));

		// Position 1 with id 1 is the second venue, Blue Door Cafe, whose child view is passed as
		// the clicked row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent picked = shadowOf(place).getResultIntent();
		// The result carries the name in "loc" and latitude and longitude as strings in "lt" and
		// "ln", joined here by spaces into one comparison.
		assertEquals("Blue Door Cafe -6.1902 106.8389", picked.getStringExtra("loc") + " " + picked.getStringExtra("lt") + " " + picked.getStringExtra("ln"));
		// Delivers the picker's result intent back to compose's result handler.
		returnResult(compose, place);
		assertEquals("Blue Door Cafe", ((TextView) compose.findViewById(R.id.location)).getText().toString());
		ImageView icon = (ImageView) compose.findViewById(R.id.location_icon);
		// Once a place is set, the icon is swapped for the location_48_biru drawable, read from
		// the image's creating resource id.
		assertEquals(R.drawable.location_48_biru, shadowOf(picture(icon)).getCreatedFromResId());
	}

	@Test
	public void aQueryNoVenueMatchesSaysSo() throws Exception {
		CloudComposeActivity compose = compose();
		deviceAt(-6.1851, 106.8261);
		compose.findViewById(R.id.location_icon).performClick();
		CloudLocationActivity place = next(compose, CloudLocationActivity.class);

		ListView list = search(place, "volcano");
		// Each message in screenText ends with a newline, so the match includes it.
		waitUntil(() -> screenText(place).contains("There is no location found !\n"));
		assertEquals(0, list.getAdapter().getCount());
	}
}
