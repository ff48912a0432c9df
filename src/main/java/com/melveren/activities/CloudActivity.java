/*
 * Shows a user's cloud timeline in a ListView and keeps it current. load builds a CloudVO with the
 * user id stored under KEY_FIRST_TIMER and runs one of three CloudHandler requests, chosen by a
 * one-letter type, in a GenericAsyncTask. showResult then parses the cloud_list reply into
 * cloudList, the same list the CloudAdapter shows. The scroll listener, load and showResult share
 * counter, loadingOld and the list footer to page older clouds one request at a time. The options
 * menu routes to the compose, drafts, search, notification, profile, settings, balance and
 * postcard screens.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudHandler;
import com.fenvilia.greendao.Cloud;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.utils.EndlessScrollListener;
import com.fenvilia.vo.CloudVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;

import org.catrobat.paintroid.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home timeline: the first page of clouds (cloud/get), newer ones on pull-to-refresh (cloud/new)
 * and older pages at the end of the list (cloud/more). Its menu opens the screens nothing else
 * starts.
 */
public class CloudActivity extends ErjiActionBarActivity {
	/**
	 * Request code of the drawing screen started from the compose menu; onActivityResult acts only
	 * on a result with this code.
	 */
	private static final int HANDWRITING_REQUEST_CODE = 1;

	@InjectView(R.id.loading_info)
	TextView loadingInfo;
	@InjectView(R.id.m_progress)
	ProgressBar mProgress;
	@InjectView(R.id.cloud_listview)
	ListView lv;
	@InjectView(R.id.cloud_swipe)
	SwipeRefreshLayout cloudSwipe;
	/**
	 * Built over cloudList itself, so changes to the list show once the adapter is notified or
	 * set.
	 */
	CloudAdapter adapter;
	ArrayList<CloudVO> cloudList;
	/**
	 * Inflated once. It is added after the first non-empty first page and removed when an older
	 * page comes back empty. Its presence is what lets onLoadMore ask for more.
	 */
	View footer;
	/**
	 * Page number sent as "cnt" with each older-page request; goes up by one per request.
	 */
	int counter = 1;
	/**
	 * True while an older page is on its way, so that scrolling does not ask for more at once.
	 */
	boolean loadingOld = false;
	/**
	 * Set by the first Back press and cleared two seconds later by a posted Runnable.
	 */
	boolean doubleBackToExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud);
		// Must run after setContentView, so that the four annotated views can be found in the
		// layout.
		ButterKnife.inject(this);
		cloudList = new ArrayList<CloudVO>();
		adapter = new CloudAdapter(this, cloudList);
		footer = getLayoutInflater().inflate(R.layout.list_cloud_footer, null);
		lv.setDivider(null);
		loadingInfo.setText("Getting your clouds. Please Wait. !");

		cloudSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Until a first page has arrived, a pull retries it.
				if (lv.getAdapter() == null) {
					load("C");
				} else {
					load("N");
				}
			}
		});
		lv.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// The footer is removed once an older page comes back empty.
				if (lv.getFooterViewsCount() > 0 && !loadingOld) {
					load("O");
				}
			}

			@Override
			public void onLoadBefore() {
			}
		});
		// The first page is asked for at once. The adapter is set on the list only when that page
		// arrives, and the refresh listener relies on this to tell a retry from a refresh.
		load("C");
	}

	/**
	 * Asks for the first page ("C"), newer clouds ("N", after the first row's cloud_dt) or the
	 * next older page ("O").
	 */
	private void load(final String type) {
		try {
			CloudVO cloudVO = new CloudVO();
			// If the KEY_FIRST_TIMER row is missing, this line throws, no request is sent, and the
			// catch below only stops the refresh spinner.
			cloudVO.setUserId(GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue());
			if ("C".equals(type)) {
				// A first-page load restarts paging. For example, C sets counter to 1; the next O
				// sends "1" and leaves counter at 2, and the one after sends "2".
				counter = 1;
			} else if ("N".equals(type)) {
				cloudVO.setCloudDate(cloudList.size() > 0 ? cloudList.get(0).getCloudDate() : "");
			} else {
				// counter advances when the request is sent, not when it succeeds, so each O
				// request uses a new page number. loadingOld is set before the task starts, so
				// scroll events in between are ignored.
				cloudVO.setCounter(counter + "");
				counter++;
				loadingOld = true;
			}

			// execute puts the APIParam reply in outParameters[0]; postExecute casts its result to
			// APIParam and hands it, with the same type, to showResult.
			new GenericAsyncTask(new GenericAction() {
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					// inParameters[0] is the cloudVO passed to execute below.
					CloudVO vo = (CloudVO) inParameters[0];
					APIParam apiParam;
					if ("C".equals(type)) {
						apiParam = CloudHandler.load(vo);
					} else if ("N".equals(type)) {
						apiParam = CloudHandler.loadNew(vo);
					} else {
						apiParam = CloudHandler.loadOld(vo);
					}
					outParameters[0] = apiParam;
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				}

				@Override
				public void postExecute(Object result) {
					showResult(type, (APIParam) result);
				}
			}).execute(cloudVO);
		} catch (Exception e) {
			// getMessage can be null; appending a space keeps Log.e from being given a null
			// message.
			Log.e("Error", e.getMessage() + " ");
			// showResult never runs for a request that was not started, so the spinner must be
			// stopped here.
			cloudSwipe.setRefreshing(false);
		}
	}

	private void showResult(String type, APIParam apiParam) {
		// Every reply, good or bad, first ends the refresh spinner and hides the progress bar.
		cloudSwipe.setRefreshing(false);
		if ("O".equals(type)) {
			// Clearing the flag lets the scroll listener ask for the next older page, also after
			// an error reply.
			loadingOld = false;
		}
		mProgress.setVisibility(View.GONE);
		try {
			String rc = apiParam.get("rc").toString();
			// A reply counts as good only when both is_success and rc are "0". is_success is
			// compared as an object, so it must be the String "0", while rc is turned into a
			// string first.
			if (!"0".equals(apiParam.get("is_success")) || !"0".equals(rc)) {
				String errorMessage = GFHelpers.errorMessage(rc);
				// Only the first page writes the error into loadingInfo, which is still visible
				// then; newer and older pages show it only in the Crouton.
				if ("C".equals(type)) {
					loadingInfo.setText(errorMessage);
				}
				Crouton.makeText(this, errorMessage, GFHelpers.errorStyle()).show();
				return;
			}
			// A missing or malformed cloud_list throws into the catch before anything is cleared,
			// so the list stays as it was.
			JSONArray jsonArr = new JSONArray(apiParam.get("cloud_list").toString());
			if ("C".equals(type)) {
				// The first page replaces whatever is held, so a retried C does not duplicate
				// rows.
				cloudList.clear();
				setList(jsonArr, false);
				if (cloudList.isEmpty()) {
					loadingInfo.setText(Constants.NO_CLOUD_YET);
				} else {
					loadingInfo.setVisibility(View.GONE);
					// The check keeps a repeated C from stacking a second footer.
					if (lv.getFooterViewsCount() == 0) {
						lv.addFooterView(footer);
					}
				}
				// The adapter is set after the footer is added, because older Android versions
				// need addFooterView before setAdapter. Setting it also makes getAdapter non-null,
				// which switches later pulls to N.
				lv.setAdapter(adapter);
			} else {
				// Newer clouds go to the top and older ones to the end.
				setList(jsonArr, "N".equals(type));
				if (cloudList.size() > 0) {
					loadingInfo.setVisibility(View.GONE);
				}
				// An older page with no rows marks the end; removing the footer stops onLoadMore
				// from asking again.
				if ("O".equals(type) && jsonArr.length() < 1) {
					lv.removeFooterView(footer);
				}
				// The list was changed in place, so the adapter only needs to be told.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	/**
	 * Adds the clouds of a cloud_list reply to the list (newer ones at the top, in reply order)
	 * and keeps each one in the local Cloud table, which CloudResponseActivity reads.
	 */
	private void setList(JSONArray jsonArr, boolean isNew) throws Exception {
		for (int i = 0; i < jsonArr.length(); i++) {
			// getString throws if a key is missing. That ends the loop and sends the exception to
			// showResult's catch, so the rest of the reply is dropped; for a first page, the
			// adapter is then not set.
			JSONObject cloudJsonObj = jsonArr.getJSONObject(i);
			CloudVO cloudVO = new CloudVO();
			cloudVO.setId(cloudJsonObj.getString("cloud_id"));
			cloudVO.setImage(cloudJsonObj.getString("img"));
			cloudVO.setCaption(cloudJsonObj.getString("cap"));
			cloudVO.setClapNumber(cloudJsonObj.getString("clap_num"));
			cloudVO.setMentionNumber(cloudJsonObj.getString("mnt_num"));
			cloudVO.setResponseNumber(cloudJsonObj.getString("resp_num"));
			cloudVO.setLocation(cloudJsonObj.getString("loc"));
			cloudVO.setCloudDate(cloudJsonObj.getString("cloud_dt"));
			cloudVO.setFullname(cloudJsonObj.getString("fname"));
			cloudVO.setPic(cloudJsonObj.getString("pic"));
			cloudVO.setUserId(cloudJsonObj.getString("user_id"));
			cloudVO.setMentions(cloudJsonObj.getString("mnt"));
			cloudVO.setLatitude(cloudJsonObj.getString("lt"));
			cloudVO.setLongitude(cloudJsonObj.getString("ln"));
			cloudVO.setCloudPic(cloudJsonObj.getString("cld_pic"));
			cloudVO.setCloudIconId(cloudJsonObj.getString("ci_id"));
			cloudVO.setFromActivity("FromCloudTimeline");
			cloudVO.setCloudIconGroupId(cloudJsonObj.getString("ci_grp_id"));
			cloudVO.setCloudIconTitle(cloudJsonObj.getString("ci_title"));
			cloudVO.setIsLock(cloudJsonObj.getString("is_lock"));
			cloudVO.setMd5File(cloudJsonObj.getString("md5_file"));
			cloudVO.setIsClap(cloudJsonObj.getString("is_clap"));
			// A cloud with an empty img is a caption-only cloud; any other img makes it an image
			// cloud.
			cloudVO.setCloudType("".equals(cloudVO.getImage()) ? "cap" : "img");

			if (isNew) {
				// Inserting at i rather than 0 keeps the reply's order at the top. For example, a
				// reply of a then b puts a at 0 and b at 1, above the rows already held.
				cloudList.add(i, cloudVO);
			} else {
				cloudList.add(cloudVO);
			}

			Cloud cloud = new Cloud(cloudVO.getId(),
					cloudVO.getFullname(), cloudVO.getPic(),
					cloudVO.getCaption(), cloudVO.getImage(),
					cloudVO.getClapNumber(), cloudVO.getMentionNumber(),
					cloudVO.getResponseNumber(), cloudVO.getUserId(),
					cloudVO.getIsClap(), cloudVO.getMentions());
			// Each cloud is stored as soon as it is parsed, so an error part-way leaves the
			// earlier entries in both cloudList and the table.
			GDHelper.getSession().getCloudDao().insertOrReplace(cloud);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cloud, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_compose:
			// Handwriting: the drawing program first, then compose with its img_path. Texting:
			// compose with no img_path, a text cloud.
			new AlertDialog.Builder(this).setItems(new String[] { Constants.HANDWRITING, Constants.TEXTING },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent paint = new Intent(CloudActivity.this, MainActivity.class);
								paint.putExtra(Constants.IS_CLOUD, true);
								startActivityForResult(paint, HANDWRITING_REQUEST_CODE);
							} else {
								moveToActivity(CloudComposeActivity.class, "", 0);
							}
						}
					}).show();
			return true;
		case R.id.action_drafts:
			moveToActivity(CloudDraftActivity.class, "", 0);
			return true;
		case R.id.action_search:
			moveToActivity(SearchMainActivity.class, "", 0);
			return true;
		case R.id.action_notif:
			moveToActivity(NotifActivity.class, "", 0);
			return true;
		case R.id.action_profile:
			// Started on top of the timeline: ProfileActivity's Back just finishes it.
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("user_id", GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue());
			startActivity(intent);
			return true;
		case R.id.action_settings:
			moveToActivity(SettingActivity.class, "", 0);
			return true;
		case R.id.action_balance:
			moveToActivity(BalanceMainActivity.class, "", 0);
			return true;
		case R.id.action_postcard_online:
			// The three postcard entries open the same screen and differ only in the POSTCARD_TYPE
			// extra.
			moveToActivity(PostcardDataActivity.class, Constants.POSTCARD_TYPE, "online_pcard");
			return true;
		case R.id.action_postcard_offline:
			moveToActivity(PostcardDataActivity.class, Constants.POSTCARD_TYPE, "offline_pcard");
			return true;
		case R.id.action_postcard_timeline:
			moveToActivity(PostcardDataActivity.class, Constants.POSTCARD_TYPE, "timeline_pcard");
			return true;
		case R.id.action_postcards:
			moveToActivity(PostcardInboxActivity.class, "", 0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a finished drawing goes on to compose, carrying the IMAGE_PATH extra from the
		// drawing screen's reply; a cancelled drawing leaves the timeline as it was.
		if (requestCode == HANDWRITING_REQUEST_CODE && resultCode == RESULT_OK) {
			moveToActivity(CloudComposeActivity.class, Constants.IMAGE_PATH, data.getStringExtra(Constants.IMAGE_PATH));
		}
	}

	/**
	 * Every instance compares equal to any other ErjiActionBarActivity.
	 */
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}

	/**
	 * A second Back within two seconds leaves the app.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExit) {
			finish();
			return;
		}
		doubleBackToExit = true;
		Toast.makeText(this, Constants.CLICK_AGAIN_TO_EXIT, Toast.LENGTH_SHORT).show();
		// The Handler is created on the UI thread, so the reset runs there too, and the flag is
		// only read and written on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBackToExit = false;
			}
		}, 2000);
	}
}
