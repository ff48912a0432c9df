/*
 * Shows cloud icons either for a search query or as a trending list. newInstance stores the query
 * both in the arguments and in the static searchquery, and onCreateView takes the search path
 * unless searchquery is null. Each path validates a request, then runs a GenericAsyncTask against
 * CloudIconHandler (getSearchCi or getTrending). On success it parses "cigrp_list" through
 * setCloudIconList into a new CloudIconSearchAdapter tagged "search" or "trending". CiGroupList
 * and the adapter are replaced on every load.
 */
package com.fenvilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconSearchAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconGroupVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCloudIconFragment extends Fragment{
	
	CloudIconGroupVO CiGroupVO;
	ArrayList<CloudIconGroupVO> CiGroupList;
	/**
	 * Static, so it is shared by every instance, and each newInstance call overwrites it;
	 * onCreateView reads this rather than the per-instance query.
	 */
	static String searchquery = "";
	private String userId;

	private static final String ARG_POSITION = "position";
	private int position;
	private String query;	
	TextView resultmsg;
	CloudIconSearchAdapter CiSearchAdapter;
    @InjectView(R.id.cloudicon_free_listview)
    ListView listViewCloudIcon;
	@InjectView(R.id.loading_info)
	TextView loadingInfo;
	@InjectView(R.id.m_progress)
	ProgressBar mProgress;

	
	/**
	 * Example: newInstance(0, "cat") followed by newInstance(1, "dog") makes both fragments search
	 * "dog" if their views are created after the second call.
	 */
	public static SearchCloudIconFragment newInstance(int position,String query) {
		SearchCloudIconFragment f = new SearchCloudIconFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("query", query);
		f.setArguments(b);
		searchquery = query;
		return f;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // Kept per instance from the arguments, but the load in onCreateView uses searchquery
        // instead.
        query = getArguments().getString("query");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(
				R.layout.activity_search_cloud_icon_test, container, false);
		ButterKnife.inject(this, rootView);
		CiGroupList = new ArrayList<CloudIconGroupVO>();
		CiGroupVO = new CloudIconGroupVO();
		 userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
	        // Only a null query falls back to trending.
	        if(searchquery!= null)
	        	getSearchCi(searchquery);
	        else
	        	getTrending();
        return rootView;
	}
	
	/**
	 * The user id is set on the request only for validation; doGetTrending's execute calls
	 * getTrending without using that request.
	 */
	private void getTrending() {
		String userId = GDHelper
				.getSession()
				.getConfigDao()
				.load("KEY_FIRST_TIMER")
				.getValue();
		try {

			CloudIconGroupVO CiGroupVO = new CloudIconGroupVO();
			CiGroupVO.setUserId(userId);

			
			CloudIconValidation CiGroupValidation = new CloudIconValidation();
			if ("9999".equals(CiGroupValidation.validate(CiGroupVO).get("is_success"))) {
				GFHelpers.errorStyle();
				} else {
				doGetTrending(CiGroupVO);
			}
			
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}

	}	

	private void doGetTrending(CloudIconGroupVO CiGroupVO) {

		GenericAsyncTask task = new GenericAsyncTask(
				new GenericAction() {

					@Override
					public void execute(Object[] inParameters,
							Object[] outParameters) {
						CloudIconGroupVO CiGroupVO = (CloudIconGroupVO) inParameters[0];
						APIParam apiParam = CloudIconHandler
								.getTrending();
						outParameters[0] = apiParam;// We get the result here
					}

					@Override
					public void postExecute(Object result) {
						try {
							APIParam apiParam = (APIParam) result;
							if ("0".equals(apiParam.get("is_success"))) {
								if ("0".equals(apiParam.get("rc").toString())) {
									
									mProgress.setVisibility(View.VISIBLE);
									loadingInfo.setVisibility(View.VISIBLE);
									// The "trending" tag is passed through to
									// CloudIconSearchAdapter.
									doDisplayCloudGroupList(apiParam,"trending");
								} else {
									
									// Unlike the search path, a non-zero rc here only hides the
									// indicators and shows no error message.
									mProgress.setVisibility(View.GONE);
									loadingInfo.setVisibility(View.GONE);
								}
							} else {
								System.out.println("Error: Connection unstable");
								GFHelpers.errorStyle();
								mProgress.setVisibility(View.GONE);
								loadingInfo.setVisibility(View.GONE);
							}
							// Reached on every path that does not throw, so the indicators are
							// hidden right after parsing.
							mProgress.setVisibility(View.GONE);
							loadingInfo.setVisibility(View.GONE);
						} catch (Exception e) {
							System.out.println("Error: Connection unstable");
						}

					}
					private void doDisplayCloudGroupList(APIParam apiParam,String from) {
						try {
							String CiGroupStr = apiParam.get("cigrp_list").toString();

							JSONArray jsonArr = new JSONArray(CiGroupStr);
							setCloudIconList(CiGroupList, jsonArr, false,from);

						} catch (Exception e) {
							Log.e("Error", e.getMessage());
						}
					}
				});

		task.execute(CiGroupVO);
	}
	
    /**
     * Rebuilds CiGroupList with a different mapping than the own-group list: "ci_id" into groupId
     * and "cnt" into desc. A missing key throws and leaves the previous adapter in place, even
     * though CiGroupList has already been replaced.
     */
    private void setCloudIconList(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr,
    		boolean isNew,String from) {
    	try {
    		CiGroupVO = null;
    		CiGroupList = new ArrayList<CloudIconGroupVO>();
    		for (int i = 0; i < jsonArr.length(); i++) {

    			CiGroupVO = new CloudIconGroupVO();
    			JSONObject ciJsonObj = jsonArr.getJSONObject(i);

    			CiGroupVO.setGroupId(ciJsonObj.getString("ci_id"));
    			CiGroupVO.setPic(ciJsonObj.getString("pic"));
    			CiGroupVO.setDesc(ciJsonObj.getString("cnt"));
    			CiGroupVO.setTitle(ciJsonObj.getString("title"));
    			CiGroupList.add(CiGroupVO);

    		}
    		CiSearchAdapter = new CloudIconSearchAdapter(getActivity(), CiGroupList,from);
    		// Setting a new adapter is enough for the ListView to redraw, so no
    		// notifyDataSetChanged call follows.
    		listViewCloudIcon.setAdapter(CiSearchAdapter);

    	} catch (Exception e) {
    		Log.e("Error", e.getMessage());
    	}

    }
	
	
	/**
	 * Builds a request carrying only the search text, and a validation result of "9999" stops it
	 * before the network call.
	 */
	private void getSearchCi(String query) {
		String userId = GDHelper
				.getSession()
				.getConfigDao()
				.load("KEY_FIRST_TIMER")
				.getValue();
		try {

			CloudIconGroupVO CiGroupVO = new CloudIconGroupVO();
			CiGroupVO.setSearch(query);

			
			CloudIconValidation CiGroupValidation = new CloudIconValidation();
			if ("9999".equals(CiGroupValidation.validate(CiGroupVO).get("is_success"))) {
				GFHelpers.errorStyle();
				} else {
				doGetSearchCi(CiGroupVO);
			}
			
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}

	}	

	private void doGetSearchCi(CloudIconGroupVO CiGroupVO) {

		GenericAsyncTask task = new GenericAsyncTask(
				new GenericAction() {

					@Override
					public void execute(Object[] inParameters,
							Object[] outParameters) {
						CloudIconGroupVO CiGroupVO = (CloudIconGroupVO) inParameters[0];
						APIParam apiParam = CloudIconHandler
								.getSearchCi(CiGroupVO);
						outParameters[0] = apiParam;// We get the result here
					}

					@Override
					public void postExecute(Object result) {
						try {
							APIParam apiParam = (APIParam) result;
							// The same "is_success" and "rc" checks as the trending path, but a
							// non-zero rc is reported through errorMessage.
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
							mProgress.setVisibility(View.GONE);
							loadingInfo.setVisibility(View.GONE);
						} catch (Exception e) {
							System.out.println("Error: Connection unstable");
						}

					}

					private void doDisplayCloudGroupList(APIParam apiParam) {
						try {
							String CiGroupStr = apiParam.get("cigrp_list").toString();

							JSONArray jsonArr = new JSONArray(CiGroupStr);
							// The "search" tag tells CloudIconSearchAdapter which source the rows
							// came from.
							setCloudIconList(CiGroupList, jsonArr, false,"search");

						} catch (Exception e) {
							Log.e("Error", e.getMessage());
						}
					}
				});

		task.execute(CiGroupVO);
	}
	

	

}
