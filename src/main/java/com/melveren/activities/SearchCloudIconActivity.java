/*
 * Shows the clouds for one cloud icon by sending three kinds of request to SearchCloudIconService.
 * "C" loads the first list, "N" asks for newer clouds on a swipe refresh (keyed on the top item's
 * date), and "O" asks for older pages as the list scrolls to its end (keyed on counter). Each
 * reply is parsed by setList into the shared cloudList, which the adapter displays, and every
 * parsed cloud is also written to the local Cloud table. The C reply creates the adapter and the
 * footer. N and O replies that arrive before it only grow a list that the C reply then replaces.
 */
package com.melveren.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.greendao.Cloud;
import com.fenvilia.greendao.CloudDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.intentservices.SearchCloudIconService;
import com.fenvilia.utils.EndlessScrollListener;
import com.fenvilia.vo.CloudIconListVO;
import com.fenvilia.vo.CloudVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists clouds for one cloud icon, given by the "ci_id" extra. Data comes from
 * SearchCloudIconService and arrives back through EventBus as CloudIconListVO, handled in
 * onEventMainThread.
 */
public class SearchCloudIconActivity extends ErjiActionBarActivity {

	/**
	 * These four fields are filled by ButterKnife.inject in onCreate and nulled by the view
	 * injector's reset.
	 */
	@InjectView(R.id.loading_info)
	TextView loadingInfo;
	@InjectView(R.id.listcloud_container)
	View backgroundView;
	@InjectView(R.id.m_progress)
	ProgressBar mProgress;
	@InjectView(R.id.cloud_listview)
	ListView lv;
	/**
	 * Looked up by id in onCreate rather than injected. Its spinner is stopped by the N reply and
	 * by both error branches.
	 */
	SwipeRefreshLayout cloudSwipe;
	/**
	 * Stays null until the first C reply, which is why the N and O branches check it before
	 * notifying.
	 */
	CloudAdapter adapter;
	
	boolean doubleBackToExit = false;
	/**
	 * Kept newest first: N replies insert at the front, O replies append, and a C reply swaps in a
	 * new list.
	 */
	ArrayList<CloudVO> cloudList;
	private int HANDWRITING_REQUEST_CODE = 1;
	/**
	 * Page number sent as "cnt" with each O request. It starts at 1 and grows by one per request,
	 * so the first older page asks for "1" and the next for "2". No reply resets it.
	 */
	int counter = 1;
	
	Animation animFadeIn;
	Animation animFadeOut;
	/**
	 * Inflated and added to lv by the C reply. It is removed when an O reply comes back empty or
	 * when an error branch runs.
	 */
	View footer;
	LayoutInflater inflater;
	Boolean backFlag;
	/**
	 * Set from the "ci_id" extra in onCreate and sent unchanged with every request. It becomes
	 * null if the intent lacks that extra.
	 */
	String cloudIconId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backFlag = false;
		 
		// Any exception in this setup is logged and the remaining steps are skipped, so a failure
		// here can leave the swipe or scroll listener unset.
		try{
		setContentView(R.layout.activity_search_cloud_icon);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		cloudList = new ArrayList<CloudVO>();
		loadingInfo.setText("Getting your clouds. Please Wait. !");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
		Intent intent = getIntent();
		cloudIconId =intent.getStringExtra("ci_id");
		
		// Has its own try so a failure in setFromActivity does not abort the rest of the setup.
		try{
			setFromActivity(intent.getStringExtra("FromActivity"));
		}catch(Exception e){}
	
		
		lv.setDivider(null);
		changeActivityBackground(backgroundView);
		// load() runs before cloudSwipe and the fade animations are assigned; its reply comes on
		// the UI thread, so not before onCreate has assigned them.
		load();
				
		cloudSwipe = (SwipeRefreshLayout) findViewById(R.id.cloud_swipe);
		cloudSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
            	// The spinner stays on until the N reply's UI block or an error branch calls
            	// setRefreshing(false).
            	cloudSwipe.setRefreshing(true);
            	loadNew();
                
            }
        });   
		animFadeOut = AnimationUtils.loadAnimation(this.context,
				R.anim.fade_out);

		animFadeIn = AnimationUtils.loadAnimation(this.context,
				R.anim.fade_in);		

		// loadOld takes no arguments, so the page index comes from counter rather than from page
		// or totalItemsCount.
		lv.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {

				try{
					loadOld();
					
				}catch(Exception e){Log.e("Error", e.getMessage() + " ");}

			}

			@Override
			public void onLoadBefore() {
			}
		});

		}
		catch(Exception e){Log.e("Error", e.getMessage() + " ");}
	}	
	
	/**
	 * Sends the initial C request. The user id is the value stored under config key
	 * KEY_FIRST_TIMER. If reading it fails, the error is logged, no request is sent, and the
	 * loading text stays on screen.
	 */
	private void load()
	{	
		
		try{
		
			String userId =GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue();
		
			 Intent intent = new Intent(this, SearchCloudIconService.class);
			 intent.putExtra("cloud_req_type", "C");
			 intent.putExtra("user_id", userId);
			 intent.putExtra("ci_id", cloudIconId);
			 startService(intent);
			 
		}catch(Exception e) {Log.e("Error", e.getMessage() + " ");}
	
		
	}
	
	/**
	 * Asks for clouds newer than the current top item. Unlike load, this method has no try block
	 * around the user id lookup.
	 */
	private void loadNew()
	{	
		String userId =GDHelper.getSession().getConfigDao()
				.load("KEY_FIRST_TIMER").getValue();
	
		CloudVO cloudVO = new CloudVO();
		cloudVO.setUserId(userId);
		
		 Intent intent = new Intent(this, SearchCloudIconService.class);
		 intent.putExtra("cloud_req_type", "N");
		 intent.putExtra("user_id", userId);
		 // Index 0 holds the newest cloud, so for a list [c1, c2] the request carries c1's date.
		 // An empty list sends "" instead.
		 if(cloudList.size() > 0)
		 {
			 intent.putExtra("cloud_dt", cloudList.get(0).getCloudDate());
		 }
		 else
		 {
			 intent.putExtra("cloud_dt", ""); 
		 }
		 intent.putExtra("ci_id", cloudIconId);
		 startService(intent);
		 
	}
	
	/**
	 * Requests the next older page.
	 */
	private void loadOld()
	{	
		String userId =GDHelper.getSession().getConfigDao()
				.load("KEY_FIRST_TIMER").getValue();
	
		CloudVO cloudVO = new CloudVO();
		cloudVO.setUserId(userId);
		
		 Intent intent = new Intent(this, SearchCloudIconService.class);
		 intent.putExtra("cloud_req_type", "O");
		 intent.putExtra("user_id", userId);
		 intent.putExtra("ci_id", cloudIconId);
		 intent.putExtra("cnt", counter+"");
		 // counter is advanced before the service starts, so two quick scroll triggers send "1"
		 // and "2" even if no reply has come back yet.
		 counter++;
		 
		 startService(intent);
		 
	}
	
	/**
	 * Parses the cloud objects in jsonArr, adds them to cloudList and stores each one in the local
	 * DB. When isNew is true, the batch goes on top in its own order, so [a,b] ends up as
	 * [a,b,...old].
	 * A missing key throws from getString, which stops the loop. Items already added stay in the
	 * list.
	 */
	private void setList(JSONArray jsonArr, boolean isNew)
	{
		
		try{		
			for(int i=0; i<jsonArr.length(); i++)
			{
				CloudVO cloudVO = new CloudVO();
				JSONObject cloudJsonObj = jsonArr.getJSONObject(i);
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
				// Every parsed cloud is tagged with the same value that onEventMainThread filters
				// replies on.
				cloudVO.setFromActivity("FromCloudSearchCI");
				cloudVO.setCloudIconGroupId(cloudJsonObj.getString("ci_grp_id"));
				cloudVO.setCloudIconTitle(cloudJsonObj.getString("ci_title"));
				cloudVO.setIsLock(cloudJsonObj.getString("is_lock"));
				cloudVO.setMd5File(cloudJsonObj.getString("md5_file"));	
				cloudVO.setIsClap(cloudJsonObj.getString("is_clap"));		
				
				// A cloud counts as an image cloud whenever "img" is non-empty; otherwise it is a
				// caption cloud.
				if (!"".equals(cloudJsonObj.getString("img"))) {
					cloudVO.setCloudType("img");
				} else {
					cloudVO.setCloudType("cap");
				}
				
				
				if(isNew == true)
				{
					// Inserting at i keeps the batch order on top. For an old list [x] and a batch
					// [a,b], a goes to 0 giving [a,x], then b goes to 1 giving [a,b,x].
					cloudList.add(i, cloudVO);
				}
				else
				{
					cloudList.add(cloudVO);
				}
				
				// Each cloud is stored as soon as it is parsed, so a later failing item leaves the
				// earlier ones both listed and stored.
				saveToLocalDB(cloudVO);
			}
			
		}catch(Exception e) {Log.e("Error", e.getMessage() + " ");}
	
	}
	
	/**
	 * Copies eleven of the cloud's fields into a Cloud entity and writes it with insertOrReplace.
	 * Location, date, coordinates and icon fields are not stored. A failure is logged and does not
	 * stop setList.
	 */
	private void saveToLocalDB(CloudVO cloudVO){
		try{
            Cloud cloud = new Cloud(cloudVO.getId(),
                    cloudVO.getFullname(), cloudVO.getPic(),
                    cloudVO.getCaption(), cloudVO.getImage(),
                    cloudVO.getClapNumber(), cloudVO.getMentionNumber(),
                    cloudVO.getResponseNumber(), cloudVO.getUserId(),
                    cloudVO.getIsClap(), cloudVO.getMentions());
            
            CloudDao dao = GDHelper.getSession().getCloudDao();
            // InsertORReplace Mean if the table has already certain data, it will be replaced with the new data.
            dao.insertOrReplace(cloud);

		}catch(Exception e){Log.e("Error", e.getMessage() + " ");}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}

	/**
	 * Returns 0 for any other activity, so this one always compares as equal.
	 */
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}
	
	/**
	 * Back always opens CloudActivity and closes this screen, whatever screen started it.
	 */
	@Override
	public void onBackPressed() {
		
		Intent i = new Intent(this, CloudActivity.class);
		startActivity(i);
		finish();	
	}

	@Override
	protected void onDestroy() {
		// Without this, the bus would keep delivering replies to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * EventBus callback for every CloudIconListVO, delivered on the UI thread, so the list and the
	 * adapter change together. Only replies tagged "FromCloudSearchCI" are handled; the others are
	 * ignored.
	 */
	public void onEventMainThread(CloudIconListVO iconListVO) {
		try {

			APIParam apiParam = iconListVO.getApiParam();
			// Replies for other screens, and replies whose is_success is not "0", fall through
			// with no UI change, so the progress bar and spinner stay as they were.
			if ("FromCloudSearchCI".equals(apiParam.get("FromActivity")
					.toString())) {
				// Check if API is success or not.
				if ("0".equals(apiParam.get("is_success"))) {
					// Check if API return code is success or not
					if ("0".equals(apiParam.get("rc").toString())) {

						// If cloud_req_type is 'C' then it means that the
						// first time cloud data is loaded
						if ("C".equals(apiParam.get("cloud_req_type"))) {

							// The C reply starts a fresh list, so any items added by N or O
							// replies that arrived earlier are dropped.
							String cloudListStr = apiParam.get("cloud_list").toString();
							JSONArray jsonArr = new JSONArray(cloudListStr);
							
							cloudList = new ArrayList<CloudVO>();
							setList(jsonArr,false);
							
							// Later N and O replies change this same list in place and only call
							// notifyDataSetChanged.
							adapter = new CloudAdapter(
									SearchCloudIconActivity.this, cloudList);

							// This handler already runs on the UI thread, so runOnUiThread runs
							// the block at once.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									
									mProgress.setVisibility(View.GONE);
									loadingInfo.setVisibility(View.GONE);
									
									inflater = (LayoutInflater) context
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									footer = inflater.inflate(
											R.layout.list_cloud_footer, null);

									// The footer is added before setAdapter, which older ListView
									// versions require for addFooterView.
									lv.addFooterView(footer);
									lv.setAdapter(adapter);
								}
							});
							
							
						}

						// If cloud_req_type is 'O' then it means that the old
						// cloud data is loaded. This is used for online paging
						// mechanism
						else if ("O".equals(apiParam.get("cloud_req_type"))) {

							String cloudListStr = apiParam.get("cloud_list").toString();
							JSONArray jsonArr = new JSONArray(cloudListStr);
							
							setList(jsonArr,false);
							
							// An empty O page means no older clouds are left, so the loading
							// footer is taken away.
							if(jsonArr.length()<1)
							{
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										lv.removeFooterView(footer);
									}
								});
							}
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The adapter is null if this reply beats the C reply. The new
									// items then sit in a list that the C reply later replaces.
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});
						}

						else if ("N".equals(apiParam.get("cloud_req_type"))) {

							String cloudListStr = apiParam.get("cloud_list").toString();
							JSONArray jsonArr = new JSONArray(cloudListStr);
							
							setList(jsonArr, true);
								
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									// Ends the spinner started by the swipe gesture in onCreate.
									cloudSwipe.setRefreshing(false);

								}
							});

						}
						
						else {
							// Unknown request type: show the error message
							// for the return code.
							String errorMessage = GFHelpers.errorMessage(apiParam
									.get("rc").toString());
							// Here rc is "0" but the request type matched none of C, O or N.
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(SearchCloudIconActivity.this,
									errorMessage, style).show();

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									
									cloudSwipe.setRefreshing(false);
									
									lv.removeFooterView(footer);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});

						}

					} else {
						// Any non-zero return code, for any request type, shows the not-found text
						// and message and removes the spinner and footer. The list itself is kept.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mProgress.setVisibility(View.GONE);
								loadingInfo.setTextColor(Color.WHITE);
								loadingInfo.setText("There is no cloud icon found !");
								String errorMessage = "There is no cloud icon found !";
								Style style = GFHelpers.errorStyle();
								Crouton.makeText(SearchCloudIconActivity.this,
										errorMessage, style).show();
								cloudSwipe.setRefreshing(false);
								lv.removeFooterView(footer);
							}
						});
					}

				}
			}
		} catch (Exception e) {
			 // Any JSON or lookup failure above is only logged, and the screen is left as it was.
			 Log.e("Error", e.getMessage() + " ");
		}
	}
	
	
}
