/*
 * Shows a grid of people, either matching a search string or suggested for the current user,
 * fetched from the server in a background task, and writes each listed person to the local
 * greenDAO store. onCreateView binds the views, reads the user id from config, and picks search
 * when the static searchquery is non-null and suggestions otherwise. Both paths validate a
 * FriendVO, call the API and send the returned folks_list JSON through the same parser into the
 * grid. Scrolling near the end of a suggestion list starts LoadMoreFriendService with a running
 * page count. Its replies come back over EventBus, which the fragment joins in onCreate and leaves
 * in onDestroy, and are appended to the same list.
 */
package com.fenvilia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconGroupAdapter;
import com.fenvilia.adapters.FolksAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.greendao.Folks;
import com.fenvilia.greendao.FolksDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.LoadMoreFriendService;
import com.fenvilia.validations.FriendSearchValidation;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.FolksVO;
import com.fenvilia.vo.FriendVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFriendFragment extends Fragment{
	
	private static final String ARG_POSITION = "position";
	private int position;
	private String query;
	
	FolksAdapter folksAdapter;
	ArrayList<FolksVO> folksList;
	FolksVO folksVO;
	
	CloudIconGroupAdapter CiGroupAdapter;
	ArrayList<CloudIconGroupVO> CiGroupList;
	CloudIconGroupVO CiGroupVO;
	
    /**
     * Puts position and query into the arguments bundle and also copies query into the static
     * searchquery, which is what onCreateView reads. Because that field is static, the latest
     * newInstance call sets the mode for every instance, and passing a null query selects
     * suggestions.
     */
    public static SearchFriendFragment newInstance(int position,String query) {
    	SearchFriendFragment f = new SearchFriendFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("query", query);        
        f.setArguments(b);
        searchquery = query;
        return f;
    } 
    /**
     * A null value selects suggestions in onCreateView and also allows load-more paging in
     * EndlessScrollListener. Any non-null value, even an empty string, selects search.
     */
    static String searchquery="";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // This expects the fragment to have come from newInstance; without arguments,
        // getArguments() returns null and this line throws.
        position = this.getArguments().getInt(ARG_POSITION);
        query = this.getArguments().getString("query");
        // Registration is what lets onEventMainThread and onEvent below receive posts; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    } 

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_search_friend, container, false);
        // This must come before any use of the four @InjectView fields, which stay null until the
        // generated injector fills them.
        ButterKnife.inject(this, rootView);
        CiGroupList = new ArrayList<CloudIconGroupVO>();
    	CiGroupVO = new CloudIconGroupVO();
    	// The user id is the value of the config row keyed KEY_FIRST_TIMER; the same value is
    	// later sent again by LoadMoreSuggestFriendService.
    	userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
    	searchGridView.setOnScrollListener(new EndlessScrollListener(userId));
        if(searchquery != null){
        	SearchFriend(searchquery, userId);        	
        }else{
        	SuggestFriend(userId);
        }
        return rootView;
    }    
    
    /**
     * These fields are package-private so the generated SearchFriendFragment$$ViewInjector in the
     * same package can assign them.
     */
    @InjectView(R.id.search_gridview) GridView searchGridView;
    @InjectView(R.id.loading_info) TextView loadingInfo;
    @InjectView(R.id.m_progress) ProgressBar mProgress;
    @InjectView(R.id.search_info) TextView resultmsg;          
    
    /**
     * Switches the screen to its loading state, with the grid hidden and the progress and loading
     * text shown, before validating. The request is only sent if validation passes.
     */
    private void SearchFriend(final String q,final  String user) {
		try { 
	    	searchGridView.setVisibility(View.GONE);
			mProgress.setVisibility(ProgressBar.VISIBLE);
			loadingInfo.setVisibility(TextView.VISIBLE);
			resultmsg.setVisibility(TextView.GONE);																
			
			FriendVO friendVO = new FriendVO();
			friendVO.setUserId(user);
			friendVO.setSearchFriend(q);
			
			FriendSearchValidation friendValidation = new FriendSearchValidation();
			HashMap<String, String> result = friendValidation.validate(friendVO);
			// A validator result with is_success 9999 shows its msg as an error Crouton, and no
			// request goes out.
			if("9999".equals(result.get("is_success"))){                        
	          Style style = GFHelpers.errorStyle();
	          Crouton.makeText(getActivity(), result.get("msg").toString(), style).show();
	       }
			else{
				doSearchFriend(friendVO);
			}									
		} catch (Exception e) { System.out.println("Error: " + e.getMessage()); }		
    }        
    
    private void doSearchFriend(final FriendVO friendVO) {
    	// inParameters[0] is the friendVO passed to task.execute below, and the APIParam stored in
    	// outParameters[0] is what postExecute casts back from result.
    	GenericAsyncTask task = new GenericAsyncTask(new GenericAction() {                    
          @Override
          public void execute(Object[] inParameters, Object[] outParameters) {
        	  FriendVO friendVO = (FriendVO)inParameters[0];
        	  APIParam apiParam =  FriendHandler.searchFriend(friendVO);
        	  outParameters[0] = apiParam;
          }
          @Override
          public void postExecute(Object result) {
			try {
	           APIParam apiParam = (APIParam)result;
		       // Only is_success "0" with rc "0" fills the grid. is_success "0" with any other rc
		       // shows "No results found". Any other is_success also shows a "Connection unstable"
		       // Crouton before the same message.
		       if("0".equals(apiParam.get("is_success"))){
		    		if("0".equals(apiParam.get("rc").toString())){                	                	 
		    			doDisplaySearchList(apiParam);
		    		}else{
		    			mProgress.setVisibility(ProgressBar.GONE);
						loadingInfo.setVisibility(TextView.GONE);
						resultmsg.setText("No results found");
						resultmsg.setVisibility(TextView.VISIBLE);
		    		}
	           }else{
	        	    System.out.println("Error: Connection unstable");
	        	    Style style = GFHelpers.errorStyle();
			    	Crouton.makeText(getActivity(),"Connection unstable", style).show();
			    	mProgress.setVisibility(ProgressBar.GONE);
					loadingInfo.setVisibility(TextView.GONE);
					resultmsg.setText("No results found");
					resultmsg.setVisibility(TextView.VISIBLE);
	           }
				// These run after every branch, so the progress views are hidden whether or not
				// results arrived; only doDisplaySearchList makes the grid visible.
				mProgress.setVisibility(ProgressBar.GONE);
				loadingInfo.setVisibility(TextView.GONE);
	           }catch (Exception e) {
			      System.out.println("Error: Connection unstable");
	          }
          }                
		});       
        task.execute(friendVO);
      }
    /**
     * folks_list holds a JSON array as text. If parsing fails, the error is logged and the current
     * list and grid are left unchanged.
     */
    protected void doDisplaySearchList(APIParam apiParam) {
		 try {
			String folksListStr = apiParam.get("folks_list").toString();
			JSONArray jsonArr = new JSONArray(folksListStr);   
			setFolksList(folksList, jsonArr, false);
		 } catch (Exception e) {
			Log.e("Error", e.getMessage());
		 }
	   } 
    /**
     * Builds a new folksList and a new adapter, so whatever the grid showed before is replaced,
     * not extended. After that, each person is written to the local store.
     */
    private void setFolksList(ArrayList<FolksVO> fl, JSONArray jsonArr, boolean flag) {
    	try {
			folksVO = null;
			folksList = new ArrayList<FolksVO>();
			// getString throws when any of the seven keys is missing. The catch then skips the
			// adapter setup, and the grid stays hidden.
			for(int i = 0; i < jsonArr.length(); i++){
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
			folksAdapter = new FolksAdapter(getActivity(),folksList);
			searchGridView.setAdapter(folksAdapter);
			folksAdapter.notifyDataSetChanged();
			searchGridView.setVisibility(View.VISIBLE);
			
			// Each person is mapped onto a Folks row and stored with insertOrReplace.
			FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
	        for(int i=0;i < folksList.size();i++){
	        	Folks folks =  new Folks();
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
    /**
     * Same loading-state and validation steps as SearchFriend, but the FriendVO carries only the
     * user id and no search text.
     */
    private void SuggestFriend(final String user) {
		try { 
	    	searchGridView.setVisibility(View.GONE);
			mProgress.setVisibility(ProgressBar.VISIBLE);
			loadingInfo.setVisibility(TextView.VISIBLE);
			resultmsg.setVisibility(TextView.GONE);																
			
			FriendVO friendVO = new FriendVO();
			friendVO.setUserId(user);
			
			FriendSearchValidation friendValidation = new FriendSearchValidation();
			HashMap<String, String> result = friendValidation.validate(friendVO);
			if("9999".equals(result.get("is_success"))){                        
	          Style style = GFHelpers.errorStyle();
	          Crouton.makeText(getActivity(), result.get("msg").toString(), style).show();
	       }
			else{
				doSuggestFriend(friendVO);
			}									
		} catch (Exception e) { System.out.println("Error: " + e.getMessage()); }		
    } 
    
    /**
     * Handles the reply exactly as doSearchFriend does, but calls FriendHandler.suggestFriend, so
     * suggestions fill the same grid and list.
     */
    private void doSuggestFriend(final FriendVO friendVO) {
    	GenericAsyncTask task = new GenericAsyncTask(new GenericAction() {                    
          @Override
          public void execute(Object[] inParameters, Object[] outParameters) {
        	  FriendVO friendVO = (FriendVO)inParameters[0];
        	  APIParam apiParam =  FriendHandler.suggestFriend(friendVO);
        	  outParameters[0] = apiParam;
          }
          @Override
          public void postExecute(Object result) {
			try {
	           APIParam apiParam = (APIParam)result;
		       if("0".equals(apiParam.get("is_success"))){
		    		if("0".equals(apiParam.get("rc").toString())){                	                	 
		    			doDisplaySearchList(apiParam);
		    		}else{
		    			mProgress.setVisibility(ProgressBar.GONE);
						loadingInfo.setVisibility(TextView.GONE);
						resultmsg.setText("No results found");
						resultmsg.setVisibility(TextView.VISIBLE);
		    		}
	           }else{
	        	    System.out.println("Error: Connection unstable");
	        	    Style style = GFHelpers.errorStyle();
			    	Crouton.makeText(getActivity(),"Connection unstable", style).show();
			    	mProgress.setVisibility(ProgressBar.GONE);
					loadingInfo.setVisibility(TextView.GONE);
					resultmsg.setText("No results found");
					resultmsg.setVisibility(TextView.VISIBLE);
	           }
				mProgress.setVisibility(ProgressBar.GONE);
				loadingInfo.setVisibility(TextView.GONE);
	           }catch (Exception e) {
			      System.out.println("Error: Connection unstable");
	          }
          }                
		});       
        task.execute(friendVO);
     
    }
    
    ////////// EndLessScroll-LoadMore//////////////////
    private String userId;
	/**
	 * This is the page counter for load-more requests. The first request sends cnt 1, the second
	 * cnt 2, and it is never reset within one fragment instance.
	 */
	private int count=0;
	/**
	 * Starts LoadMoreFriendService for the next page. Its reply is expected back as an APIParam
	 * through EventBus, where onEventMainThread picks it up.
	 */
	private void LoadMoreSuggestFriendService() {
	try {
	 count+=1; 
  	 Intent intent = new Intent(getActivity(), LoadMoreFriendService.class);
  	 // user_id and fid both come from the KEY_FIRST_TIMER config value, because userId was read
  	 // from that same row in onCreateView.
  	 intent.putExtra("user_id", GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
  	 intent.putExtra("fid", userId);
  	 intent.putExtra("cnt", count);	
  	 getActivity().startService(intent);
  	
    }catch (Exception e) {Log.e("Error",e.getMessage());}
	
	}
	/**
	 * This is an EventBus handler that receives every posted APIParam on the UI thread. Only
	 * load-more replies tagged FromSearchFriend are used.
	 */
	public void onEventMainThread(APIParam apiParam){ 
		try{			
		// Both keys must match, so search replies and replies meant for other screens that reach
		// this handler are ignored.
		if("FromSearchFriend".equals(apiParam.get("FromActivity").toString())&& "1".equals(apiParam.get("is_loadmore").toString())){
			doDisplaySearchMoreList(apiParam);
			// This handler already runs on the main thread, so runOnUiThread runs the refresh at
			// once. The null check covers a reply that arrives before any first page has built an
			// adapter.
			getActivity().runOnUiThread(new Runnable()
			{
			  @Override
			  public void run(){    
			     if(folksAdapter != null) {
			    	 folksAdapter.notifyDataSetChanged();
			     }
			   }
			  });
		}		
		}catch(Exception e){Log.e("Error", e.getMessage());}
	}
	/**
	 * An onEvent method without a thread suffix is called on the posting thread, so the dialog is
	 * built inside runOnUiThread.
	 */
	public void onEvent(FriendVO friend){
	try{
		// The reply code is compared with equals and without toString, so it matches only when the
		// stored value is the String "1702".
		if("1702".equals(friend.getApiParam().get("rc"))){
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run(){
					AlertDialog ad = new AlertDialog.Builder(getActivity())
				    .setTitle("Approval")
				    .setMessage("Your friend request has been sent. Waiting for approval.")
				    .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				        }
				    })
				    .create();
				    ad.show();
				}
			});
		}
	}catch(Exception e){Log.e("Error", e.getMessage());}
	}
	
	/**
	 * Parses the load-more page and appends it to the current list; onEventMainThread then
	 * notifies the adapter.
	 */
	protected void doDisplaySearchMoreList(APIParam apiParam) {
		 try {
			String folksListStr = apiParam.get("folks_list").toString();
			JSONArray jsonArr = new JSONArray(folksListStr);  			 
			setFolksMoreList(folksList, jsonArr, false);
		 } catch (Exception e) {
			Log.e("Error", e.getMessage());
		 }
	   } 
  /**
   * Appends to the existing folksList, so a first page must already have created it. If none did,
   * add throws and the catch logs it. No new adapter is made, and the write loop below stores
   * every entry in the list again, earlier pages included.
   */
  private void setFolksMoreList(ArrayList<FolksVO> fl, JSONArray jsonArr, boolean flag) {
  	try {
			folksVO = null;
			for(int i = 0; i < jsonArr.length(); i++){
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
			
			FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
	        for(int i=0;i < folksList.size();i++){
	        	Folks folks =  new Folks();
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
	/**
	 * Asks for another page when the user scrolls to within visibleThreshold items of the end,
	 * firing at most once for each growth of the list.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * This is the number of items from the end at which the next page is requested. The String
         * constructor used by onCreateView keeps the default of 5.
         */
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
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
            // loading starts true and only clears once totalItemCount grows past the last recorded
            // size. For example, the first page of 20 sets previousTotal to 20 and currentPage to
            // 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 20 items, 8 visible and threshold 5, this fires once firstVisibleItem reaches
            // 7, since 20 - 8 = 12 <= 7 + 5. loading then stays true until the list grows past 20.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                loading = true;                 
                // Only suggestions are paged; searches load in one go
                if(searchquery == null ){
                	LoadMoreSuggestFriendService();
                }
            }
        }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    }
	////////// EndLessScroll-LoadMore//////////////////
	
	
}
