/*
 * Lets the user tick friends to mention and returns their ids to the caller. load fetches the
 * first list, doDisplay parses its JSON into mList and a new adapter, and the scroll listener
 * calls doMore to start a background service for further pages. Those pages come back through the
 * EventBus handler onEvent and are appended by doDisplayMore. A search through doSearch replaces
 * the list and stops paging. Ticked ids are kept in selectedUserList across list rebuilds:
 * updateSelectedUserList copies row states into it before a rebuild or return, and setList
 * re-ticks matching rows.
 */
package com.melveren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudMentionUserAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudMentionUserHandler;
import com.fenvilia.api.PostcardSelectUserHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.PostcardSelectUserService;
import com.fenvilia.vo.CloudMentionUserVO;
import com.fenvilia.vo.PostcardSelectUserVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudMentionUserActivity extends ErjiActionBarActivity {

	@InjectView(R.id.search_btn)
	ImageView searchBtn;
	@InjectView(R.id.search)
	EditText search;
	@InjectView(R.id.list)
	ListView lv;
	/**
	 * Rows shown by the adapter; doDisplay replaces it and doDisplayMore grows it in place.
	 */
	ArrayList<CloudMentionUserVO> mList;
	CloudMentionUserAdapter adapter;
	/**
	 * Friend ids ticked so far, kept outside the adapter so selections survive a search that
	 * rebuilds the list.
	 */
	ArrayList<String> selectedUserList;
	/**
	 * Page value sent with the next doMore request; the first request sends "1".
	 */
	int counter =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_mention_user);
		ButterKnife.inject(this);

		EventBus.getDefault().register(this);
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
		
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Must exist before load, because setList reads it for every row it builds.
		selectedUserList = new ArrayList<String>();
		
		try{
			load();
			searchBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doSearch(search.getText().toString());
					
				}
			});
			// Paging stays active until a successful search removes this listener.
			lv.setOnScrollListener(new EndlessScrollListener());

		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}

	protected void doSearch(String srch) {
		// The user id is stored under the config key "KEY_FIRST_TIMER"; every request in this file
		// reads it from there.
		String userId = GDHelper.getSession().getConfigDao()
				.load("KEY_FIRST_TIMER").getValue();
		PostcardSelectUserVO selectUserVO = new PostcardSelectUserVO();
		selectUserVO.setSearch(srch);
		selectUserVO.setUserId(userId);
		
		try {
			// Saves row ticks before the search rebuilds the list. Before the first display the
			// adapter is null, so this throws and is caught, and the search still goes ahead.
			updateSelectedUserList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage("Loading...");
		pdialog.show();
		new GenericAsyncTask(new GenericAction() {

			@Override
			public void postExecute(final Object results) {
				APIParam apiParam = (APIParam) results;
				// A failed request shows a fixed message, while a nonzero rc on a successful
				// request shows nothing. Either way the dialog is dismissed.
				if ("0".equals(apiParam.get("is_success"))) {
					if ("0".equals(apiParam.get("rc").toString())) {
						doDisplay(apiParam);
						// The search answers every match at once; the pages doMore asks for are
						// of the unfiltered list.
						lv.setOnScrollListener(null);

					}
				} else {
					String errorMessage = "Connection unstable";
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(CloudMentionUserActivity.this,
							errorMessage, style).show();
				}
				pdialog.dismiss();

			}

			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				// execute receives the value passed to execute(selectUserVO) and leaves its
				// APIParam in outParameters[0], which postExecute casts back.
				PostcardSelectUserVO selectUserVO = (PostcardSelectUserVO) inParameters[0];
				APIParam apiParam = PostcardSelectUserHandler.search(selectUserVO);
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				outParameters[0] = apiParam;

			}

		}).execute(selectUserVO);
	}

	private void load() {
		try{
			// Initial unfiltered fetch. Unlike doSearch, it turns a nonzero rc into a message
			// through GFHelpers.errorMessage.
			CloudMentionUserVO mentionUserVO = new CloudMentionUserVO();
			String userId = GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue();
			mentionUserVO.setUserId(userId);
			
			ProgressDialog pdialog = new ProgressDialog(this);
			pdialog.setMessage("Loading...");
			pdialog.show();
			
			new GenericAsyncTask(new GenericAction() {

				@Override
				public void postExecute(final Object results) {
					APIParam apiParam = (APIParam) results;
					if("0".equals(apiParam.get("is_success"))){
						if("0".equals(apiParam.get("rc").toString())){
							doDisplay(apiParam);

						}else{
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(CloudMentionUserActivity.this,errorMessage, style).show();
						}
					}else{
						String errorMessage = "Connection unstable";
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(CloudMentionUserActivity.this,errorMessage, style).show();
					}
					pdialog.dismiss();

				}

				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					CloudMentionUserVO mentionUserVO = (CloudMentionUserVO) inParameters[0];
					APIParam apiParam = CloudMentionUserHandler.load(mentionUserVO);
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
					outParameters[0] = apiParam;

				}

			}).execute(mentionUserVO);
			
			
		}catch(Exception e){
			Log.e("Error",e.getMessage()+" ");
		}
		
	}

	/**
	 * Builds a fresh mList and adapter each time, so the previous rows are dropped. A missing or
	 * unparsable myfolks_list is logged and leaves the old adapter in place.
	 */
	protected void doDisplay(APIParam apiParam) {
		try {
			String userStr = apiParam.get("myfolks_list").toString();
			JSONArray jsonArr = new JSONArray(userStr);
			mList = new ArrayList<CloudMentionUserVO>();
			setList(jsonArr);
			adapter = new CloudMentionUserAdapter(this, mList);
			lv.setAdapter(adapter);

		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}

	}

	/**
	 * Appends to the current mList without clearing it. The catch sits outside the loop, so one
	 * entry without fid, fname or pic stops the loop there. For example, with ten entries where
	 * the fourth lacks pic, only the first three are added.
	 */
	private void setList(JSONArray jsonArr) {
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				CloudMentionUserVO mentionUserVO = new CloudMentionUserVO();
				mentionUserVO.setFriendId(obj.getString("fid"));
				mentionUserVO.setFullname(obj.getString("fname"));
				mentionUserVO.setProfPic(obj.getString("pic"));
				if(selectedUserList.contains(mentionUserVO.getFriendId())){
					mentionUserVO.setSelected(true);
				}
				mList.add(mentionUserVO);
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}

	}
	/**
	 * Receives the result of a PostcardSelectUserService request started by doMore and appends it.
	 * A nonzero rc is ignored without any message.
	 */
	public void onEvent(PostcardSelectUserVO selectUserVO){
		try {
			APIParam apiParam = selectUserVO.getApiParam();
			if ("0".equals(apiParam.get("is_success"))) {
				if ("0".equals(apiParam.get("rc").toString())) {
					doDisplayMore(apiParam);

				}
			} else {
				String errorMessage = "Connection unstable";
				Style style = GFHelpers.errorStyle();
				Crouton.makeText(this, errorMessage, style)
						.show();
			}
			
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
	/**
	 * The JSON is parsed on the calling thread, and only the list change and notify are posted to
	 * the UI thread. Pages that arrive before the first doDisplay are dropped because adapter is
	 * still null.
	 */
	private void doDisplayMore(APIParam apiParam) {
		try {
			String userStr = apiParam.get("myfolks_list").toString();
			final JSONArray jsonArr = new JSONArray(userStr);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(adapter!=null){
						setList(jsonArr);
						adapter.notifyDataSetChanged();

					}
					
				}
			});
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
		
	}

	/**
	 * Brings selectedUserList in line with the ticks on the rows now shown. Ids whose rows are no
	 * longer listed are kept. Example: list [a, b], rows a unticked and c ticked gives [b, c]. The
	 * contains checks prevent duplicates.
	 */
	private void updateSelectedUserList() throws Exception{
		for (int i = 0; i < adapter.getCount(); i++) {
			CloudMentionUserVO mentionUserVO = adapter.getItem(i);
			if(selectedUserList.contains(mentionUserVO.getFriendId())){
				if(!mentionUserVO.isSelected()){
					selectedUserList.remove(selectedUserList.indexOf(mentionUserVO.getFriendId()));
				}
			}
			if(!selectedUserList.contains(mentionUserVO.getFriendId())){
				if(mentionUserVO.isSelected()){
					selectedUserList.add(mentionUserVO.getFriendId());
				}
			}
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_form_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_next:
			doReturn();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	private void doReturn() {
		try{
			updateSelectedUserList();
			String mentionUsers = "";
			for (int i = 0; i < selectedUserList.size(); i++) {
				// Ids are joined with a trailing space each, so [a, b] becomes "a b ", and no
				// selection gives "".
				mentionUsers+=selectedUserList.get(i)+" ";
			}
			Intent returnIntent = new Intent();
			returnIntent.putExtra("mnt", mentionUsers);
			setResult(RESULT_OK,returnIntent);
			finish();
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
		
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares as equal.
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate so that events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		 
	    // The minimum amount of items to have below your current scroll position
	    // before loading more.
	    private int visibleThreshold = 5;
	    // The current offset index of data you have loaded
	    private int currentPage = 0;
	    // The total number of items in the dataset after the last load
	    private int previousTotal = 0;
	    // True if we are still waiting for the last set of data to load.
	    private boolean loading = true;

	    /**
	     * Uses the default threshold of 5 rows.
	     */
	    public EndlessScrollListener() {
	    }

	    public EndlessScrollListener(int visibleThreshold) {
	        this.visibleThreshold = visibleThreshold;
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	        // loading starts true, so nothing is requested until the first list arrives and
	        // totalItemCount rises above 0. If a page adds no rows, loading stays true and no
	        // further page is requested.
	        if (loading) {
	            if (totalItemCount > previousTotal) {
	                loading = false;
	                previousTotal = totalItemCount;
	                currentPage++;
	            }
	        }

	        // Fires when the rows below the visible window are no more than the threshold.
	        // Example: total 20, visible 8, first 7 gives 12 <= 12, so one request is made.
	        if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
	            loading = true;
	            // Avoids asking for more pages before doDisplay has built the first adapter.
	            if(adapter!=null){
	            	doMore();
	            }
	        }
	        
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	    }
	}

	public void doMore() {
		try{
			String userId = GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue();

			// Asks the service for the page numbered by counter. The result comes back as a
			// PostcardSelectUserVO event handled by onEvent.
			Intent i = new Intent(this, PostcardSelectUserService.class);
			i.putExtra("user_id", userId);
			i.putExtra("cnt",counter + "");
			startService(i);
			counter+=1;
		}catch(Exception e){
			
		}
	}



}
