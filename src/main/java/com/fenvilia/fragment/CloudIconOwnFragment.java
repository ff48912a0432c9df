/*
 * Shows the user's own cloud icon groups in a paged list. onCreateView binds the views, reads the
 * user id from the config row "KEY_FIRST_TIMER", installs EndlessScrollListener and calls get().
 * get() validates a request and hands it to doGet, whose task calls CloudIconHandler.getOwn and
 * parses "cigrp_list" into a new CiGroupList and a new adapter. Scrolling near the end calls
 * LoadMoreGetCI, which starts CloudIconGroupService with a growing "cnt". The result comes back
 * through EventBus to onEventMainThread, which appends to CiGroupList and refreshes the adapter.
 * Appending relies on an earlier full load having built the adapter over that same list, and on
 * the EventBus registration made in onCreate.
 */
package com.fenvilia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconGroupAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.CloudIconGroupService;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconGroupVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudIconOwnFragment extends Fragment{
	
	/**
	 * Scratch object reused while parsing; after a parse it holds the last item built, or null
	 * when the array was empty.
	 */
	CloudIconGroupVO CiGroupVO;
	/**
	 * Replaced by a fresh list on every full load, appended to by every load-more, and handed to
	 * the adapter when that adapter is created.
	 */
	ArrayList<CloudIconGroupVO> CiGroupList;	
	private String userId;

	private static final String ARG_POSITION = "position";
	private int position;
	TextView resultmsg;
	CloudIconGroupAdapter CiGroupAdapter;
    @InjectView(R.id.cloudicon_free_listview)
    ListView listViewCloudIcon;
	@InjectView(R.id.m_progress)
	ProgressBar mProgress;
	@InjectView(R.id.loading_info)
	TextView loadingInfo;

	/**
	 * Batch counter sent as "cnt" to CloudIconGroupService; it grows one step per load-more
	 * request and starts again at 0 with each new view, whose list starts from the first batch.
	 */
	private int count=0;
	
	/**
	 * Puts the position in the fragment arguments, where onCreate reads it back after the fragment
	 * is recreated.
	 */
	public static CloudIconOwnFragment newInstance(int position) {
		CloudIconOwnFragment f = new CloudIconOwnFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on creation through newInstance, because getArguments() returns null when no
        // arguments were set.
        position = getArguments().getInt(ARG_POSITION);
        // Registers for EventBus so onEventMainThread(CloudIconGroupVO) receives load-more
        // results posted from CloudIconGroupService.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so no load-more events reach this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(
				R.layout.activity_cloud_icon_own_group, container, false);
		// Must come before listViewCloudIcon is used below, since injection is what fills that
		// field.
		ButterKnife.inject(this, rootView);
		
		CiGroupList = new ArrayList<CloudIconGroupVO>();
		CiGroupVO = new CloudIconGroupVO();
		count = 0;

		// greenDAO load returns null when the row is missing, and getValue would then throw here.
		userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER")
				.getValue();
		listViewCloudIcon.setOnScrollListener(new EndlessScrollListener(userId));
        get();
        return rootView;
	}

	/**
	 * Requests the next batch when the user nears the end of the list. Example: after a first
	 * batch of 20 rows, totalItemCount 20 > previousTotal 0 clears loading. With 8 rows visible
	 * from index 7, 20 - 8 = 12 <= 7 + 5 = 12, so LoadMoreGetCI fires. If a batch adds no rows,
	 * loading stays true and no further request is ever made.
	 */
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
        private String userId = "";
        private String friendId = "";

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        public EndlessScrollListener(String userId) {
            this.userId = userId;
        }

        public EndlessScrollListener(String userId, String friendId) {
            this.userId = userId;
            this.friendId = friendId;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotal)) {
                // The row count grew, so the pending batch counts as arrived and the baseline
                // moves up to the new total.
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute LoadMoreGetCI to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Set before the request so that the scroll events arriving until rows are added
                // do not start duplicate requests.
                loading = true;
                try {
                    LoadMoreGetCI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Builds a request carrying only the user id; a validation result of "9999" stops it before
     * any network call.
     */
    private void get() {

    	String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER")
    			.getValue();
    	try {

    		CloudIconGroupVO CiGroupVO = new CloudIconGroupVO();
    		CiGroupVO.setUserId(userId);

    		CloudIconValidation CiGroupValidation = new CloudIconValidation();
    		if ("9999".equals(CiGroupValidation.validate(CiGroupVO).get("is_success"))) {
    			GFHelpers.errorStyle();
    		} else {
    			doGet(CiGroupVO);
    		}

    	} catch (Exception e) {
    		System.out.println("Error: " + e.getMessage());
    	}

    }
    
    /**
     * The action's execute calls CloudIconHandler.getOwn and stores the result in
     * outParameters[0]; postExecute casts its result to APIParam and updates the views.
     */
    private void doGet(CloudIconGroupVO CiGroupVO) {

    	GenericAsyncTask task = new GenericAsyncTask(new GenericAction() {
    		@Override
    		public void execute(Object[] inParameters, Object[] outParameters) {
    			CloudIconGroupVO CiGroupVO = (CloudIconGroupVO) inParameters[0];
    			APIParam apiParam = CloudIconHandler.getOwn(CiGroupVO);
    			outParameters[0] = apiParam;// We get the result here
    		}

    		@Override
    		public void postExecute(Object result) {
    			try {
    				APIParam apiParam = (APIParam) result;

    				// "is_success" of "0" means the call itself went through, and "rc" of "0"
    				// means the server accepted it; any other rc is passed to errorMessage.
    				if ("0".equals(apiParam.get("is_success"))) {
    					if ("0".equals(apiParam.get("rc").toString())) {
    						mProgress.setVisibility(View.VISIBLE);
    						loadingInfo.setVisibility(View.VISIBLE);
    						doDisplayCloudGroupList(apiParam);
    					} else {
    						GFHelpers.errorMessage(apiParam.get("rc").toString());
    						GFHelpers.errorStyle();
    						mProgress.setVisibility(View.GONE);
    						loadingInfo.setVisibility(View.GONE);
    					}
    				} else {
    					System.out.println("Error: Connection unstable");
    					GFHelpers.errorStyle();
    					mProgress.setVisibility(View.GONE);
    					loadingInfo.setVisibility(View.GONE);
    				}
    				// Every path that does not throw ends by hiding both indicators, so the
    				// VISIBLE calls above only last while the list is parsed. A thrown exception
    				// leaves them as they were.
    				mProgress.setVisibility(View.GONE);
    				loadingInfo.setVisibility(View.GONE);

    			} catch (Exception e) {
    				System.out.println("Error: Connection unstable");
    			}

    		}
    		// "cigrp_list" holds a JSON array in string form; a parse failure is only logged, and
    		// the list stays as it was.
    		private void doDisplayCloudGroupList(APIParam apiParam) {
    			try {
    				String CiGroupStr = apiParam.get("cigrp_list").toString();

    				JSONArray jsonArr = new JSONArray(CiGroupStr);
    				setCloudIconList(CiGroupList, jsonArr, false);

    			} catch (Exception e) {
    				Log.e("Error", e.getMessage());
    			}
    		}
    	});

    	task.execute(CiGroupVO);
    }

    /**
     * Rebuilds CiGroupList from the array, one VO per object with status fixed to "Y", then
     * attaches a new adapter. A missing key throws: with three objects and no "dur" in the third,
     * the list holds two items and the adapter is not replaced.
     */
    private void setCloudIconList(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr,
    		boolean isNew) {
    	try {
    		CiGroupVO = null;
    		CiGroupList = new ArrayList<CloudIconGroupVO>();
    		for (int i = 0; i < jsonArr.length(); i++) {

    			CiGroupVO = new CloudIconGroupVO();
    			JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);

    			CiGroupVO.setGroupId(ciGroupJsonObj.getString("ci_grp_id"));
    			CiGroupVO.setPic(ciGroupJsonObj.getString("pic"));
    			CiGroupVO.setDesc(ciGroupJsonObj.getString("dscp"));
    			CiGroupVO.setDesigner(ciGroupJsonObj.getString("designer"));
    			CiGroupVO.setPrice(ciGroupJsonObj.getString("price"));
    			CiGroupVO.setTitle(ciGroupJsonObj.getString("title"));
    			CiGroupVO.setExpDate(ciGroupJsonObj.getString("exp_dt"));
    			CiGroupVO.setStatus("Y");
    			CiGroupVO.setDuration(ciGroupJsonObj.getString("dur"));
    			CiGroupList.add(CiGroupVO);

    		}
    		// Load-more later appends to this same CiGroupList field and only calls
    		// notifyDataSetChanged, without creating another adapter.
    		CiGroupAdapter = new CloudIconGroupAdapter(getActivity(), CiGroupList);
    		listViewCloudIcon.setAdapter(CiGroupAdapter);
    		CiGroupAdapter.notifyDataSetChanged();

    	} catch (Exception e) {
    		Log.e("Error", e.getMessage());
    	}

    }
    
    // Load More through Endless Scroolview
    private void LoadMoreGetCI() throws Exception{

    	try{
    		count=count+1; 	
    		Intent intent = new Intent(getActivity(), CloudIconGroupService.class);
    		// onEventMainThread accepts only results whose "ci_typ" is "O", so this value has to
    		// match that check.
    		intent.putExtra("ci_typ","O");
    		intent.putExtra("user_id", GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
    		intent.putExtra("cnt",""+count+"");
    		getActivity().startService(intent);

    	}catch(Exception e){
    		Log.e("Error", e.getMessage());
    	}

    }


    /**
     * EventBus callback for load-more results, run on the UI thread. Only successful responses
     * whose "ci_typ" is "O" are shown, so results for other icon types are left alone.
     */
    public void onEventMainThread(CloudIconGroupVO groupVO) {

    	// A null APIParam fails inside the try below and is only logged.
    	APIParam apiParam = groupVO.getApiParam();
    	try {
    		if ("0".equals(apiParam.get("is_success"))) {
    			if ("0".equals(apiParam.get("rc").toString()) && "O".equals(apiParam.get("ci_typ").toString())){
    				doDisplayCloudGroupListMore(apiParam);
    			
    			}
    		} else {
    			String errorMessage = "Connection unstable";
    			Style style = GFHelpers.errorStyle();
    			// A failed connection is the only case shown to the user here; a non-zero rc or
    			// another ci_typ is ignored without a message.
    			Crouton.makeText(getActivity(), errorMessage, style).show();
    		}
    	} catch (Exception e) {
    		Log.e("Error", e.getMessage() + " ");
    	}

    }

    /**
     * Same parsing entry as the full load, but it appends instead of replacing.
     */
    private void doDisplayCloudGroupListMore(APIParam apiParam) {
    	try
    	{

    		String CiGroupStr = apiParam.get("cigrp_list").toString();

    		JSONArray jsonArr = new JSONArray(CiGroupStr);
    		setCloudIconListMore(CiGroupList, jsonArr, false);

    	}catch(Exception e)
    	{
    		Log.e("Error", e.getMessage());
    	}

    }

	/**
	 * Appends to the list the adapter already holds, then refreshes it.
	 */
	private void setCloudIconListMore(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr, boolean isNew) {
		try {

			CiGroupVO = null;
			
			// As in setCloudIconList, a missing key stops the loop, and the items added before it
			// stay in the list.
			for (int i = 0; i < jsonArr.length(); i++) {

				CiGroupVO = new CloudIconGroupVO();
				JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);
				CiGroupVO.setGroupId(ciGroupJsonObj.getString("ci_grp_id"));
				CiGroupVO.setPic(ciGroupJsonObj.getString("pic"));
				CiGroupVO.setDesc(ciGroupJsonObj.getString("dscp"));
				CiGroupVO.setDesigner(ciGroupJsonObj.getString("designer"));
				CiGroupVO.setPrice(ciGroupJsonObj.getString("price"));
				CiGroupVO.setTitle(ciGroupJsonObj.getString("title"));
				CiGroupVO.setExpDate(ciGroupJsonObj.getString("exp_dt"));
				CiGroupVO.setStatus("Y");
				CiGroupVO.setDuration(ciGroupJsonObj.getString("dur"));	
				// Appends to the field, not to fl, because the adapter was built over the field's
				// list.
				CiGroupList.add(CiGroupVO);

			}

			// getActivity() returns null once the fragment is detached, and that failure is caught
			// and logged. If no full load has built an adapter yet, the appended rows are not
			// displayed.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (CiGroupAdapter != null){
						CiGroupAdapter.notifyDataSetChanged();
					}
				}
			});
			
		

		}catch (Exception e) {
			Log.e("Error", e.getMessage());
		}

	}

    


}
