/*
 * Lists a user's folks page by page and mirrors every listed row into the local Folks table.
 * onCreate compares the user id stored in config with the "user_id" extra to set isSelf, which
 * picks the API calls and whether each row's status comes from the server. The first page goes
 * through showMyFolks to setFolksList, which creates MyfolksList and MyfolksAdapter; later pages
 * come from EndlessScrollListener through loadMoreMyFolks to setMoreFolksList, which appends to
 * that list and notifies that adapter, so the first page must have loaded before any append works.
 * counter carries the page number across these requests.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.MyFolksAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.ProfileHandler;
import com.fenvilia.greendao.Folks;
import com.fenvilia.greendao.FolksDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.ProfileValidation;
import com.fenvilia.vo.FriendVO;
import com.fenvilia.vo.MyFolksVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFolksActivity extends ErjiActionBarActivity {
	
	/**
	 * Shared row object that setMoreFolksList reassigns for each appended item; the other methods
	 * use their own local of the same name.
	 */
	MyFolksVO MyfolksVO;
	ArrayList<MyFolksVO> MyfolksList;
	MyFolksAdapter MyfolksAdapter;
	protected View loadMoreFooterView;
	/**
	 * True when the viewed user is the stored user; set in onCreate and again in doShowMyFolks,
	 * and read by setFolksList, setMoreFolksList and doLoadMoreMyFolks.
	 */
	private Boolean isSelf;
	
	/**
	 * Page number sent as cnt with each load-more request; starts at 1 and rises by one after each
	 * load-more reply whose is_success is "0".
	 */
	int counter = 1;
	
	@InjectView(R.id.m_progress) ProgressBar mProgress;
	@InjectView(R.id.loading_info) TextView loadingInfo;
	@InjectView(R.id.myfolks_gridview) GridView MyfolksGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfolks);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		
		//back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		loadingInfo.setText("Getting myfolks. Please Wait. !");
		
		
		// The stored user id and the extra's id are compared as strings below; equal values mean
		// the user is viewing their own folks.
		String user_id = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		String friendId = getIntent().getExtras().getString("user_id");
		
		if(user_id.equals(friendId)){
			isSelf = true;
		}else{
			isSelf = false;
		}
		showMyFolks(user_id, friendId);
		
		// The listener keeps both ids, so every later page is requested for the same pair.
		MyfolksGridView.setOnScrollListener(new EndlessScrollListener(user_id, friendId));
	}
	
	private void showMyFolks(String user_id,String friendId){
		
		try{
			MyFolksVO MyfolksVO = new MyFolksVO();
			MyfolksVO.setUserId(user_id);
			MyfolksVO.setFriendId(friendId);
			
			ProfileValidation profileValidation = new ProfileValidation();
			HashMap<String, String> response = profileValidation.validate(MyfolksVO);
			
			// Only the validator's "9999" stops the request; any other value, including a missing
			// key, lets it go ahead.
			if(!"9999".equals(response.get("is_success"))){
				doShowMyFolks(MyfolksVO);
			}
			
		}catch(Exception e){
			System.out.println("Error: "+e.getMessage());
		}
	}
	
	private void doShowMyFolks(MyFolksVO MyfolksVO) {
		
		new GenericAsyncTask(new GenericAction() {
			
			@Override
			public void execute(Object[] in, Object[] out) {
				MyFolksVO MyfolksVO = (MyFolksVO) in[0];
				
				
				APIParam response;
				
				// Compares the ids again inside the task and resets isSelf to match, choosing the
				// own-folks call or the friend's-folks call.
				if(MyfolksVO.getUserId().toString().equals(MyfolksVO.getFriendId().toString())){
					response = ProfileHandler.showMyFolks(MyfolksVO);
					isSelf = true;
				}else{
					response = ProfileHandler.MyFolksFriend(MyfolksVO);
					isSelf = false;
				}
				// Passes the reply's rc to GFHelpers before the reply is handed back.
				GFHelpers.updateErrorMessage(response.get("rc").toString());
				
				out[0] = response;
			}

			@Override
			public void postExecute(Object result) {
				
				try
				{
					APIParam apiParam = (APIParam) result;
					
					// With is_success "0" the list is displayed even when rc is not "0"; a
					// non-zero rc then also shows the message GFHelpers maps from it.
					if("0".equals(apiParam.get("is_success"))){
						System.out.println("Error: Connection unstable");
						
						doDisplayMyFolksList(apiParam);
						
						if(!"0".equals(apiParam.get("rc").toString())){
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style errorStyle = GFHelpers.errorStyle();
							Crouton.makeText(MyFolksActivity.this, errorMessage, errorStyle).show();
						}
						
					}else{
						System.out.println("Error: Connection unstable");
					}
					
					// Hides the spinner and loading text on both branches; only an exception
					// earlier in the try leaves them showing.
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}
		}).execute(MyfolksVO);
		
	}
	
	protected void doDisplayMyFolksList(APIParam apiParam) {
		
		try {
			String folksList = apiParam.get("myfolks_list").toString();
			
			JSONArray jsonArr=new JSONArray(folksList);

			setFolksList(MyfolksList, jsonArr, false);

		} catch (Exception e) {

			 Log.e("Error", e.getMessage());
		}
	}
	
	private void setFolksList(ArrayList<MyFolksVO> fl, JSONArray jsonArr, boolean b) {
		
		try{
			// A fresh list replaces any earlier rows, so this path always starts the grid over.
			MyfolksList = new ArrayList<MyFolksVO>();
			for (int i = 0; i < jsonArr.length(); i++) {
				MyFolksVO MyfolksVO = new MyFolksVO();

				JSONObject folksJsonObj = jsonArr.getJSONObject(i);

				MyfolksVO.setUserId(folksJsonObj.getString("user_id"));
				MyfolksVO.setUsername(folksJsonObj.getString("username"));
				MyfolksVO.setDp(folksJsonObj.getString("pic"));
				MyfolksVO.setCvr(folksJsonObj.getString("cover"));

				// For one's own folks the status is fixed to "-" and myfolks_sts is not read.
				if (isSelf){
					MyfolksVO.setFolksStatus("-");
				} else {
					MyfolksVO.setFolksStatus(folksJsonObj.getString("myfolks_sts"));
				}
				MyfolksVO.setMyFolksNum(folksJsonObj.getString("myfolks_num"));
				MyfolksVO.setFolksNum(folksJsonObj.getString("folks_num"));

				MyfolksList.add(MyfolksVO);
			}

			
			MyfolksGridView.setAdapter(new MyFolksAdapter(MyFolksActivity.this, MyfolksList));

			
			// This instance stays in MyfolksAdapter and is the one left on the grid, so the
			// notifyDataSetChanged in setMoreFolksList refreshes what is shown.
			MyfolksAdapter = new MyFolksAdapter(MyFolksActivity.this, MyfolksList);
			MyfolksGridView.setAdapter(MyfolksAdapter);

			FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
			Folks folks;
			
			// insertOrReplace writes each row to the local Folks table, overwriting any stored row
			// with the same key.
			for(int i=0;i<MyfolksList.size();i++){
				folks = new Folks();
				
				folks.setUserid(MyfolksList.get(i).getUserId());
				folks.setUsername(MyfolksList.get(i).getUsername());
                folks.setDp(MyfolksList.get(i).getDp());
                folks.setCvr(MyfolksList.get(i).getCvr());
                folks.setFolks_num(MyfolksList.get(i).fenviLiaNum());
                folks.setMyfolks_num(MyfolksList.get(i).getMyFolksNum());
                folks.setFolksStatus(MyfolksList.get(i).fenviLiaStatus());
                folksDao.insertOrReplace(folks);
				
			}
			
		}catch(Exception e){
			 Log.e("Error", e.getMessage());
		}
		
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
	 * Shows the friend id of each posted FriendVO as a long toast.
	 */
	public void onEvent(FriendVO friendVO){
		try{
			
			Log.d("DEBUG", "Adding friends success !");
			Toast.makeText(getApplicationContext(), friendVO.getFriendId()+"", Toast.LENGTH_LONG).show();
			
		}catch(Exception e){
			 Log.e("Error", e.getMessage());
		}
		
	} 
	
	/**
	 * Asks for the next page when the user scrolls near the end. loading starts true and clears
	 * once totalItemCount grows past the total at the last load; a new load then starts when the
	 * items beyond the visible window number no more than firstVisibleItem plus the threshold.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
	    // minimum item treshold for loading more
        private int visibleThreshold = 5;
        // current page of listview
        private int currentPage = 0;
        // total item count at the last load
        private int previousTotal = 0;
        // boolean for checking if the data is loading
        private boolean loading = true;
        private String userId = "";
        private String friendId = "";
        
        /**
         * Leaves userId and friendId empty, so loads started from a listener built this way send
         * empty ids.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }
        
        public EndlessScrollListener (String userId, String friendId){
        	this.userId = userId;
        	this.friendId = friendId;
        }
        
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        	if (loading) {
                if (totalItemCount > previousTotal) {
                	loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 20 items, 8 visible and threshold 5, 12 <= first + 5 fires once first reaches
            // 7; loading then stays true until the total passes 20, so a page that adds no rows
            // stops further loads.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // near the end of the list: load the next page
            	loading = true;
                loadMoreMyFolks(userId,friendId);
            }
        }
        
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        
        }
        
	}
        
/**
 * Builds the next-page request from the current counter and validates it the same way showMyFolks
 * does.
 */
private void loadMoreMyFolks(String userId, String friendId){
		
		try{
			MyFolksVO MyfolksVO = new MyFolksVO();
			MyfolksVO.setUserId(userId);
			MyfolksVO.setCnt(this.counter);
			MyfolksVO.setFriendId(friendId);
			
			ProfileValidation profileValidation = new ProfileValidation();
			HashMap<String, String> response = profileValidation.validate(MyfolksVO);
			
			if(!"9999".equals(response.get("is_success"))){
				doLoadMoreMyFolks(MyfolksVO);
			}
			
		}catch(Exception e){
			System.out.println("Error: "+e.getMessage());
		}
	}
	
	private void doLoadMoreMyFolks(MyFolksVO MyfolksVO) {
		
		new GenericAsyncTask(new GenericAction() {
			
			@Override
			public void execute(Object[] in, Object[] out) {
				
				MyFolksVO MyfolksVO = (MyFolksVO) in[0];
				
				APIParam response;
				
				// Uses the isSelf value left by onCreate and the first load rather than comparing
				// the ids again.
				if(isSelf){
				    response = ProfileHandler.loadMoreMyFolks(MyfolksVO);
				}else{
				    response = ProfileHandler
						.loadMoreMyFolksFriend(MyfolksVO);
				}
				GFHelpers.updateErrorMessage(response.get("rc").toString());
				
				
				out[0] = response;
			}

			@Override
			public void postExecute(Object result) {
				
				try
				{
					APIParam apiParam = (APIParam) result;
					
					if("0".equals(apiParam.get("is_success"))){
						System.out.println("Error: Connection unstable");
						
						doDisplayMoreFolksList(apiParam);
						// counter moves on only after a reply with is_success "0"; after any other
						// reply the same page number is sent next time.
						counter++;
						if(!"0".equals(apiParam.get("rc").toString())){
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style errorStyle = GFHelpers.errorStyle();
							Crouton.makeText(MyFolksActivity.this, errorMessage, errorStyle).show();
						}
						
					}else{
						System.out.println("Error: Connection unstable");
					}
					
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}
		}).execute(MyfolksVO);
	}
	


	protected void doDisplayMoreFolksList(APIParam apiParam) {
		
		try {
			String folksList = apiParam.get("myfolks_list").toString();
			JSONArray jsonArr = new JSONArray(folksList);
			setMoreFolksList(MyfolksList, jsonArr, false);
		} catch (Exception e) {
			 Log.e("Error", e.getMessage());
		}
		
	}

	/**
	 * Appends parsed rows to MyfolksList, which setFolksList must already have created, then
	 * rewrites every row in the list, old and new, to the Folks table.
	 */
	private void setMoreFolksList(ArrayList<MyFolksVO> fl, JSONArray jsonArr, boolean b) {
		
		try{
		
			for (int i = 0; i < jsonArr.length(); i++) {
				MyfolksVO = new MyFolksVO();

				JSONObject folksJsonObj = jsonArr.getJSONObject(i);

				MyfolksVO.setUserId(folksJsonObj.getString("user_id"));
				MyfolksVO.setUsername(folksJsonObj.getString("username"));
				MyfolksVO.setDp(folksJsonObj.getString("pic"));
				MyfolksVO.setCvr(folksJsonObj.getString("cover"));

				if (isSelf){
					MyfolksVO.setFolksStatus("-");
				} else {
					MyfolksVO.setFolksStatus(folksJsonObj.getString("myfolks_sts"));
				}
				MyfolksVO.setMyFolksNum(folksJsonObj.getString("myfolks_num"));
				MyfolksVO.setFolksNum(folksJsonObj.getString("folks_num"));

				MyfolksList.add(MyfolksVO);
			}
			
			// Refreshes the grid through the adapter built on MyfolksList, which already holds the
			// appended rows.
			MyfolksAdapter.notifyDataSetChanged();


			FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
			Folks folks;
			
			for(int i=0;i<MyfolksList.size();i++){
				folks = new Folks();
				
				folks.setUserid(MyfolksList.get(i).getUserId());
				folks.setUsername(MyfolksList.get(i).getUsername());
                folks.setDp(MyfolksList.get(i).getDp());
                folks.setCvr(MyfolksList.get(i).getCvr());
                folks.setFolks_num(MyfolksList.get(i).fenviLiaNum());
                folks.setMyfolks_num(MyfolksList.get(i).getMyFolksNum());
                folks.setFolksStatus(MyfolksList.get(i).fenviLiaStatus());
                folksDao.insertOrReplace(folks);
				
			}
			
		}catch(Exception e){
			 Log.e("Error", e.getMessage());
		}
		
	}
}
