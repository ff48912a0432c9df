package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Drafts: Back on compose saves one; the timeline's Drafts lists, reopens and deletes them. */
public class CloudDraftActivityTest extends AppTestBase {

	/** Writes the caption in a new text cloud and leaves with Back, saving it as a draft; returns the timeline it goes to. */
	private static CloudActivity saveDraft(CloudActivity timeline, String caption) throws Exception {
		// False gives a text cloud with no drawing.
		CloudComposeActivity compose = compose(timeline, false);
		((EditText) compose.findViewById(R.id.caption)).setText(caption);
		compose.onBackPressed();
		answer("Save to draft ?", DialogInterface.BUTTON_POSITIVE);
		return next(compose, CloudActivity.class);
	}

	/** Opens the timeline's Drafts, once its grid is drawn. */
	private static CloudDraftActivity drafts(CloudActivity timeline) throws Exception {
		shadowOf(timeline).clickMenuItem(R.id.action_drafts);
		CloudDraftActivity drafts = next(timeline, CloudDraftActivity.class);
		// Only drawn rows are read by captions(), so the test waits until every draft has a row.
		waitUntil(() -> grid(drafts).getChildCount() == grid(drafts).getAdapter().getCount());
		return drafts;
	}

	private static GridView grid(CloudDraftActivity drafts) {
		return (GridView) drafts.findViewById(R.id.draft_gridview);
	}

	/** The caption of each draft shown, first first. */
	private static List<String> captions(GridView grid) {
		List<String> captions = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			captions.add(((TextView) grid.getChildAt(i).findViewById(R.id.caption)).getText().toString());
		}
		return captions;
	}

	@Test
	public void draftsAreSavedListedNewestFirstReopenedIntoComposeAndDeleted() throws Exception {
		String me = account("Dee");
		CloudActivity timeline = saveDraft(timeline(loginAs(me, "pw")), "An older thought");
		String saved = GFHelpers.dateNow();
		waitUntil(() -> !GFHelpers.dateNow().equals(saved)); // drafts are ordered by their time, to the second
		timeline = saveDraft(timeline, "A newer thought");

		CloudDraftActivity drafts = drafts(timeline);
		assertEquals(List.of("A newer thought", "An older thought"), captions(grid(drafts)));
		// Drafts are newest first, so position 1 is the older draft.
		grid(drafts).performItemClick(grid(drafts).getChildAt(1), 1, 0);
		CloudComposeActivity compose = next(drafts, CloudComposeActivity.class);
		assertEquals("An older thought", ((EditText) compose.findViewById(R.id.caption)).getText().toString());

		compose.onBackPressed();
		// Declining adds no draft and keeps the reopened one, so two remain before the delete.
		answer("Save to draft ?", DialogInterface.BUTTON_NEGATIVE);
		GridView grid = grid(drafts(next(compose, CloudActivity.class)));
		// Position 0 is the newest draft.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		answer("Are you sure to delete this cloud ?", DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> grid.getChildCount() == 1);
		assertEquals(List.of("An older thought"), captions(grid));
		// The stored drafts are counted too, not only the grid's rows.
		assertEquals(1, GDHelper.getSession().getCloud_DraftDao().count());
	}

	@Test
	public void aTextDraftsRowReusedForAHandwritingDraftShowsItsPicture() throws Exception {
		CloudComposeActivity compose = compose(timeline(loginAs(account("Dee"), "pw")), true);
		// A handwriting draft with no caption.
		compose.onBackPressed();
		answer("Save to draft ?", DialogInterface.BUTTON_POSITIVE);
		GridView grid = grid(drafts(saveDraft(next(compose, CloudActivity.class), "Just words")));

		// The grid hands the text draft's row (no picture) to the handwriting draft, as on scrolling.
		int text = grid.getChildAt(0).findViewById(R.id.image).getVisibility() == View.INVISIBLE ? 0 : 1;
		// Passing the text row as the convertView makes the adapter reuse it, so the picture must
		// be made visible again.
		View reused = grid.getAdapter().getView(1 - text, grid.getChildAt(text), grid);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.image).getVisibility());
	}
}
