/*
 * Shows a scrolling list of cloud icon groups. onCreateView binds the views and calls get, which
 * runs CloudIconHandler.getTop through GenericAsyncTask and, when is_success and rc are both "0",
 * parses cigrp_list into a fresh list and adapter. Scrolling near the end makes
 * EndlessScrollListener call doMore, which starts CloudIconGroupService with user_id, ci_typ "T"
 * and a page counter. The fragment stays registered on EventBus from onCreate to onDestroy, and
 * CloudIconGroupVO events arriving in onEventMainThread append rows to the shared CiGroupList.
 * TopIconAdapter draws each entry through ViewHolder and opens the detail screen when the image is
 * tapped.
 */
package com.melveren.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.CloudIconDetailActivity;
import com.melveren.activities.ProfileActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.CloudIconGroupService;
import com.fenvilia.vo.CloudIconGroupVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment listing top cloud icon groups; the first page is fetched in onCreateView and later
 * pages are appended through onEventMainThread.
 */
public class TopIconFragment extends Fragment {
	/**
	 * Scratch object that is reassigned for each parsed entry, so after a parse it refers only to
	 * the last row.
	 */
	CloudIconGroupVO CiGroupVO;
	/**
	 * The same list object is held by TopIconAdapter: setCloudIconList replaces it together with
	 * the adapter, and setCloudIconListMore appends to it and only notifies.
	 */
	ArrayList<CloudIconGroupVO> CiGroupList;

	@InjectView(R.id.m_progress) ProgressBar mProgress; 
	@InjectView(R.id.loading_info) TextView loadingInfo;
	@InjectView(R.id.cloudicon_top_listview) ListView listViewCloudIcon;
	TextView resultmsg;
	/**
	 * Page counter sent as "cnt" by doMore; it starts at 1 with each new view and goes up once per
	 * request, whether or not the request succeeds.
	 */
	int count = 1; 
	
	/**
	 * Null until the first page has parsed; setCloudIconListMore checks for this before it
	 * notifies.
	 */
	TopIconAdapter CiGroupAdapter; 
	
	private static final String ARG_POSITION = "position"; 

    /**
     * Returns a new instance of this fragment for the given position.
     */
    public static TopIconFragment newInstance(int position) {
    	TopIconFragment f = new TopIconFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    private int position;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Needs the bundle that newInstance sets; a fragment created without arguments has no
		// bundle to read here.
		position = getArguments().getInt(ARG_POSITION);
		// Paired with the unregister in onDestroy, so page events are delivered for the fragment's
		// whole lifetime and not just while its view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The view is not attached here because the fragment host adds the returned view itself.
		View  rootView = inflater.inflate(R.layout.activity_cloud_icon_top_group, container,false);
		
		// A failure in binding or in the config lookup is only logged, and the inflated view is
		// still returned with no fetch started.
		try{		
			ButterKnife.inject(this, rootView);
			listViewCloudIcon.setOnScrollListener(new EndlessScrollListener());
			CiGroupList = new ArrayList<CloudIconGroupVO>();
			CiGroupVO = new CloudIconGroupVO();
			// Each new view starts paging at 1 again, in step with the new scroll listener, whose
			// counters start from zero.
			count = 1;
			get();
		} catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
		
		return rootView;
	}
    
	/**
	 * The user id comes from the KEY_FIRST_TIMER config entry; if it cannot be read, the exception
	 * reaches onCreateView's catch.
	 */
	private void get() throws Exception {
		CloudIconGroupVO groupVO = new CloudIconGroupVO();
		String id = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		groupVO.setUserId(id);
		// execute puts CloudIconHandler.getTop's result for inParameters[0] into outParameters[0],
		// and postExecute casts its result to APIParam.
		new GenericAsyncTask(new GenericAction(){

			@Override
			public void postExecute(Object result) {
				try{
					APIParam apiParam = ((APIParam)result);
					// A result counts as success only if is_success is the string "0" and rc is
					// also "0"; any other rc is passed to GFHelpers.errorMessage.
					if("0".equals(apiParam.get("is_success"))) {
						if("0".equals(apiParam.get("rc").toString())) {
							mProgress.setVisibility(View.VISIBLE);
							loadingInfo.setVisibility(View.VISIBLE);
							doDisplayCloudTopList(apiParam);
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
					
					// Whichever branch ran, both indicators end hidden here, but an exception
					// thrown earlier skips this and leaves them as they were.
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
				}catch (Exception e){
					System.out.println("Error: Connection unstable");
				}
				
			}

			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				CloudIconGroupVO groupVO = (CloudIconGroupVO) inParameters[0];                        
				outParameters[0] = CloudIconHandler.getTop(groupVO);
			}
		}).execute(groupVO);
	}

	
	protected void doDisplayCloudTopList(APIParam apiParam) throws Exception{
		// cigrp_list is read as text and parsed again as a JSONArray; malformed text throws
		// JSONException to the caller.
		String CiGroupStr = apiParam.get("cigrp_list").toString();
		
		JSONArray jsonArr = new JSONArray(CiGroupStr);
		setCloudIconList(jsonArr);
	}
	
	private void setCloudIconList(JSONArray jsonArr) throws Exception {
		// Building a new list makes a repeated first-page load replace the rows rather than add to
		// them.
		CiGroupVO = null;
		CiGroupList = new ArrayList<CloudIconGroupVO>();
		// getString throws if any key is missing, which drops the whole page before the adapter is
		// replaced.
		for(int i=0;i<jsonArr.length();i++){	
			CiGroupVO  = new CloudIconGroupVO();
			JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);
			
			CiGroupVO.setGroupId( ciGroupJsonObj.getString("ci_grp_id"));
			CiGroupVO.setPic( ciGroupJsonObj.getString("pic"));
			CiGroupVO.setDesc( ciGroupJsonObj.getString("dscp"));
			CiGroupVO.setDesigner( ciGroupJsonObj.getString("designer"));
			CiGroupVO.setPrice( ciGroupJsonObj.getString("price"));
			CiGroupVO.setStatus( ciGroupJsonObj.getString("sts"));
			CiGroupVO.setTitle( ciGroupJsonObj.getString("title"));
			CiGroupVO.setExpDate( ciGroupJsonObj.getString("exp_dt"));
			// This overwrites the sts value read above, so the adapter sees "N" and not the
			// server's status.
			CiGroupVO.setStatus( "N");
			CiGroupVO.setIsOwn(ciGroupJsonObj.getString("is_own"));
			CiGroupVO.setCounter(ciGroupJsonObj.getString("cnt"));
			
			CiGroupList.add(CiGroupVO);
		}   
		
		// The adapter keeps a reference to this list, which is why later appends need only
		// notifyDataSetChanged.
		CiGroupAdapter = new TopIconAdapter(this.getActivity(), CiGroupList);
		listViewCloudIcon.setAdapter(CiGroupAdapter);
	}
	
	/**
	 * Receives results from CloudIconGroupService on the UI thread. Only ci_typ "T" is handled
	 * here, and a failed rc is ignored without a message.
	 */
	public void onEventMainThread(CloudIconGroupVO groupVO) {
		APIParam apiParam = groupVO.getApiParam();
		
        try{
			if("0".equals(apiParam.get("is_success"))) {
				if("0".equals(apiParam.get("rc").toString())){
					String ci_typ = apiParam.get("ci_typ").toString();
					// Only type "T", the value doMore sends, is displayed; events with any other
					// ci_typ, and those with a nonzero rc, are dropped without a message.
					if("T".equals(ci_typ)) doDisplayMore(apiParam);				
				}
			} else {  	
				String errorMsg = "Connection unstable";
				Style style = GFHelpers.errorStyle();
				Crouton.makeText(this.getActivity(), errorMsg, style).show();
			}
        } catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
	}

	
	protected void doDisplayMore(APIParam apiParam) throws Exception{
		String CiGroupStr = apiParam.get("cigrp_list").toString();
		
		JSONArray jsonArr = new JSONArray(CiGroupStr);
		setCloudIconListMore(jsonArr);
	}
	
	private void setCloudIconListMore(JSONArray jsonArr) throws Exception {
		// Rows are appended to the current list. If no first page ever arrived, CiGroupList is
		// still the empty list from onCreateView and CiGroupAdapter is null, so rows collect
		// without being shown.
		CiGroupVO = null;
		for(int i=0;i<jsonArr.length();i++){	
			CiGroupVO  = new CloudIconGroupVO();
			JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);
			
			CiGroupVO.setGroupId( ciGroupJsonObj.getString("ci_grp_id"));
			CiGroupVO.setPic( ciGroupJsonObj.getString("pic"));
			CiGroupVO.setDesc( ciGroupJsonObj.getString("dscp"));
			CiGroupVO.setDesigner( ciGroupJsonObj.getString("designer"));
			CiGroupVO.setPrice( ciGroupJsonObj.getString("price"));
			CiGroupVO.setStatus( ciGroupJsonObj.getString("sts"));
			CiGroupVO.setTitle( ciGroupJsonObj.getString("title"));
			CiGroupVO.setExpDate( ciGroupJsonObj.getString("exp_dt"));
			CiGroupVO.setStatus( "N");
			CiGroupVO.setIsOwn(ciGroupJsonObj.getString("is_own"));
			CiGroupVO.setCounter(ciGroupJsonObj.getString("cnt"));
			
			CiGroupList.add(CiGroupVO);
		}   
		
		// When this is called from onEventMainThread it is already on the UI thread, and
		// runOnUiThread then runs the refresh at once.
		this.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(CiGroupAdapter != null){
					CiGroupAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * get sends no counter, so the first doMore asks for cnt "1" and later calls ask for "2", "3"
	 * and so on.
	 */
	public void doMore() throws Exception {
		String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		Intent intent = new Intent(this.getActivity(), CloudIconGroupService.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("ci_typ", "T"); // "T" == top
		
		intent.putExtra("cnt", String.valueOf(count));
		
		this.getActivity().startService(intent);
		
		// The counter goes up as soon as the service is started, whatever the request's outcome.
		count++;
	}
	
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
        
        /**
         * The next page is requested when fewer than this many rows, 5 by default, lie below the
         * visible window.
         */
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * Starts true, so requests wait until the list first grows; after each request it stays
         * true until totalItemCount passes previousTotal, which means a page bringing no rows
         * stops all further requests.
         */
        private boolean loading = true;
        
        public EndlessScrollListener() {}
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: with 20 rows, 8 visible and the first visible at 7, 20 - 8 = 12 <= 7 + 5 =
            // 12, so doMore runs; a short first page of 3 rows, all visible, gives 0 <= 5 and asks
            // for more at once.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                
            	// Load next page.
                loading = true;
                
                try{
                	doMore();
                } catch( Exception e){
                	Log.e("Error", e.getMessage() + " ");
                }
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }    
	
	/**
	 * Draws entries straight from the list it was given, so appends made by the fragment appear
	 * after a notify.
	 */
	class TopIconAdapter extends BaseAdapter {

		public Context context;
		
		private ArrayList<CloudIconGroupVO> ciGroupList;  
		public TopIconAdapter(Context c, ArrayList<CloudIconGroupVO> ciGL) {
			context = c;
			ciGroupList = ciGL;
		}
		
		@Override
		public int getCount() {
			return ciGroupList.size();
		}

		/**
		 * getView reads rows from ciGroupList directly and does not go through getItem or
		 * getItemId.
		 */
		@Override
		public Integer getItem(int arg0) {
			return 0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {  
			try{
				LayoutInflater vi;      
	        	vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
				ViewHolder holder = null;
				// A recycled row reuses the ViewHolder stored in its tag, so the views are looked
				// up only when a row is first inflated.
				if (convertView == null) {
					convertView = vi.inflate(R.layout.cloud_icon_group, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				   
	            } else {
	            	holder = (ViewHolder) convertView.getTag();
	            }
				
				final String groupId = ciGroupList.get(position).getGroupId();
				final String picUrl = ciGroupList.get(position).getPic();
				final String description = ciGroupList.get(position).getDesc();
				final String designer = ciGroupList.get(position).getDesigner();
				final String price = ciGroupList.get(position).getPrice();
				final String status = ciGroupList.get(position).getStatus();
				final String title = ciGroupList.get(position).getTitle();
				final String expDate = ciGroupList.get(position).getexpDate();
				final String isOwn = ciGroupList.get(position).getIsOwn();
				final String counter = ciGroupList.get(position).getCounter();
				
				holder.designer.setText(designer);
				holder.title.setText(title);
				holder.description.setText(description);
				
				// JSONObject.getString gives the text "null" for a JSON null, so that case hides
				// the download counter.
				if (counter.equals("null")) {
					holder.downloaded.setVisibility(View.GONE);
				} else {
					holder.downloaded.setVisibility(View.VISIBLE);
					holder.downloaded.setText(counter);
				}
				
				// Status "O" hides the price. Otherwise a price of "0" shows "Free" and, for
				// example, "15000" shows "Rp 15000".
				if (status.equals("O")) {
					holder.price.setVisibility(View.GONE);
				} else {
					if (price.equals("0")) {
						holder.price.setText("Free");
					} else { 
						holder.price.setText("Rp "+ price);
					}
				}
				
				// Picasso loads the image asynchronously into the recycled ImageView and shows the
				// loading drawable until the image arrives.
				Picasso.with(context).load(picUrl).placeholder(R.drawable.loading).into(holder.pic);
				
				holder.position = position;
				// A new listener is set on every bind and captures this row's values, so a
				// recycled view opens the entry it now shows.
				holder.pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The context must be an Activity for the cast below; the detail screen is
						// started with request code 0.
						Intent intent = new Intent(context, CloudIconDetailActivity.class);
						
						intent.putExtra("ci_grp_id", groupId);
						intent.putExtra("pic", picUrl);
						intent.putExtra("dscp", description);
						intent.putExtra("designer", designer);
						intent.putExtra("price", price);
						intent.putExtra("sts", status);
						intent.putExtra("title", title);
						intent.putExtra("exp_dt", expDate);
						intent.putExtra("sts", status);
						intent.putExtra("is_own", isOwn);
						
						((Activity) context).startActivityForResult(intent, 0);
					}
				});
	        } catch (Exception e){
				Log.e("Error", e.getMessage() + " ");
			}
	        
	        return convertView;
		}
		
		void setMyFolksActions(View view) {
			final View finalView = view;
			try {
				finalView.findViewById(R.id.pic).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ViewHolder mHolder = (ViewHolder) finalView.getTag();
						 
						Intent intent = new Intent(context, ProfileActivity.class);
						 
						context.startActivity(intent);
					}
				});
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}
		    
		}
	}

	/**
	 * Per-row cache of view references, stored as the row's tag so that getView binds each
	 * inflated row only once.
	 */
	static class ViewHolder {
		@InjectView(R.id.cloud_icon_designer) TextView designer;
		@InjectView(R.id.cloud_icon_title) TextView title;
		@InjectView(R.id.cloud_icon_desc) TextView description;
		@InjectView(R.id.icon_pic) ImageView pic;
		@InjectView(R.id.cloud_icon_price) TextView price;
		@InjectView(R.id.cloud_downloaded) TextView downloaded;
		int position;

		public ViewHolder(View view) {
	       ButterKnife.inject(this, view);
	    }
	}
}
