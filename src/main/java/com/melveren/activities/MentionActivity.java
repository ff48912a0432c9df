/*
 * Shows the users mentioned in an item: the space-separated ids passed in the "mnt" extra are sent
 * to the mention API in a background task, and a successful reply is parsed into MentionVO rows on
 * a grid. onCreate must fill userIdList before loadUserList copies it into the request.
 * doDisplayUserList fills mentionList, which the item click handler then indexes to open
 * ProfileActivity with that row's friend id. The activity stays registered on the default EventBus
 * from onCreate to onDestroy, and failures at each stage are logged and leave the screen as it
 * stands.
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
import com.fenvilia.adapters.MentionAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.MentionHandler;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.MentionVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MentionActivity extends ErjiActionBarActivity {
	
	ArrayList<MentionVO> mentionList;
	ArrayList<String> userIdList;
	
	@InjectView(R.id.m_progress) ProgressBar mProgress;
	@InjectView(R.id.loading_info) TextView loadingInfo;
	@InjectView(R.id.user_list_gridview) GridView mentionGridView;
	 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_mention_list);
			ButterKnife.inject(this); //injecting all the views into the activity.
			EventBus.getDefault().register(this);
			
			//back button
			loadingInfo.setText("Get mention list. Please Wait. !");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			// split(" ") keeps empty pieces between repeated spaces, so "a  b" yields "a", "" and
			// "b", and each piece is added to userIdList as is.
			String mentionStr = getIntent().getStringExtra("mnt").toString();
			String[] mentionArr = mentionStr.split(" ");
			
			userIdList = new ArrayList<String>();
			for(int i=0;i<mentionArr.length; i++){
				userIdList.add(mentionArr[i]);
			}
			
			loadUserList();
			
			mentionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try{
						// position indexes mentionList directly because the adapter was built from
						// that same list in doDisplayUserList.
						String fid = mentionList.get(position).getFriendId();
						
						moveToActivity(ProfileActivity.class, "user_id", fid);
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
					}
					
				}
			});
			
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	// Inflating the options menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}
   
    @Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
    
	/**
	 * Receives MentionVO events from the default EventBus and ignores them.
	 */
	public void onEvent(MentionVO mentionVO){
		
	}
	
	
	private void loadUserList(){
		try{
			MentionVO mentionVO = new MentionVO();
			mentionVO.setUserIdList(userIdList);
			
			new GenericAsyncTask(new GenericAction() {
				
				@Override
				public void execute(Object[] in, Object[] out) {
					MentionVO mentionVO = (MentionVO) in[0];
					APIParam response = MentionHandler.getUserList(mentionVO);
					out[0] = response;
				}
				
				@Override
				public void postExecute(Object result) {
					
					
					APIParam apiParam = (APIParam) result;
					
					// is_success "0" means the call returned; then rc "0" shows the grid and
					// clears the text, and any other rc shows the no-mentions text, while a
					// non-"0" is_success shows an error crouton instead.
					if("0".equals(apiParam.get("is_success"))){
						if("0".equals(apiParam.get("rc").toString())){
							doDisplayUserList(apiParam);
							
							loadingInfo.setText("");
						}else{
							loadingInfo.setText("There is no mentions user !");
						}
					}else{
						System.out.println("Error: Connection unstable");
						Style style=GFHelpers.errorStyle();
						Crouton.makeText(MentionActivity.this, "Connection unstable", style).show();
					}
					// Runs on every branch above, so the spinner hides after success, an empty
					// result or a connection error alike.
					mProgress.setVisibility(View.GONE);
				}
			}).execute(mentionVO);
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	protected void doDisplayUserList(APIParam apiParam) {
		
		try {
			String uList = apiParam.get("user_list").toString();
			
			JSONArray jsonArr=new JSONArray(uList);
			// mentionList is replaced before parsing, so a row missing one of the five keys stops
			// the loop with a partial list and no new adapter.
			mentionList = new ArrayList<MentionVO>();
			for (int i = 0; i < jsonArr.length(); i++) {
				
				JSONObject userJsonOBj = jsonArr.getJSONObject(i);
				MentionVO mentionVO = new MentionVO();
				mentionVO.setFullname(userJsonOBj.getString("fname"));
				mentionVO.setMyfolksNumber(userJsonOBj.getString("myfolks_num"));
				mentionVO.setFolksNumber(userJsonOBj.getString("folks_num"));
				mentionVO.setPicture(userJsonOBj.getString("pic"));
				mentionVO.setFriendId(userJsonOBj.getString("fid"));
				
				mentionList.add(mentionVO);
			}
			
			mentionGridView.setAdapter(new MentionAdapter(MentionActivity.this, mentionList));
			
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}

}
