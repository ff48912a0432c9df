/*
 * Searches cloud icon groups for the "query" extra and lists the matches. onCreate reads the user
 * id and query, then getSearch checks them with CloudIconValidation and, if they pass, doGetSearch
 * runs CloudIconHandler.getSearchCiGroup through GenericAsyncTask. postExecute checks is_success
 * and rc and hands the reply to doDisplayCloudGroupList, which parses cigrp_list and passes it to
 * setCloudIconList. setCloudIconList builds a new list and adapter on each call.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconGroupVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCloudIconGroupActivity extends ErjiActionBarActivity implements
SearchView.OnQueryTextListener  {
	
	
	/**
	 * Replaced by a new list on every setCloudIconList call, with a new adapter built around it.
	 */
	ArrayList<CloudIconGroupVO> CiGroupList;
	CloudIconGroupAdapter CiGroupAdapter;
	/**
	 * Reused by setCloudIconList as the item being built. After a load it points at the last
	 * parsed group, or is null when the reply held no groups.
	 */
	CloudIconGroupVO CiGroupVO;
	private String userId = "";
	/**
	 * Stays null if the intent has no "query" extra.
	 */
	private String query = "";
	
	@InjectView(R.id.loading_info)
	TextView loadingInfo;
	@InjectView(R.id.cloudicon_free_listview)
	ListView listViewCloudIcon;
	@InjectView(R.id.m_progress)
	ProgressBar mProgress;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_cloud_icon_group);
		ButterKnife.inject(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		userId =GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		query = getIntent().getStringExtra("query");
		
		CiGroupList = new ArrayList<CloudIconGroupVO>();
		CiGroupVO = new CloudIconGroupVO();
		getSearch();
		
		
	}
	
	/**
	 * The search is stopped when validation returns "9999" in is_success, and is sent for any
	 * other value. On that stop path the error style is only fetched, so the screen stays
	 * unchanged.
	 */
	private void getSearch() {
		
		String userId =GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		
		CloudIconGroupVO CiGroupVO;
		try {
			CiGroupVO = new CloudIconGroupVO();
			CiGroupVO.setUserId(userId);
			CiGroupVO.setSearch(query);
			CloudIconValidation CiGroupValidation = new CloudIconValidation();
			
			if ("9999".equals(CiGroupValidation.validate(CiGroupVO).get("is_success"))) {
				
				GFHelpers.errorStyle();
			}else{
				doGetSearch(CiGroupVO);
			}
			
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	private void doGetSearch(CloudIconGroupVO CiGroupVO){

		new GenericAsyncTask(new GenericAction() {

			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				
				// Casts inParameters[0] to the request VO and puts the handler's reply in
				// outParameters[0], which postExecute receives as result.
				CloudIconGroupVO CiGroupVO = (CloudIconGroupVO) inParameters[0];
				APIParam apiParam = CloudIconHandler.getSearchCiGroup(CiGroupVO);
				outParameters[0] = apiParam;
			}

			@Override
			public void postExecute(Object result) {
				
				try{
					
					APIParam apiParam = (APIParam) result;
					
					// The list is filled only when both is_success and rc are "0". Every branch
					// that returns normally ends with the progress bar and loading text hidden.
					if ("0".equals(apiParam.get("is_success"))) {
						
						// Check if API return code is success or not
						
						if ("0".equals(apiParam.get("rc").toString())) {
							// Shown just before the list is built and hidden again by the two
							// lines after the if.
							mProgress.setVisibility(View.VISIBLE);
							loadingInfo.setVisibility(View.VISIBLE);
							doDisplayCloudGroupList(apiParam);
								
						}else{
							
							GFHelpers.errorMessage(apiParam.get("rc").toString());
							GFHelpers.errorStyle();
							mProgress.setVisibility(View.GONE);
							loadingInfo.setVisibility(View.GONE);
						}
						
					}else{
						System.out.println("Error: Connection unstable");
						GFHelpers.errorStyle();
						mProgress.setVisibility(View.GONE);
						loadingInfo.setVisibility(View.GONE);
						
					}
					// Runs after every branch, so these views end hidden even on success.
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
					
				}catch(Exception e){
					// A failed cast or lookup is reported only as a connection message on standard
					// output.
					System.out.println("Error: Connection unstable");
				}
			}
			
			// Parses the cigrp_list string as a JSON array. A parse failure is logged, and the
			// list view keeps what it showed before.
			private void doDisplayCloudGroupList(APIParam apiParam) {
				
				try {
					
					String CiGroupStr = apiParam.get("cigrp_list").toString();
					JSONArray jsonArr = new JSONArray(CiGroupStr);
					
					// Update the list view
					setCloudIconList(CiGroupList, jsonArr,false);
								
					
				}catch(Exception e) { Log.e("Error", e.getMessage()); }
			}
		}).execute(CiGroupVO);
		
	}
	
	/**
	 * Builds a new CiGroupList from jsonArr and binds a new adapter to listViewCloudIcon,
	 * replacing what the list showed. A missing key in any item throws from getString, which skips
	 * the adapter step and keeps the old adapter on screen.
	 */
	private void setCloudIconList(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr, boolean isNew) {
		try{
			
			CiGroupVO = null;
			CiGroupList = new ArrayList<CloudIconGroupVO>();
			
			for(int i=0; i<jsonArr.length(); i++)
			{
				CiGroupVO = new CloudIconGroupVO();
				JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);
				CiGroupVO.setGroupId(ciGroupJsonObj.getString("ci_grp_id"));
				CiGroupVO.setPic(ciGroupJsonObj.getString("pic"));
				CiGroupVO.setDesc(ciGroupJsonObj.getString("dscp"));
				CiGroupVO.setDesigner(ciGroupJsonObj.getString("designer"));
				CiGroupVO.setPrice(ciGroupJsonObj.getString("price"));
				CiGroupVO.setStatus(ciGroupJsonObj.getString("sts"));
				CiGroupVO.setTitle(ciGroupJsonObj.getString("title"));
				CiGroupVO.setExpDate(ciGroupJsonObj.getString("exp_dt"));
				// The "sts" value read just above is overwritten, so every group reaches the
				// adapter with status "srch".
				CiGroupVO.setStatus("srch");
				
				CiGroupList.add(CiGroupVO);		
				
			}		
			
			CiGroupAdapter = new CloudIconGroupAdapter(this, CiGroupList);
			listViewCloudIcon.setAdapter(CiGroupAdapter);
			
			CiGroupAdapter.notifyDataSetChanged();
		}catch(Exception e) { Log.e("Error", e.getMessage()); }
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Returns 0 for any other activity, so this one always compares as equal.
		return 0;
	}

	@Override
	public boolean onQueryTextChange(String arg0) {
		// Returns false for any text, leaving the SearchView's default handling of the change in
		// place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		// Returns false for any submitted text, so the SearchView performs its default submit
		// action.
		return false;
	}
}
