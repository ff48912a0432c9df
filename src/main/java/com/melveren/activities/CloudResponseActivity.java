/*
 * Shows one cloud post above its list of responses, and lets the user clap, post typed or
 * handwritten responses, and delete responses. onCreate copies the cloud's details from intent
 * extras. It then either renders at once from the locally stored Cloud or fetches it through
 * getOneCloud, doGetOneCloud and setList; setList saves it, refreshes the fields and renders.
 * setCloudResponse builds the list header, requests the first page through
 * doLoadCloudResponseList, and installs EndlessScrollListener. That listener's doMore starts
 * CloudResponseService, whose pages arrive over EventBus in onEventMainThread. Every path reads or
 * changes the shared cloudResponseList, and the list header shifts each list position one past its
 * index.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudResponseAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudHandler;
import com.fenvilia.api.CloudResponseComposeHandler;
import com.fenvilia.api.CloudResponseHandler;
import com.fenvilia.greendao.Cloud;
import com.fenvilia.greendao.CloudDao;
import com.fenvilia.greendao.Config;
import com.fenvilia.greendao.ConfigDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.ClapCloudService;
import com.fenvilia.intentservices.CloudResponseService;
import com.fenvilia.intentservices.DeleteCloudResponseService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.CloudResponseComposeVO;
import com.fenvilia.vo.CloudResponseVO;
import com.fenvilia.vo.CloudVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.catrobat.paintroid.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onCreate registers the activity on the default EventBus and onDestroy unregisters it, so
 * onEventMainThread receives CloudResponseVO events only between those two calls.
 */
public class CloudResponseActivity extends ErjiActionBarActivity {

	/**
	 * These eight fields stay null until ButterKnife.inject(this) runs in onCreate.
	 */
	@InjectView(R.id.handwriting)
	ImageView handwriting;

	@InjectView(R.id.cloud_resp_listview)
	ListView cloudResponseListView;

	@InjectView(R.id.ok_button)
	ImageView okButton;
	
	@InjectView(R.id.cloud_icon)
	ImageView cloudIcon;
	
	@InjectView(R.id.fullname)
	TextView fullnameHeader;
	
	@InjectView(R.id.text_response)
	EditText textResponse;
	
	@InjectView(R.id.pic)
	ImageView picHeader;
	
	@InjectView(R.id.image_resp)
	ImageView imageResponse;

	/**
	 * This is the key for the local Cloud lookup and for every service request; setList overwrites
	 * it with the server's cloud_id.
	 */
	String cloudId = "";
	/**
	 * Holds the path of the last handwriting image, or empty for a text-only response; it is reset
	 * to empty once the posted row is added.
	 */
	String pathResponse = "";
	
	private Cloud cloud;
	/**
	 * These values are copied from intent extras in onCreate, and setList replaces most of them
	 * with server data; the flags are compared as the strings "Y" and "N".
	 */
	String cloud_userId = "";
	String cloud_lat = "";
	String cloud_lng = "";
	String cloud_loc = "";
	String cloud_icon_id = "";
	String cloud_icon_group_id = "";
	String cloud_pic = "";
	String cloud_isClap = "";
	String cloud_mentionUsers = "";
	String cloud_isLock = "";
	String cloud_icon_status = "";
	String cloudIconTitle = "";
	
	/**
	 * This is the page number doMore sends as "cnt". The first doMore sends 1, then 2, 3 and so
	 * on, and it is never reset.
	 */
	int counter = 1;
	
	int i = 0;

	CloudResponseAdapter cloudResponseAdapter;

	/**
	 * This one list object is shared by the adapter, the long-click and delete handlers (which
	 * index it by position - 1) and every loader that appends parsed responses.
	 */
	ArrayList<CloudResponseVO> cloudResponseList;
	
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because the view lookups search the
		// content view.
		setContentView(R.layout.activity_cloud_response);
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ButterKnife.inject(this);
		
		EventBus.getDefault().register(this);
		
		// Keeps the soft keyboard closed when the screen opens, even though the response EditText
		// is present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		cloud_lat        = getIntent().getStringExtra("lt");
		cloud_lng        = getIntent().getStringExtra("ln");
		cloud_loc        = getIntent().getStringExtra("loc");
		cloud_icon_id    = getIntent().getStringExtra("ci_id");
		cloud_icon_group_id = getIntent().getStringExtra("ci_grp_id");
		cloud_pic        = getIntent().getStringExtra("cld_pic");
		cloud_isClap     = getIntent().getStringExtra("is_clap");
		cloud_userId     = getIntent().getStringExtra("user_id");
		cloud_mentionUsers = getIntent().getStringExtra("mnt");
		cloud_isLock     = getIntent().getStringExtra("is_lock");
		cloudId          = getIntent().getStringExtra("cloud_id");
		cloud_icon_status = getIntent().getStringExtra("sts");
		cloudIconTitle   = getIntent().getStringExtra("ci_title");
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Returns null when the cloud is not cached locally.
		cloud = GDHelper.getSession().getCloudDao().load(cloudId);
				
		// The cached copy is shown directly only when it exists and the caller is the timeline.
		// Any other caller, for example one passing FromActivity "X" for a cached cloud, still
		// refetches so the fields reflect the server.
		if (cloud == null){
			getOneCloud();
		} else {

			if("FromCloudTimeline".equals(getIntent().getStringExtra("FromActivity"))){
				setCloudResponse();
			} else {
				getOneCloud();
			}

		}


	}
	
	/**
	 * Requires cloud to be non-null. It builds the header view, installs every listener and starts
	 * the first response load, so it is the single point where the screen becomes interactive.
	 */
	private void setCloudResponse(){
		
		String[] name;
		String strImageName;
		String imagePath;
		
		// A fresh list is made on each call; doLoadCloudResponseList's callback later hands this
		// same object to the adapter.
		cloudResponseList = new ArrayList<CloudResponseVO>();

		fullnameHeader.setText(cloud.getFullname());

		Picasso
		.with(context)
		.load(cloud.getPiclocal())
		.fit()
		.centerInside()
		.transform(new CircleTransform())	
		.into(picHeader);
		
		// Icon precedence is the cld_pic extra first, then the cloud_pic field (which setList may
		// have filled), then the default drawable.
		if (!("".equals(getIntent().getStringExtra("cld_pic"))) && getIntent().getStringExtra("cld_pic") != null){
			Picasso
		    .with(this)
		    .load(getIntent().getStringExtra("cld_pic"))
		    .into(cloudIcon);	
		} else if (!("".equals(cloud_pic))){	
			Picasso
		    .with(this)
		    .load(cloud_pic)
		    .into(cloudIcon);			
		} else {
			Picasso
		    .with(this)
		    .load(R.drawable.default_cloud)
		    .into(cloudIcon);			
		}
		
		// Cloud display
		View header = inflater.inflate(R.layout.list_cloud_response_adapter_header, null);
		
		ViewHolderHeader holder = new ViewHolderHeader(header);
		
		// The caption arrives URL-encoded; for example "Hi%21+there" decodes to "Hi! there", since
		// '+' becomes a space.
		holder.caption.setText(URLDecoder.decode(cloud.getCap()));
		holder.clapNumber.setText(cloud.getClap_num());
		holder.mentionNumber.setText(cloud.getMention_num());
		holder.location.setText(cloud_loc);
		
		// The location row is hidden only for an exactly empty string.
		if (("").equals(cloud_loc)){
			holder.locationWrap.setVisibility(View.GONE);;
		}
		
		// Any value other than "Y" shows the unclap icon.
		if ("Y".equals(cloud_isClap)){
			Picasso
		    .with(this)
		    .load(R.drawable.clap_48)
		    .into(holder.clapIcon);		    	
		}else {
			Picasso
		    .with(this)
		    .load(R.drawable.unclap_48)
		    .into(holder.clapIcon);
		}
		
		if ("Y".equals(cloud_isLock)){
			holder.lock.setVisibility(View.VISIBLE);
		}else {
			holder.lock.setVisibility(View.INVISIBLE);
		}
		
		// The clap toggle updates the UI immediately without waiting for the service. For example,
		// with label "12" and cloud_isClap "N", it sends is_unclap "N", shows "13" and sets the
		// flag to "Y"; a second tap sends "Y" and returns to "12". Any flag other than "N" takes
		// the unclap branch, and the label must hold an integer for parseInt.
		holder.clapIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Intent clapCloudService;
				ConfigDao configDao = GDHelper.getSession().getConfigDao();
				// Throughout this class, the KEY_FIRST_TIMER config value is used as the current
				// user's id.
				Config config = configDao.load("KEY_FIRST_TIMER");
				String userId;
				
				userId = config.getValue();
		

				if ("N".equals(cloud_isClap)) {
					clapCloudService = new Intent(context, ClapCloudService.class);
					clapCloudService.putExtra("user_id", userId);
					clapCloudService.putExtra("cloud_id", cloudId);
					// "fid" carries the cloud author's id, while "user_id" is the user who claps.
					clapCloudService.putExtra("fid", cloud_userId);
					clapCloudService.putExtra("is_unclap", "N");
					context.startService(clapCloudService);

					int clapNum = Integer.parseInt(holder.clapNumber.getText().toString());
					clapNum++;

					holder.clapNumber.setText(clapNum + "");
					cloud_isClap = "Y";
					Picasso
					.with(context)
					.load(R.drawable.clap_48)
					.into(holder.clapIcon);
				} else {
					// Unclap
					clapCloudService = new Intent(context, ClapCloudService.class);
					clapCloudService.putExtra("user_id", userId);
					clapCloudService.putExtra("cloud_id", cloudId);
					clapCloudService.putExtra("fid", cloud_userId);
					clapCloudService.putExtra("is_unclap", "Y");
					context.startService(clapCloudService);

					int clapNum = Integer.parseInt(holder.clapNumber.getText().toString());
					clapNum--;

					holder.clapNumber.setText(clapNum + "");
					cloud_isClap = "N";	
					Picasso
					.with(context)
					.load(R.drawable.unclap_48)
					.into(holder.clapIcon);		

				}
			}
			
		});
		
		holder.mentionIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(CloudResponseActivity.this, MentionActivity.class);
				
				intent.putExtra("mnt", cloud_mentionUsers);
				
				context.startActivity(intent);
				
			}
		});

		// Returning true consumes the long press, so the clap toggle does not also run when the
		// finger lifts.
		holder.clapIcon.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(CloudResponseActivity.this, ClapCloudActivity.class);
				intent.putExtra("cloud_id", cloudId);
				startActivity(intent);
				return true;
			}
		});	
		
		name = cloud.getImg().split("/");
		strImageName = name[name.length - 1];
		imagePath = Constants.GF_FOLDER + File.separator + strImageName;
		// A cloud without an image hides the image, its spinner and the wrapper. Otherwise Picasso
		// fills the image with a placeholder, and the spinner is hidden at once rather than on
		// load completion.
		if (!"".equals(cloud.getImg())){
		
			Picasso
			.with(context)
			.load(cloud.getImg())
			.fit()
			.centerCrop()
			.placeholder(R.drawable.bg_white_to_blue)
			.into(holder.image);
			
			holder.mProgress.setVisibility(View.GONE);

		} else {
			holder.image.setVisibility(View.GONE);
			holder.mProgress.setVisibility(View.GONE);
			holder.imageWrapper.setVisibility(View.GONE);
		}
		// The header goes in before doLoadCloudResponseList's callback calls setAdapter. This
		// makes it list position 0, and response i sits at position i + 1.
		cloudResponseListView.addHeaderView(header);
		
		// Pins the list to the bottom, so the last response is visible when the screen opens.
		cloudResponseListView.setStackFromBottom(true);

		// The load is asynchronous, so cloudResponseAdapter is still null when this returns.
		doLoadCloudResponseList();
		
		holder.image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CloudResponseActivity.this, CloudImageDetailActivity.class);
				intent.putExtra("img", cloud.getImg());
				startActivity(intent);
			}
		});
		
		// This replaces the injector's doSend listener, so tapping OK posts only when text is
		// non-empty; a handwriting response goes through onActivityResult instead.
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!("".equals(textResponse.getText().toString())))
					doPostResponse();
			}
		});
		
		// A response can be deleted when the current user owns the cloud or wrote that response.
		// Long-pressing the header (position 0) makes get(-1) throw, which is caught and returns
		// false; position 3 maps to response index 2.
		cloudResponseListView.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int position,
					long id) {
				
				boolean result = true;
				
				try {
					// An empty list returns false, so the long press is not consumed.
					if (cloudResponseList.size() < 1)
						return false;
				} catch (Exception e) {
					Log.e("Error", e.getMessage() + " ");
					return false;
				}

				try {
					CloudResponseVO cloudResponseTmp = cloudResponseList.get(position - 1);
					ConfigDao configDao = GDHelper.getSession().getConfigDao();
					Config config = configDao.load("KEY_FIRST_TIMER");
					String userId = config.getValue();
					// The cloud's author may delete any response on it.
					if (userId.equals(cloud_userId)){
						doDelete(position);
					} else {
						CloudResponseVO cloudResponseVO = cloudResponseList.get(position - 1);
						if (!(cloudResponseVO.getUserId().equals(userId))){	
							// Other users are refused unless the response's userId matches theirs.
							Toast.makeText(getBaseContext(), "Cannot delete this cloud !", Toast.LENGTH_LONG).show();
							result = false;
						}
						else {
							doDelete(position);
						}
					}
				} catch (Exception e){
					result = false;
				}
				return result;
			}
			
		});
		
		// The icon and the location row open the same screen with identical extras;
		// cloud_icon_status keeps its intent value because setList never refreshes it.
		cloudIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CloudResponseActivity.this, CloudIconLocDetailActivity.class);
				intent.putExtra("cloud_id", cloudId);
				intent.putExtra("lt", cloud_lat);
				intent.putExtra("ln", cloud_lng);
				intent.putExtra("loc", cloud_loc);
				intent.putExtra("cld_pic", cloud_pic);
				intent.putExtra("ci_id", cloud_icon_id);
				intent.putExtra("FromActivity", "FromCloudResponse");
				intent.putExtra("ci_grp_id", cloud_icon_group_id);
				intent.putExtra("sts", cloud_icon_status);	
				intent.putExtra("ci_title", cloudIconTitle);
				startActivity(intent);
			}
		});
		
		holder.locationWrap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CloudResponseActivity.this, CloudIconLocDetailActivity.class);
				intent.putExtra("cloud_id", cloudId);
				intent.putExtra("lt", cloud_lat);
				intent.putExtra("ln", cloud_lng);
				intent.putExtra("loc", cloud_loc);
				intent.putExtra("cld_pic", cloud_pic);
				intent.putExtra("ci_id", cloud_icon_id);
				intent.putExtra("FromActivity", "FromCloudResponse");
				intent.putExtra("ci_grp_id", cloud_icon_group_id);
				intent.putExtra("sts", cloud_icon_status);	
				intent.putExtra("ci_title", cloudIconTitle);
				startActivity(intent);
			}
		});
		
		// The avatar opens the cloud author's profile.
		picHeader.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CloudResponseActivity.this, ProfileActivity.class);
				intent.putExtra("user_id", cloud_userId);
				startActivity(intent);
			}
		});
		
		// From here, scrolling near the end of the loaded rows requests the next page through
		// doMore.
		cloudResponseListView.setOnScrollListener(new EndlessScrollListener());	

		
	}
	
	/**
	 * This scroll listener moves between two states. While loading is true, it waits for
	 * totalItemCount to exceed previousTotal; for example, 0 to 11 clears loading and records 11.
	 * While loading is false, it requests more once the rows beyond the visible ones number at
	 * most visibleThreshold. For example, 11 total, 6 visible and first visible 0 gives 5 <= 5, so
	 * doMore runs. A page that adds no rows leaves loading true, so no further request is made.
	 */
	public class EndlessScrollListener implements OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we call doMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                loading = true;
                doMore();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
	
    /**
     * Returns true once the confirmation dialog is shown, not when anything has been deleted. The
     * actual removal happens only if the user taps Yes.
     */
    protected boolean doDelete(final int position){
    	boolean result = true;
    	try {
    		
    		AlertDialog deleteAlertDialog = new AlertDialog.Builder(CloudResponseActivity.this)
			.setMessage("Are you sure to delete this response ?")
			.setTitle("Delete")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					Intent deleteResponseService = new Intent(CloudResponseActivity.this, DeleteCloudResponseService.class);
					ConfigDao configDao = GDHelper.getSession().getConfigDao();
					Config config = configDao.load("KEY_FIRST_TIMER");
					String userId = config.getValue();
					deleteResponseService.putExtra("user_id", userId);
					CloudResponseVO cloudResponseVO = cloudResponseList.get(position - 1);
					deleteResponseService.putExtra("resp_id", cloudResponseVO.getId());
					// This second "user_id" put replaces the first, so the service receives the
					// response author's id.
					deleteResponseService.putExtra("user_id", cloudResponseVO.getUserId());		
					// A row without a server id is only removed locally.
					if (!("".equals(cloudResponseVO.getId()))){ // Only call service if there is response id
						startService(deleteResponseService);
					}
					

					CloudResponseActivity.this.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							// Removal uses the same position - 1 mapping as the long-click
							// handler. The local row goes whether or not the service call was
							// made.
							cloudResponseList.remove(position -1);
							cloudResponseAdapter.notifyDataSetChanged();
						}
						
					});
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();				
				}
				
			})
			.create();
    		deleteAlertDialog.show();
    	} catch (Exception e){
    		Log.e("Error", e.getMessage() + " ");
    		result = false;
    	}
    	
    	return result;
    }
	
	static class ViewHolderNoResponse {

		@InjectView(R.id.no_cloud_info)
		TextView noCloudInfo;

		public ViewHolderNoResponse(View view) {
	        ButterKnife.inject(this, view);
	    }
	}

	/**
	 * A handwriting result posts at once, together with whatever text is typed, even none. A
	 * missing data Intent throws, and the exception is caught and logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode == HANDWRITING_REQUEST_CODE && resultCode == RESULT_OK)
			{	
				pathResponse =  data.getStringExtra("img_path");
				doPostResponse();
			}
		} catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
	}
	
	/**
	 * Used both to launch the editor and to match its result.
	 */
	private int HANDWRITING_REQUEST_CODE = 1;
	
	/**
	 * Opens the paint editor with "is_cloud" set; its result returns through onActivityResult with
	 * this request code.
	 */
	@OnClick(R.id.handwriting)
	public void onHandwriting() {
		try {
			
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("is_cloud", true);
			startActivityForResult(i, HANDWRITING_REQUEST_CODE);
			Log.d("DEBUG", "Handwriting compose !");
		} catch (Exception e){
			Log.e("Error", e.getMessage());
		}
	}
	
	/**
	 * Posts the typed text together with pathResponse, which is empty or the handwriting just
	 * drawn (cleared once its row is added), and adds the new response locally once it is confirmed.
	 */
	private void doPostResponse(){
		
		try {
			
			ConfigDao configDao = GDHelper.getSession().getConfigDao();
			Config config = configDao.load("KEY_FIRST_TIMER");
			String userId = config.getValue();
			
			// The post carries no mentions or location and is not locked; pathResponse may be
			// empty for a text-only response.
			final CloudResponseComposeVO composeVO = new CloudResponseComposeVO();
			composeVO.setUserId(userId);
			composeVO.setImage(pathResponse);
			composeVO.setMentionUsers("");
			composeVO.setCaption(textResponse.getText().toString());
			composeVO.setLocation("");
			composeVO.setIsLock("0");
			composeVO.setCloudId(cloudId);
			
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Loading...");
			pd.show();
			
			new GenericAsyncTask(new GenericAction(){
				
				@Override
				public void postExecute(Object inParameters) {
					
					pd.dismiss();
					
					APIParam apiParam = (APIParam) inParameters;
					// Success requires both is_success and rc to equal "0". A non-zero rc shows
					// its mapped error message, and any other is_success shows "Connection
					// unstable".
					if ("0".equals(apiParam.get("is_success"))){
						if("0".equals(apiParam.get("rc").toString())){
							AlertDialog alert = new AlertDialog.Builder(CloudResponseActivity.this)
							.setMessage("Response has been posted successfully !")
							.setTitle("Success")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The row is appended only when the user taps Yes. Until then
									// the typed text and pathResponse remain, so another post
									// would send them again.
									dialog.dismiss();
									final CloudResponseVO cloudResponseVO = new CloudResponseVO();
									cloudResponseVO.setFullname(GDHelper.getSession().getConfigDao().load("fname").getValue().toString());
									cloudResponseVO.setCaption(textResponse.getText().toString());
									textResponse.setText("");
									// pathResponse is read when Yes is tapped, so a text-only post
									// stores the image as just "file:".
									cloudResponseVO.setImage("file:" + pathResponse);
									pathResponse = "";
									cloudResponseVO.setPic(GDHelper.getSession().getConfigDao().load("pic").getValue().toString());
									cloudResponseVO.setUserId(GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue().toString());
									// Storing the server's resp_id lets doDelete call the delete
									// service for this row later.
									cloudResponseVO.setId(apiParam.get("resp_id").toString());
									cloudResponseVO.setResponseCloudDate(GFHelpers.dateNow());
									
									CloudResponseActivity.this.runOnUiThread(new Runnable(){

										@Override
										public void run() {

											cloudResponseList.add(cloudResponseVO);
											cloudResponseAdapter.notifyDataSetChanged();
										}
										
									});
								}
								
							})
							.create();
							alert.show();
						} else {
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style style = GFHelpers.errorStyle();
							Crouton
							.makeText(CloudResponseActivity.this, errorMessage, style)
							.show();	
						}
					} else {
						String errorMessage = "Connection unstable";
						Style style = GFHelpers.errorStyle();
						Crouton
						.makeText(CloudResponseActivity.this, errorMessage, style)
						.show();	
					}
				}
				
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					
					CloudResponseComposeVO composeVO = (CloudResponseComposeVO) inParameters[0];
					
					APIParam apiParam = CloudResponseComposeHandler.post(composeVO);
					
					// rc is passed to GFHelpers.updateErrorMessage here in execute, before
					// postExecute inspects it.
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
					
					outParameters[0] = apiParam;
					
				}
				
			}).execute(composeVO);
		} catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
	}
	
	/**
	 * Fetches the first page of responses and sets the adapter. Because the adapter is created
	 * here, cloudResponseAdapter stays null until this callback has run.
	 */
	private void doLoadCloudResponseList() {
		
		try {
			
			
			CloudResponseVO cloudResponseVO = new CloudResponseVO();
			cloudResponseVO.setCloudId(cloudId);

			new GenericAsyncTask(new GenericAction(){

				@Override
				public void postExecute(Object inParameters) {
					
					try {
					
						APIParam apiParam = (APIParam) inParameters;
						// Rows are parsed only when both codes are "0"; a non-zero rc adds nothing
						// and shows no message.
						if ("0".equals(apiParam.get("is_success"))){
							if("0".equals(apiParam.get("rc").toString())){
								doDisplayCloudResponseList(apiParam);
							}
						}else {
							System.out.println("Error: Connection unstable");
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(CloudResponseActivity.this, "Connection unstable", style).show();			
						}
						
						// No response
						if (cloudResponseList.size() < 1){
							View footer = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_cloud_layout, null);
							
							ViewHolderNoResponse holderNoResponse = new ViewHolderNoResponse(footer);
							holderNoResponse.noCloudInfo.setText("There's no response yet. !");
							cloudResponseListView.addFooterView(footer);
							
						} 
						
						// Display responses
						cloudResponseAdapter = new CloudResponseAdapter(CloudResponseActivity.this, cloudResponseList);
						cloudResponseListView.setAdapter(cloudResponseAdapter);
						
					} catch (Exception e){
						Log.e("Error", e.getMessage()+ " ");
					}	
					
				}
				
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					
					try {
					
						CloudResponseVO cloudResponseVO = (CloudResponseVO)inParameters[0];

						APIParam apiParam = CloudResponseHandler.listCloudResponse(cloudResponseVO);
						
						GFHelpers.updateErrorMessage(apiParam.get("rc").toString());	
						
						outParameters[0] = apiParam;
					} catch (Exception e){
						Log.e("Error", e.getMessage() + " ");
					}
					
					
				}
				
			}).execute(cloudResponseVO);
			
		}catch(Exception e){
			Log.e("Error", e.getMessage() + " ");
		}	
	}
	
	/**
	 * Both the first page and later EventBus pages pass through here, appending in server order.
	 */
	protected void doDisplayCloudResponseList(APIParam apiParam) {

		try {
			String cloudResponseListStr = apiParam.get("resp_list").toString();
			JSONArray jsonArr = new JSONArray(cloudResponseListStr);

			setCloudResponseList(cloudResponseList, jsonArr, false);	
		} catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}		
	}


	/**
	 * The parameter shadows the field, and callers pass the field. isNew inserts each item at
	 * index Constants.ZERO_INT instead of appending. Each object needs all eight keys: a missing
	 * key throws JSONException and ends the loop. For example, if the second of three items lacks
	 * "loc", only the first is added.
	 */
	private void setCloudResponseList(ArrayList<CloudResponseVO> cloudResponseList, JSONArray jsonArr, boolean isNew){
		
		try{
			for (int i = 0; i < jsonArr.length(); i++) {

				CloudResponseVO cloudResponseVO = new CloudResponseVO();

				JSONObject cloudJsonObj = jsonArr.getJSONObject(i);

				cloudResponseVO.setFullname(cloudJsonObj.getString("fname"));
				cloudResponseVO.setCaption(cloudJsonObj.getString("cap"));				
				cloudResponseVO.setImage(cloudJsonObj.getString("img"));
				cloudResponseVO.setPic(cloudJsonObj.getString("pic"));
				cloudResponseVO.setLocation(cloudJsonObj.getString("loc"));
				cloudResponseVO.setResponseCloudDate(cloudJsonObj.getString("resp_dt"));
				cloudResponseVO.setUserId(cloudJsonObj.getString("user_id"));
				cloudResponseVO.setId(cloudJsonObj.getString("resp_id"));

				if (isNew){
					cloudResponseList.add(Constants.ZERO_INT.intValue(), cloudResponseVO);
				} else {
					cloudResponseList.add(cloudResponseVO);
				}
			}
		}catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
	}
	
	/**
	 * EventBus callback, on the UI thread, for pages loaded by CloudResponseService. Only events
	 * tagged "FromCloudResponse" are appended here.
	 */
	public void onEventMainThread(final CloudResponseVO responseVO){
		
		try {
			APIParam apiParam = responseVO.getApiParam();
			if ("0".equals(apiParam.get("is_success"))){
				if("0".equals(apiParam.get("rc").toString())){
					// Other FromActivity values are ignored, so events meant for other screens add
					// no rows.
					if("FromCloudResponse".equals(apiParam.get("FromActivity").toString()))
					{
						doDisplayCloudResponseList(apiParam);

						// If the first page has not returned yet, the rows are still in
						// cloudResponseList and appear when the adapter is created.
						if (cloudResponseAdapter != null) {
							runOnUiThread(new Runnable(){

								@Override
								public void run() {
									cloudResponseAdapter.notifyDataSetChanged();
								}

							});
						}
					}
				}
			} else {
				String errorMessage = "Connection unstable";
				Style style = GFHelpers.errorStyle();
				Crouton
				.makeText(this, errorMessage, style)
				.show();	
			}
		} catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
		
	}
	
	/**
	 * The body is empty. Once setCloudResponse has run, okButton calls doPostResponse instead;
	 * before that, tapping OK does nothing.
	 */
	@OnClick(R.id.ok_button)
	public void doSend() {
		
	}

	/**
	 * The position field is not filled by the injector.
	 */
	static class ViewHolderHeader {
		@InjectView(R.id.image)
		ImageView image;
		
		@InjectView(R.id.imageWrapper)
		RelativeLayout imageWrapper;

		@InjectView(R.id.lock)
		ImageView lock;

		@InjectView(R.id.clap_icon)
		ImageView clapIcon;

		@InjectView(R.id.clap_num)
		TextView clapNumber;

		@InjectView(R.id.mention_num)
		TextView mentionNumber;

		@InjectView(R.id.caption)
		TextView caption;

		@InjectView(R.id.location_wrap)
		RelativeLayout locationWrap;
		
		@InjectView(R.id.m_progress)
		ProgressBar mProgress;

		@InjectView(R.id.mention_icon)
		ImageView mentionIcon;

		@InjectView(R.id.location)
		TextView location;

		public int position;

		public ViewHolderHeader(View view) {
	        ButterKnife.inject(this, view);
	    }

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}

	/**
	 * Ranks every instance equal to any other.
	 */
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops EventBus from holding and calling a finished
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	public void doMore() {
		try {
			ConfigDao configDao = GDHelper.getSession().getConfigDao();
			Config config = configDao.load("KEY_FIRST_TIMER");
			String userId = config.getValue();	

			Intent intent = new Intent(this, CloudResponseService.class);

			intent.putExtra("cloud_id", cloudId);
			// The current counter is sent before it is incremented, so the first call asks for
			// page "1".
			intent.putExtra("cnt", counter + "");

			counter++;

			startService(intent);				
		} catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
	}
	
	/**
	 * Builds a single-cloud request from the current user id and cloudId.
	 */
	private void getOneCloud() {
		try {
			CloudVO cloudVO = new CloudVO();
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			cloudVO.setUserId(userId);
			cloudVO.setId(cloudId);
			doGetOneCloud(cloudVO);
		}
		catch(Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
		
	}
	
	private void doGetOneCloud(final CloudVO cloudVO) {
		
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		pd.show();
		
		new GenericAsyncTask(new GenericAction(){

			@Override
			public void execute(Object[] inParameters,
					Object[] outParameters) {
				CloudVO cloudVO = (CloudVO) inParameters[0];

				APIParam apiParam = CloudHandler.getOneCloud(cloudVO);

				outParameters[0] = apiParam;
			}

			@Override
			public void postExecute(Object inParameters) {
				try {
					APIParam apiParam = (APIParam) inParameters;
					// An rc other than "0" is treated as a deleted cloud. The local copy and all
					// notifications are removed, and the screen closes.
					if("0".equals(apiParam.get("is_success"))) {
						if("0".equals(apiParam.get("rc").toString())) {
							
							String cloudListStr = apiParam.get("cloud_list").toString();
							JSONArray jsonArr = new JSONArray(cloudListStr);
							setList(jsonArr, false);
						}
						else {
			        		Toast.makeText(CloudResponseActivity.this, "Cloud has been deleted", Toast.LENGTH_LONG).show();
			        		GDHelper.getSession().getCloudDao().deleteByKey(cloudId);
			        		GDHelper.getSession().getNotificationDao().deleteAll();
			        		finish();
						}
					}
					else {
						System.out.println("Error: Connection unstable");
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(CloudResponseActivity.this, "Connection unstable", style).show();			
					}
					// The progress dialog is dismissed only when nothing above it throws.
					pd.dismiss();
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}

		}).execute(cloudVO);
	}
	
	/**
	 * insertOrReplace keys on the cloud id, so refetching overwrites the cached row. Only these
	 * eleven values are stored; location, coordinates and icon details live in this activity's
	 * fields.
	 */
	private void saveToLocalDB(CloudVO cloudVO) {
		try {
			
			Cloud cloud = new Cloud(
					cloudVO.getId(),
					cloudVO.getFullname(),
					cloudVO.getPic(),
					cloudVO.getCaption(),
					cloudVO.getImage(),
					cloudVO.getClapNumber(),
					cloudVO.getMentionNumber(),
					cloudVO.getResponseNumber(),
					cloudVO.getUserId(),
					cloudVO.getIsClap(),
					cloudVO.getMentions());
			CloudDao cloudDao = GDHelper.getSession().getCloudDao();
			cloudDao.insertOrReplace(cloud);
		} catch(Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
	
	/**
	 * Each cloud in the array is saved, copied into the activity's fields and rendered with
	 * setCloudResponse. A key missing from any object ends the loop at that item.
	 */
	private void setList(JSONArray jsonArr, boolean isNew){
		
		try{
			for (int i = 0; i < jsonArr.length(); i++) {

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
				cloudVO.setIsClap(cloudJsonObj.getString("is_clap"));	
				cloudVO.setFromActivity("FromCloudTimeline");
				cloudVO.setIsLock(cloudJsonObj.getString("is_lock"));
				cloudVO.setCloudIconGroupId(cloudJsonObj.getString("ci_grp_id"));
				cloudVO.setCloudIconTitle(cloudJsonObj.getString("ci_title"));
				
				// The cloud type is "img" when an image URL is present and "cap" otherwise.
				if (!("".equals(cloudJsonObj.getString("img")))) {
					cloudVO.setCloudType("img");
				} else {
					cloudVO.setCloudType("cap");
				}

				saveToLocalDB(cloudVO);
				// This reload uses cloudId as it stands before this item's id is copied in below;
				// it finds the row just saved because the request asked for that same id.
				cloud = GDHelper.getSession().getCloudDao().load(cloudId);
				cloud_lat = cloudVO.getLatitude();
				cloud_lng = cloudVO.getLongitude();
				cloud_loc = cloudVO.getLocation();
				cloud_icon_id    = cloudVO.getCloudIconId();
				cloud_icon_group_id = cloudVO.getCloudIconGroupId();
				cloud_pic    = cloudVO.getCloudPic();
				cloud_isClap = cloudVO.getIsClap();
				cloud_userId = cloudVO.getUserId();
				cloud_mentionUsers = cloudVO.getMentions();
				cloudId = cloudVO.getId();
				cloud_isLock = cloudVO.getIsLock();
				cloudIconTitle = cloudVO.getCloudIconTitle();
				setCloudResponse();
			}
		}catch (Exception e){
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
