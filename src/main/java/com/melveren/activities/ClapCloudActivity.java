/*
 * Lists the users returned for the cloud id passed in the intent, and opens a user's profile when
 * one is tapped. onCreate binds the views with ButterKnife, registers on the default EventBus and
 * calls load. load runs CloudHandler.getClapUserList in a GenericAsyncTask. A successful response
 * goes to setList, which parses the user_list JSON array into ClapVO objects and sets a
 * ClapCloudAdapter on the grid. The click listener indexes mList by grid position, so mList must
 * be the list the adapter was built from.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.ClapCloudAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudHandler;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.ClapVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Show users who have clapped this cloud
 */
public class ClapCloudActivity extends ErjiActionBarActivity {
	
	/**
	 * These fields are package-visible because ClapCloudActivity$$ViewInjector assigns them
	 * directly.
	 */
	@InjectView(R.id.user_list_gridview) GridView gv; 
	@InjectView(R.id.loading_info) TextView loadingInfo; 
	@InjectView(R.id.m_progress) ProgressBar mProgress; 
	
	/**
	 * Starts empty so a tap before loading finishes indexes an empty list; setList replaces it
	 * with the parsed users.
	 */
	ArrayList<ClapVO> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clap_cloud);
		// Must follow setContentView, since the views are looked up in the inflated layout.
		ButterKnife.inject(this);
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		
		mList = new ArrayList<ClapVO>();
		try {
			String cloudId = getIntent().getStringExtra("cloud_id"); 
	        load(cloudId);	        
	        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						// Grid positions match mList indices because the adapter is built over
						// this same list.
						String fid = mList.get(position).getFriendId();
						moveToActivity(ProfileActivity.class, "user_id", fid);
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
					}				
				}
	        });
	        
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}	

	// *******************************************************
	// COMMON SECTION
	// *******************************************************
	private void load(String cloudId) {
		try {
			// The request carries only the cloud id.
			ClapVO clapVO = new ClapVO();
			clapVO.setCloudId(cloudId);
			GenericAction loadAction = new GenericAction() {
				@Override
				public void postExecute(Object result) {
					APIParam apiParam = (APIParam) result;
					// The list is shown only when both is_success and rc are "0"; any other rc is
					// reported as no claps rather than as an error.
					if("0".equals(apiParam.get("is_success"))){
						if ("0".equals(apiParam.get("rc").toString())) { // success
        					setList(apiParam);
        				}else{
        					loadingInfo.setText("There is no clap !");	
        				}
					}else{
						System.out.println("Error: Connection unstable");
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(ClapCloudActivity.this, "Connection unstable", style).show();
					}
					// Hides the spinner in every branch, whether or not a list was shown.
					mProgress.setVisibility(View.GONE);
				}
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					ClapVO clapVO = (ClapVO) inParameters[0];
					APIParam apiParam = CloudHandler.getClapUserList(clapVO);					
					outParameters[0] = apiParam;											
				}
			};
			GenericAsyncTask task = new GenericAsyncTask(loadAction);		
			task.execute(clapVO);			
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	protected void setList(APIParam apiParam) {
		try {
			String userListStr = apiParam.get("user_list").toString();			
			JSONArray jsonArr = new JSONArray(userListStr);
			// A new list on each call, so a second response replaces the users instead of
			// appending to them.
			mList = new ArrayList<ClapVO>();
	        
	        for(int i=0; i<jsonArr.length(); i++){
	        	JSONObject userJsonObj = jsonArr.getJSONObject(i);
				ClapVO clapVO = new ClapVO();
				// getString throws JSONException when any of these keys is missing. The catch logs
				// it and the grid keeps its previous adapter.
				clapVO.setFullname(userJsonObj.getString("fname"));
				clapVO.setMyfolksNumber(userJsonObj.getString("myfolks_num"));
				clapVO.setFolksNumber(userJsonObj.getString("folks_num"));
				clapVO.setPicture(userJsonObj.getString("pic"));
				clapVO.setFriendId(userJsonObj.getString("fid"));
				
		        mList.add(clapVO);
	        }
	        // The adapter wraps the same mList that onItemClick reads.
	        gv.setAdapter(new ClapCloudAdapter(this,mList));
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}         
	}
	// *******************************************************
	// EVENT BUS SECTION BEGIN
	// *******************************************************
	public void onEvent(ClapVO clapVO) {

	}
	// *******************************************************
	// EVENT BUS SECTION END
	// *******************************************************

	// ********************************************************
	// Template Section BEGIN
	// ********************************************************
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Always returns 0, so every instance compares as equal.
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the bus no longer references this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	// ********************************************************
	// Template Section END
	// ********************************************************

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.friend; returning true shows it.
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}

}
