/*
 * Shows a grid of folks, either the session user's own list or a friend's, and pages in more
 * entries as the grid is scrolled. onCreate compares the stored session value with the intent's
 * user_id to set isSelf, then showFolks validates and starts a background request. Its callback
 * parses the folks_list JSON into a fresh folksList, builds the adapter over it and saves each
 * entry through the DAO. EndlessScrollListener calls loadMoreFolks, whose callback appends to that
 * same folksList and notifies the adapter, with counter as the page number. Appending relies on
 * folksList and folksAdapter having been created by the first load; if either is still null, the
 * append throws and is only logged.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.FolksAdapter;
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
import com.fenvilia.vo.FolksVO;
import com.fenvilia.vo.FriendVO;
import com.fenvilia.vo.UserVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolksActivity extends ErjiActionBarActivity{
	
	/**
	 * These three fields are filled by the view injector when ButterKnife.inject runs in onCreate,
	 * and nulled by its reset.
	 */
	@InjectView(R.id.m_progress) ProgressBar mProgress;
	@InjectView(R.id.folks_gridview) GridView folksGridView;
	@InjectView(R.id.loading_info) TextView loadingInfo;
	
	/**
	 * Reassigned for every parsed JSON item, so after a parse it holds the last entry of the page.
	 */
	FolksVO folksVO;
	FolksAdapter folksAdapter;
	/**
	 * Selects the own or the friend endpoint for load-more requests; set in onCreate and set again
	 * inside doShowFolks's background execute.
	 */
	private Boolean isSelf;
	/**
	 * Replaced by setFolksList and appended to by setMoreFolksList; the adapter is built over this
	 * list, so appends show up after notifyDataSetChanged.
	 */
	ArrayList<FolksVO> folksList;
	protected View loadMoreFooterView;
	/**
	 * Page number sent by loadMoreFolks. It starts at 1, so the first scroll fetch asks for cnt 1
	 * and, after that page is appended, the next one asks for cnt 2.
	 */
	int counter=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folks);
		// Must run before loadingInfo and folksGridView are used below; until then those fields
		// are null.
		ButterKnife.inject(this);
		
		// Lets EventBus deliver FriendVO posts to onEvent; balanced by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		loadingInfo.setText("Getting your folks. Please Wait. !");
		
		String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		// The launching intent must carry extras; a missing user_id gives null, and the comparison
		// below then sets isSelf to false.
		String friendId = getIntent().getExtras().getString("user_id");
		
		// Calls equals on the session value, so that value must be non-null.
		if (userId.equals(friendId)) {
			isSelf = true;	
		} else {
			isSelf = false;	
		}
		
		showFolks(userId, friendId);
		// The listener starts with loading true and previousTotal 0, so it fetches nothing until
		// the first page has put items in the grid.
		folksGridView.setOnScrollListener(new EndlessScrollListener(userId,friendId));
		
	}
	
	/**
	 * Asks for page counter; nothing is sent when validation reports "9999".
	 */
	private void loadMoreFolks(String userId,String friendId) {
		try {
			FolksVO folksVO = new FolksVO();
			folksVO.setUserId(userId);
			folksVO.setCnt(counter);	
			folksVO.setFriendId(friendId);
			
			ProfileValidation profileValidation = new ProfileValidation();
    		Map<String,String> resultValidation = profileValidation.validate(folksVO);
    		
			if (!"9999".equals(resultValidation.get("is_success"))) {
				doLoadMoreFolks(folksVO);
			}
			} catch (Exception e) {
				System.out.println("Error: "+e.getMessage());
			}
		}
	
	/**
	 * Runs the request in the background and appends the page on the callback; counter advances only
	 * when is_success is "0".
	 */
	private void doLoadMoreFolks(FolksVO folksVO) {

		GenericAsyncTask gt = new GenericAsyncTask(new GenericAction() {
			
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				FolksVO folksVO = (FolksVO) inParameters[0];				
				APIParam apiParam;
				
				if (isSelf) {
					apiParam = ProfileHandler.loadMoreFolks(folksVO);
				}else {
					apiParam = ProfileHandler.loadMoreFolksFriend(folksVO);
				}
				// Runs on the background side, before the result is handed to postExecute through
				// outParameters[0].
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				
				outParameters[0] = apiParam;						
			}
			
			@Override
			public void postExecute(Object result) {
				try {
					APIParam apiParam = (APIParam) result;
					// An is_success of "0" appends the page and advances counter even when rc is
					// nonzero; e.g. rc "5" appends, moves counter from 1 to 2 and also shows the
					// message for "5". Any other is_success leaves counter unchanged, so the next
					// fetch asks for the same page.
					if ("0".equals(apiParam.get("is_success"))) {
						System.out.println("Error: Connection unstable");
						doDisplayMoreFolksList(apiParam);
						counter++;
						if (!"0".equals(apiParam.get("rc").toString())) {
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style errorStyle = GFHelpers.errorStyle();
							Crouton.makeText(FolksActivity.this, errorMessage, errorStyle).show();
						}
					} else {
						System.out.println("Error: Connection unstable");
					}
					
					// Hidden on both branches; only an exception thrown earlier in this block
					// skips this.
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}
			});

			gt.execute(folksVO);
			}
	
	protected void doDisplayMoreFolksList(APIParam apiParam){
		try {
		// folks_list is read as a string and parsed as a JSON array; a parse failure is logged
		// here, so nothing is appended, yet the caller still advances counter.
		String folksListStr = apiParam.get("folks_list").toString();
		JSONArray jsonArr = new JSONArray(folksListStr);
		
		setMoreFolksList(folksList, jsonArr, false);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}
	
	private void setMoreFolksList(ArrayList<FolksVO> fl, JSONArray jsonArr, boolean isNew) {
		try {
			
			// getString throws if any of the seven keys is missing; items parsed before the bad
			// one stay in folksList, but the adapter is not notified.
			for (int i = 0 ; i < jsonArr.length(); i++) {
				folksVO = new FolksVO();
				JSONObject folksJsonObj = jsonArr.getJSONObject(i);
				folksVO.setUserId(folksJsonObj.getString("user_id"));
				folksVO.setUsername(folksJsonObj.getString("username"));
				folksVO.setDp(folksJsonObj.getString("pic"));
				folksVO.setCvr(folksJsonObj.getString("cover"));
				folksVO.setFolksStatus(folksJsonObj.getString("myfolks_sts"));
				folksVO.setMyFolksNum(folksJsonObj.getString("myfolks_num"));
				folksVO.setFolksNum(folksJsonObj.getString("folks_num"));
				
				folksList.add(folksVO);
			}
						
			folksAdapter.notifyDataSetChanged();	
			
			// Writes every entry of folksList, including earlier pages, again; insertOrReplace
			// overwrites rows whose key already exists instead of adding duplicates.
			FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
			for (int i = 0 ; i < folksList.size(); i++) {
				Folks folks = new Folks();
				folks.setUserid(folksList.get(i).getUserId());
				folks.setUsername(folksList.get(i).getUsername());
				folks.setDp(folksList.get(i).getDp());
				folks.setCvr(folksList.get(i).getCvr());
				folks.setFolks_num(folksList.get(i).fenviLiaNum());
				folks.setMyfolks_num(folksList.get(i).getMyFolksNum());
				folks.setFolksStatus(folksList.get(i).fenviLiaStatus());
				
				folksDao.insertOrReplace(folks);
			}

		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
		
	}

	private void showFolks(String userId, String friendId) {

		UserVO userVO = new UserVO();
		userVO.setUserId(userId);
		
		try {
		FolksVO folksVO = new FolksVO();
		folksVO.setUserId(userId);
		folksVO.setFriendId(friendId);
		
		ProfileValidation profileValidation = new ProfileValidation();
		Map<String,String> resultValidation = profileValidation.validate(folksVO);
		
		// A validation result of "9999" means no request is made and the progress views stay
		// visible.
		if (!"9999".equals(resultValidation.get("is_success"))) {
			doShowFolks(folksVO);
		}
		} catch (Exception e) {
			System.out.println("Error: "+e.getMessage());
		}
	}
	
	private void doShowFolks(FolksVO folksVO) {

		GenericAsyncTask gt = new GenericAsyncTask(new GenericAction() {
			
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
									
				FolksVO folksVO = (FolksVO) inParameters[0];					
				APIParam apiParam;
				
				// Compares the ids again on the background side and resets isSelf to match the
				// endpoint chosen here.
				if (folksVO.getUserId().toString().equals(folksVO.getFriendId().toString())) {
					apiParam = ProfileHandler.showFolks(folksVO);
					isSelf = true;
				}else {
					apiParam = ProfileHandler.FolksFriend(folksVO);
					isSelf = false;
				}
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				outParameters[0] = apiParam;							
			}
			
			@Override
			public void postExecute(Object result) {
				try {
					APIParam apiParam = (APIParam) result;
					// Same branching as the load-more callback, except that no page counter is
					// touched here.
					if ("0".equals(apiParam.get("is_success"))) {
						System.out.println("Error: Connection unstable");
						doDisplayFolksList(apiParam);
						if (!"0".equals(apiParam.get("rc").toString())) {
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style errorStyle = GFHelpers.errorStyle();
							Crouton.makeText(FolksActivity.this, errorMessage, errorStyle).show();
							}
					} else {
						System.out.println("Error: Connection unstable");
						}
					
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
					
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");

				}
			}
			});

		gt.execute(folksVO);
			}

	protected void doDisplayFolksList(APIParam apiParam) {
		try {
			String folksListStr = apiParam.get("folks_list").toString();
			JSONArray jsonArr = new JSONArray(folksListStr);
			
			setFolksList(folksList, jsonArr, false);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}
	
	private void setFolksList(ArrayList<FolksVO> fl, JSONArray jsonArr, boolean isNew){
		try {
			
			folksVO = null;
			// Starts a new list, so any earlier pages are dropped and later appends go to this
			// list.
			folksList = new ArrayList<>();
			
			for (int i = 0 ; i < jsonArr.length(); i++) {
				folksVO = new FolksVO();
				JSONObject folksJsonObj = jsonArr.getJSONObject(i);
				folksVO.setUserId(folksJsonObj.getString("user_id"));
				folksVO.setUsername(folksJsonObj.getString("username"));
				folksVO.setDp(folksJsonObj.getString("pic"));
				folksVO.setCvr(folksJsonObj.getString("cover"));
				folksVO.setFolksStatus(folksJsonObj.getString("myfolks_sts"));
				folksVO.setMyFolksNum(folksJsonObj.getString("myfolks_num"));
				folksVO.setFolksNum(folksJsonObj.getString("folks_num"));
				
				folksList.add(folksVO);
			}
			
			// Only reached when every item parsed; otherwise folksAdapter keeps its previous
			// value, which is null on the first load.
			folksAdapter = new FolksAdapter(this, folksList);
			folksGridView.setAdapter(folksAdapter);

			FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
			for (int i = 0 ; i < folksList.size(); i++) {
				Folks folks = new Folks();
				folks.setUserid(folksList.get(i).getUserId());
				folks.setUsername(folksList.get(i).getUsername());
				folks.setDp(folksList.get(i).getDp());
				folks.setCvr(folksList.get(i).getCvr());
				folks.setFolks_num(folksList.get(i).fenviLiaNum());
				folks.setMyfolks_num(folksList.get(i).getMyFolksNum());
				folks.setFolksStatus(folksList.get(i).fenviLiaStatus());
				
				folksDao.insertOrReplace(folks);
			}

		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
		
	}
	
	// Loads the next page of folks when the grid is scrolled near its end
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		
        /**
         * How many items may still remain below the visible ones before the next page is
         * requested.
         */
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * True while a request is in flight; it is cleared only when the grid's item count grows,
         * so a page with no items leaves it true and stops further fetches.
         */
        private boolean loading = true;
        private String userId = "";
        private String friendId = "";

        public EndlessScrollListener(String userId, String friendId) {
        	this.userId = userId;
        	this.friendId = friendId;
        }
        
        /**
         * Leaves userId and friendId as empty strings, so loadMoreFolks would receive those
         * values.
         */
        public EndlessScrollListener(int visibleThreshold) {
                this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                if (loading) {
                        // A grown item count marks the previous request as done and records the
                        // new total.
                        if (totalItemCount > previousTotal) {
                                loading = false;
                                previousTotal = totalItemCount;
                                currentPage++;
                        }
                }
                // Example: with 20 items, 8 visible and the first visible at 7, 20-8=12 is at most
                // 7+5=12, so a fetch starts; with the first visible at 6, 12 > 11 and nothing
                // happens.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                        loading = true;
                        loadMoreFolks(userId,friendId);
                }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        

	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares as equal to any other ErjiActionBarActivity.
		return 0;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * EventBus calls this for each posted FriendVO while the activity is registered; it only logs.
	 */
	public void onEvent(FriendVO friendVO){
		try {
			Log.d("DEBUG", "Adding friends success !");
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}	
				
	}

}
