/*
 * Shows the user's received postcards: a grid of them and, above it, one postcard whose front and
 * back can be flipped. doLoad fetches the first page through GenericAsyncTask, then doDisplay
 * builds list and adapter and showPostcard fills the top panel. Later pages and deletions go
 * through PostcardInboxService, whose replies arrive as EventBus events in onEvent.
 * EndlessScrollListener decides when to ask for the next page. list, adapter and shownVO are
 * shared by all these paths, and list and adapter exist only once doDisplay has run.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.PostcardInboxAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardInboxHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.PostcardInboxService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.PostcardInboxVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The postcard home: received postcards in a grid, the chosen one shown above it (front, or back
 * with the handwriting). Pages are loaded while scrolling; a long press deletes a postcard.
 */
public class PostcardInboxActivity extends ErjiActionBarActivity {

	GridView gv;
	View pcardFront, pcardBack;
	ImageView picture, postcardDetail, handwriting, flipButton;
	ProgressBar mProgress;
	TextView fullname, fromLocation, mText, subject;

	/**
	 * Both are null until a first page reaches doDisplay; a first reply with rc 3001 leaves them
	 * null.
	 */
	PostcardInboxAdapter adapter;
	/**
	 * Rebuilt by doDisplay, appended to by onEvent and shrunk by doDelete, each change followed by
	 * adapter.notifyDataSetChanged.
	 */
	ArrayList<PostcardInboxVO> list;
	/** The postcard on display. */
	PostcardInboxVO shownVO;
	/** Page counter sent as "cnt"; the first page comes from doLoad. */
	int counter = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postcard_inbox);
		// Registered here and unregistered in onDestroy; onEvent receives service replies only in
		// between.
		EventBus.getDefault().register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A failed lookup or listener setup skips everything after it, including doLoad.
		try {
			gv = (GridView) findViewById(R.id.gv);
			pcardFront = findViewById(R.id.pcard_front);
			pcardBack = findViewById(R.id.pcard_back);
			picture = (ImageView) findViewById(R.id.pic);
			postcardDetail = (ImageView) findViewById(R.id.postcard_detail);
			handwriting = (ImageView) findViewById(R.id.handwriting);
			flipButton = (ImageView) findViewById(R.id.flip_button);
			mProgress = (ProgressBar) findViewById(R.id.m_progress);
			fullname = (TextView) findViewById(R.id.fullname);
			fromLocation = (TextView) findViewById(R.id.from_location);
			mText = (TextView) findViewById(R.id.m_text);
			subject = (TextView) findViewById(R.id.subject);

			// Nothing is shown until the first page arrives.
			pcardFront.setVisibility(View.INVISIBLE);
			pcardBack.setVisibility(View.INVISIBLE);
			flipButton.setVisibility(View.INVISIBLE);

			gv.setOnScrollListener(new EndlessScrollListener());

			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// Position indexes list, which the adapter shows in order.
						showPostcard(position);
					} catch (Exception e) {
						Log.e("Error", e.getMessage() + " ");
					}
				}
			});

			gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					AlertDialog deleteAlertDialog = new AlertDialog.Builder(PostcardInboxActivity.this)
							.setMessage(Constants.DELETE_PCARD_INBOX)
							.setTitle("Delete")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									try {
										// position is the cell that was long-pressed; the delete
										// runs only on Yes.
										doDelete(position);
									} catch (Exception e) {
										Log.e("Error", e.getMessage() + " ");
									}
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							})
							.create();
					deleteAlertDialog.show();
					// Returning true consumes the long press, so the postcard is not also shown by
					// the item click.
					return true;
				}
			});

			flipButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View src) {
					// Exactly one side is visible after a flip.
					if (pcardFront.getVisibility() == View.VISIBLE) {
						pcardFront.setVisibility(View.INVISIBLE);
						pcardBack.setVisibility(View.VISIBLE);
					} else {
						pcardBack.setVisibility(View.INVISIBLE);
						pcardFront.setVisibility(View.VISIBLE);
					}
				}
			});

			// Started last, after every listener is in place.
			doLoad();
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	/**
	 * Loads the first page in the background while a progress dialog shows.
	 */
	private void doLoad() {
		PostcardInboxVO input = new PostcardInboxVO();
		// The user id is the config value stored under KEY_FIRST_TIMER; more() sends the same
		// value.
		input.setUserId(GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());

		final ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();

		new GenericAsyncTask(new GenericAction() {

			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				PostcardInboxVO inputVO = (PostcardInboxVO) inParameters[0];
				APIParam apiParam = PostcardInboxHandler.load(inputVO);
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				outParameters[0] = apiParam;
			}

			@Override
			public void postExecute(Object result) {
				pDialog.dismiss();
				APIParam apiParam = (APIParam) result;
				// A successful reply with rc "0" fills the grid, and one with rc "3001" shows the
				// empty message. Every other reply hides the spinner and shows the message for its
				// rc.
				if ("0".equals(apiParam.get("is_success")) && "0".equals(apiParam.get("rc").toString())) {
					doDisplay(apiParam);
				} else if ("0".equals(apiParam.get("is_success")) && "3001".equals(apiParam.get("rc").toString())) {
					showEmpty();
				} else {
					mProgress.setVisibility(View.INVISIBLE);
					Crouton.makeText(PostcardInboxActivity.this, GFHelpers.errorMessage(apiParam.get("rc").toString()), GFHelpers.errorStyle()).show();
				}
			}

		}).execute(input);
	}

	protected void doDisplay(APIParam apiParam) {
		try {
			// A fresh list and adapter replace any earlier ones, so the grid shows only this page.
			list = new ArrayList<PostcardInboxVO>();
			setList(new JSONArray(apiParam.get("pcard_list").toString()), list);

			adapter = new PostcardInboxAdapter(PostcardInboxActivity.this, list);
			gv.setAdapter(adapter);

			// The first postcard is shown at once, and an empty pcard_list gets the same screen as
			// rc 3001.
			if (list.size() > 0) {
				showPostcard(0);
			} else {
				showEmpty();
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	private void showEmpty() {
		// Cleared so the identity check in doDelete matches nothing while no postcard is on
		// display.
		shownVO = null;
		mProgress.setVisibility(View.INVISIBLE);
		mText.setText(Constants.NO_POSTCARD_INBOX_MESSAGE);
		mText.setVisibility(View.VISIBLE);
		pcardFront.setVisibility(View.INVISIBLE);
		pcardBack.setVisibility(View.INVISIBLE);
		flipButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the postcard at position, front side up; images come from the local caches when there.
	 */
	private void showPostcard(int position) {
		// Remembered so doDelete can tell whether the removed postcard is the one on display.
		PostcardInboxVO inboxVO = list.get(position);
		shownVO = inboxVO;

		Picasso.with(context).load(GFHelpers.getPicture(inboxVO.getPicture(), Constants.PICTURES_FOLDER, context))
				.transform(new CircleTransform()).into(picture);
		fullname.setText(inboxVO.getSender());
		Picasso.with(context).load(GFHelpers.getPicture(inboxVO.getFrontsidePostcard(), Constants.POSTCARDS_FOLDER, context))
				.into(postcardDetail);

		subject.setText("Subject : " + inboxVO.getSubject());
		// A postcard sent without a drawing has no handwriting image.
		if (inboxVO.getHandwriting() == null || "".equals(inboxVO.getHandwriting())) {
			// Cleared so the previous postcard's drawing does not stay behind on this one.
			handwriting.setImageDrawable(null);
		} else {
			Picasso.with(context).load(GFHelpers.getPicture(inboxVO.getHandwriting(), Constants.HANDWRITING_FOLDER, context))
					.fit().centerCrop().into(handwriting);
		}
		// An empty location shows nothing rather than a bare "From : " label.
		if ("".equals(inboxVO.getLocation())) {
			fromLocation.setText("");
		} else {
			fromLocation.setText("From : " + inboxVO.getLocation());
		}

		mProgress.setVisibility(View.INVISIBLE);
		mText.setVisibility(View.INVISIBLE);
		flipButton.setVisibility(View.VISIBLE);
		// The front side is always up after switching, whichever side was flipped to before.
		pcardBack.setVisibility(View.INVISIBLE);
		pcardFront.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the service to delete the postcard and removes it from the grid at once.
	 */
	private void doDelete(int position) {
		PostcardInboxVO inboxVO = list.get(position);
		Intent intent = new Intent(this, PostcardInboxService.class);
		intent.putExtra("pcard_req_typ", "delete");
		intent.putExtra("inbox_id", inboxVO.getId());
		// The server delete is left to the service, and its reply comes back through onEvent only
		// as a message.
		startService(intent);

		// The cell is removed from the grid before any reply arrives.
		list.remove(position);
		adapter.notifyDataSetChanged();
		if (list.isEmpty()) {
			showEmpty();
		} else if (inboxVO == shownVO) {
			// Example: with three postcards, deleting the shown one at position 2 shows the new
			// last one at position 1. Deleting it at position 0 shows the one that moved into
			// position 0. Deleting any other postcard keeps the current display.
			showPostcard(Math.min(position, list.size() - 1));
		}
	}

	protected void more() {
		Intent intent = new Intent(this, PostcardInboxService.class);
		intent.putExtra("pcard_req_typ", "loadmore");
		intent.putExtra("user_id", GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
		// The first call sends "1", then "2", and so on; the counter grows with each request
		// whatever the reply.
		intent.putExtra("cnt", String.valueOf(counter));
		startService(intent);
		counter++;
	}

	/**
	 * Parses pcard_list rows into target. A row missing a key ends the parse; rows before it stay.
	 */
	private void setList(JSONArray jsonArr, ArrayList<PostcardInboxVO> target) {
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				PostcardInboxVO inboxVO = new PostcardInboxVO();
				inboxVO.setId(obj.getString("inbox_id"));
				inboxVO.setSender(obj.getString("sender_fn"));
				inboxVO.setPicture(obj.getString("pic"));
				inboxVO.setLocation(obj.getString("loc"));
				inboxVO.setFrontsidePostcard(obj.getString("pcard_fside"));
				inboxVO.setHandwriting(obj.getString("hw"));
				inboxVO.setSubject(obj.getString("subj"));
				inboxVO.setPcardDate(obj.getString("pcard_dt"));
				target.add(inboxVO);
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	/**
	 * Results of PostcardInboxService, on the service thread; the list and views change on the UI
	 * thread. rc 3101 (no more postcards) adds nothing, so paging stops.
	 */
	public void onEvent(PostcardInboxVO inputVO) {
		try {
			final APIParam apiParam = inputVO.getApiParam();
			// Replies meant for other screens carry another FromActivity and are dropped.
			if (!"postcard_inbox".equals(apiParam.get("FromActivity"))) {
				return;
			}
			if ("0".equals(apiParam.get("is_success"))) {
				if ("loadmore".equals(apiParam.get("pcard_req_typ")) && "0".equals(apiParam.get("rc").toString())) {
					// Parsed off the UI thread into a separate list, then appended on the UI
					// thread.
					final ArrayList<PostcardInboxVO> more = new ArrayList<PostcardInboxVO>();
					setList(new JSONArray(apiParam.get("pcard_list").toString()), more);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// list is null when the first page never reached doDisplay, and then
							// the extra page is discarded.
							if (list != null) {
								list.addAll(more);
								adapter.notifyDataSetChanged();
							}
						}
					});
				} else if ("delete".equals(apiParam.get("pcard_req_typ"))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A successful delete only shows a message; the grid already changed
							// in doDelete.
							Crouton.makeText(PostcardInboxActivity.this, Constants.DELETE_POSTCARD_SUCCESS, GFHelpers.successStyle()).show();
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Crouton.makeText(PostcardInboxActivity.this, GFHelpers.errorMessage(apiParam.get("rc").toString()), GFHelpers.errorStyle()).show();
					}
				});
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	/**
	 * Asks for the next page when the grid nears its end, then waits until the grid has grown.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Together with the test below, the next page is asked for once the last visible cell is
		 * within five of the end.
		 */
		private int visibleThreshold = 5;
		private int previousTotal = 0;
		/**
		 * Starts true, so nothing is requested until the grid first grows.
		 */
		private boolean loading = true;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: a first page of 20 items arrives, 20 > 0, so loading clears and
			// previousTotal becomes 20. With 8 cells visible, 20 - 8 <= first + 5 holds once first
			// reaches 7. Then more() runs and loading stays true until the count passes 20.
			if (loading && totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
			}
			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				loading = true;
				try {
					more();
				} catch (Exception e) {
					Log.e("Error", e.getMessage() + " ");
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.postcards, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.action_draft:
				intent = new Intent(this, PostcardDraftActivity.class);
				startActivity(intent);
				break;
			case R.id.action_outbox:
				// The outbox's Inbox item finishes it and so comes back here.
				intent = new Intent(this, PostcardOutboxActivity.class);
				startActivity(intent);
				break;
			case R.id.action_offline:
				intent = new Intent(this, PostcardOutboxActivity.class);
				intent.putExtra("pcard_type", "offline_pcard");
				startActivity(intent);
				break;
			default:
				// action_inbox: this screen.
				break;
		}
		// The items are handled above, and the result is whatever the base class returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Removes the bus's reference to this activity so no event reaches it after destruction.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back goes to CloudActivity through moveToActivity instead of just closing this screen.
		moveToActivity(CloudActivity.class, "", 0);
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Returns 0, so every instance compares equal to any other activity.
		return 0;
	}
}
