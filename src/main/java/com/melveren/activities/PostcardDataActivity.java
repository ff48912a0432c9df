/*
 * Shows a grid of postcards from the server and a large preview of the selected one, with a title,
 * price and designer overlay toggled by tapping the preview. doLoad or doSearch fetch a list on a
 * background task, and doDisplay replaces pList and the adapter with it. Scrolling then requests
 * further pages, which are appended in onEventMainThread. positionNow, postcardIdNow and isFront
 * track the card and side on screen, and doOK, doFlip and the timeline flow read them. Scanned QR
 * codes are decoded and checked with the server before a detail screen opens.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.PostcardDataAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardDataHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.ImageSaver;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.PostcardDataService;
import com.fenvilia.utils.EndlessScrollListener;
import com.fenvilia.vo.PostcardDataVO;
import com.google.zxing.client.android.CaptureActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.catrobat.paintroid.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostcardDataActivity extends ErjiActionBarActivity {
	/**
	 * Request codes matched in onActivityResult to tell which launched screen is returning.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final int POSTCARD_TIMELINE_REQUEST = 2;
	private static final int REQUEST_CHECKOUT = 4;
	
	 /**
	  * Index into pList of the card in the preview. doOK, doFlip, showDetailPcard and the timeline
	  * flow read price and images through it, and doDisplay resets it to 0 whenever the list is
	  * replaced.
	  */
	 int positionNow = 0;
	 String postcardIdNow = "";
	 /**
	  * True while the preview shows the front side. doFlip toggles it, and doPostToTimeline picks
	  * the side to edit from it.
	  */
	 boolean isFront = true;
	 /**
	  * isRecent switches doLoad and more() to the recent-list requests. isSearch stops more() from
	  * paging while search results are shown.
	  */
	 boolean isRecent = false;
	 boolean isSearch = false;
	 String QRContents = "";
	 String postcardType = "";
	 /**
	  * Page number sent as the cnt extra by the next more() call. It starts at 1 and grows by one
	  * for each request sent.
	  */
	 int counter = 1;
	 /**
	  * Recipient passed in through the fid extra. Empty means none, which makes doOK send an
	  * online postcard to the user-selection screen first.
	  */
	 String friendId = "";
	 /**
	  * Icon id and path of the selected card, forwarded to the compose screen after the timeline
	  * edit returns.
	  */
	 String cloudIconId = "";
	 String cloudIconPath = ""; 
	 String receiveName = "";
	
	 /**
	  * Filled by the generated injector during ButterKnife.inject in onCreate, and null before
	  * that.
	  */
	 @InjectView(R.id.postcard_detail_wrapper) RelativeLayout postcardDetailWrapper;
	 @InjectView(R.id.pcard_price) TextView pcardPrice;
	 @InjectView(R.id.opacity_wrapper) RelativeLayout opacityWrapper;
	 @InjectView(R.id.ok_button) ImageView okButton;
	 @InjectView(R.id.pcard_title) TextView pcardTitle;
	 @InjectView(R.id.flip_button) ImageView flipButton;
	 @InjectView(R.id.postcard_gridview) GridView postcardGridView;
	 @InjectView(R.id.search_btn) ImageView searchBtn;
	 @InjectView(R.id.postcard_by) TextView postcardBy;
	 @InjectView(R.id.postcard_detail) ImageView postcardDetail;
	 @InjectView(R.id.search) EditText search;



	
	 /**
	  * Both are replaced together by doDisplay on each full load or search. onEventMainThread
	  * appends to pList and refreshes this adapter.
	  */
	 PostcardDataAdapter adapter;
	 ArrayList<PostcardDataVO> pList;
	 Animation animFadeIn;
	 Animation animFadeOut;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 // The theme is chosen from pcard_type before super.onCreate and setContentView, because
		 // Android applies a theme only to views inflated after it is set. Any type other than
		 // online or offline gets the timeline theme.
		 postcardType = getIntent().getStringExtra("pcard_type");
		  if (postcardType.equals("online_pcard")) {
			   setTheme(R.style.CustomToOnline);
		  }else if (postcardType.equals("offline_pcard")) {
			   setTheme(R.style.CustomToOffline); 
		  }else {
		   setTheme(R.style.CustomToTimeline); 
		  }
		  super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_postcard_data);
		
		// Injection needs the layout inflated just above, and every view field is used right after
		// it.
		ButterKnife.inject(this);
		
		// Registration lets onEventMainThread receive the next-page results posted by
		// PostcardDataService.
		EventBus.getDefault().register(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Keeps the keyboard closed on entry even though the search box is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		try {
			postcardType = getIntent().getStringExtra("pcard_type");
	  		
			// The overlay starts hidden. showDetailPcard decides whether to show or hide it from
			// pcardPrice's visibility alone, so these views must be in the same state.
			pcardPrice.setVisibility(View.INVISIBLE);
			pcardTitle.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			flipButton.setVisibility(View.INVISIBLE);
			
			animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			
			// A friend id arrives only when a recipient is already chosen, and receiveName is read
			// only in that case.
			if (getIntent().getStringExtra("fid") != null) {
				friendId = getIntent().getStringExtra("fid");
				receiveName = getIntent().getStringExtra("recv_nm");
			}
			
			// The first page comes from doLoad, and pages after it are requested by the scroll
			// listener below.
			doLoad();			

			// Each onLoadMore asks the service for the next page through more(). The results
			// arrive asynchronously in onEventMainThread and are appended to pList.
			postcardGridView.setOnScrollListener(new EndlessScrollListener() {
			    @Override
			    public void onLoadMore(int page, int totalItemsCount) {
			    	more();
			    	
			    }
				@Override
				public void onLoadBefore() {
					
				}

			});
			
			postcardGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					postcardIdNow = pList.get(position).getPostcardId();
					String postcard = pList.get(position).getFrontsidePostcard();
					// The local cache file name is the last path segment of the URL. For example,
					// ".../img/abc.jpg" becomes "abc.jpg" inside POSTCARDS_FOLDER.
					String[] postcardsTemp = postcard.split("/");
	        		String postcardName = postcardsTemp[(postcardsTemp.length - 1)];
	        		String postcardsFolder = Constants.POSTCARDS_FOLDER;
	        		String postcardLoc = postcardsFolder + File.separator + postcardName;
	        			
	        		// The tapped card becomes the current one, and the preview reverts to its
	        		// front with the overlay hidden again.
	        		positionNow = position;
	        		isFront = true;
					
					cloudIconId = pList.get(position).getCloudIconId();
	        		cloudIconPath = pList.get(position).getCloudIconPath();
	        		
	        		postcardBy.setText(pList.get(position).getDesignerUser());
	        		pcardPrice.setVisibility(View.INVISIBLE);
	    			pcardTitle.setVisibility(View.INVISIBLE);
	    			okButton.setVisibility(View.INVISIBLE);
	    			postcardBy.setVisibility(View.INVISIBLE); 
	    				    			
	    			// Alpha 0 on the white background makes the dimming layer fully transparent.
	    			// showDetailPcard raises it to 90 when the overlay is shown.
	    			opacityWrapper.startAnimation(animFadeOut);
        			opacityWrapper.setBackgroundColor(Color.WHITE);
        			opacityWrapper.getBackground().setAlpha(0);
        			
					try {
						Thread.sleep(Constants.SECONDS);
						if (!GFHelpers.isExist(postcardsFolder)) {
							File f = new File(postcardsFolder);
							f.mkdir();
						}
						// A cached copy is loaded from disk. Otherwise the URL is loaded into the
						// preview and fetched a second time into an ImageSaver that writes to
						// postcardLoc, so a later selection finds the file. skipMemoryCache makes
						// Picasso reread the source rather than reuse a bitmap held in memory.
						if (GFHelpers.isExist(postcardLoc)) {
							
							Picasso.with(context).load("file:" + postcardLoc).skipMemoryCache().into(postcardDetail);
							
						}else {
							Picasso.with(context).load(postcard).skipMemoryCache().into(postcardDetail);
							Picasso.with(context).load(postcard).into(new ImageSaver(postcardLoc, ".jpg"));
						}
					} catch (Exception e) {
						Log.e("Error",e.getMessage() + " ");
					}
				}
			});
			
			// The box's current text is sent as it is, an empty string included.
			searchBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String searchStr = search.getText().toString();
					doSearch(searchStr);

				}
			});
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
	}
	
	/*---- SEARCH POSTCARD*/
	protected void doSearch(String searchStr) {
		// postExecute dismisses the dialog at its end after whichever result branch runs.
		final ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage("Loading...");
		pdialog.show();
		
		PostcardDataVO dataVO = new PostcardDataVO();
		dataVO.setSearch(searchStr);
		
		// execute reads dataVO from inParameters[0] and stores the handler's APIParam in
		// outParameters[0], the value postExecute casts back from result.
		new GenericAsyncTask(new GenericAction() {

			@Override
			public void postExecute(Object result) {
				APIParam apiParam = (APIParam) result;
				
				// Only is_success "0" with rc "0" shows the results. rc "3001" swaps the preview
				// for the no-data image and leaves the current grid in place, and any other code
				// shows the message GFHelpers maps it to.
				if("0".equals(apiParam.get("is_success"))) {

	    			if("0".equals(apiParam.get("rc").toString())) {
	    				doDisplay(apiParam);
	    				// Set after doDisplay so that more() stops requesting pages of the whole
	    				// list beneath the search results.
	    				isSearch = true;

	    			}
	    			else if("3001".equals(apiParam.get("rc").toString())) {
	    				Picasso.with(context).load(R.drawable.no_data).into(postcardDetail);
	    			}
	    			else {
		    			// do failure message
		    			String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
		    			Style style = GFHelpers.errorStyle();
		    			Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
	    			}
	    		}
	    		else {
	    			// do failure message
	    			String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
	    			Style style = GFHelpers.errorStyle();
	    			Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
	    		}
	    		
				pdialog.dismiss();
			}

			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				PostcardDataVO dataVO = (PostcardDataVO) inParameters[0];
				
				APIParam apiParam =  PostcardDataHandler.search(dataVO);
				
				// The rc is handed to GFHelpers.updateErrorMessage here in execute, before
				// postExecute asks GFHelpers.errorMessage for the text.
				GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				
				outParameters[0] = apiParam;
			}
			
		}).execute(dataVO);
	}

	/*---- SHOW DETAIL POSTCARD*/
	@OnClick(R.id.postcard_detail)
	public void showDetailPcard() {
		try {
			// Visible means fade the four views out and clear the dim layer. Otherwise they fade
			// in over a white layer at alpha 90 of 255.
			if (pcardPrice.getVisibility() == View.VISIBLE) {
	    		pcardPrice.startAnimation(animFadeOut);
	    		pcardTitle.startAnimation(animFadeOut);
	    		okButton.startAnimation(animFadeOut);
	    		postcardBy.startAnimation(animFadeOut);
	    		pcardPrice.setVisibility(View.INVISIBLE);
	    		pcardTitle.setVisibility(View.INVISIBLE);
	    		okButton.setVisibility(View.INVISIBLE);
	    		postcardBy.setVisibility(View.INVISIBLE); 
	    		opacityWrapper.startAnimation(animFadeOut);
        		opacityWrapper.setBackgroundColor(Color.WHITE);
        		opacityWrapper.getBackground().setAlpha(0);
        		
	    	}else {
	    		pcardPrice.setVisibility(View.VISIBLE);
	    		pcardTitle.setVisibility(View.VISIBLE);
	    		okButton.setVisibility(View.VISIBLE);
	    		postcardBy.setVisibility(View.VISIBLE);
	    		pcardPrice.startAnimation(animFadeIn);
	    		pcardTitle.startAnimation(animFadeIn);
	    		okButton.startAnimation(animFadeIn);
	    		postcardBy.startAnimation(animFadeIn);
	    		opacityWrapper.setBackgroundColor(Color.WHITE);
	    		opacityWrapper.getBackground().setAlpha(90);
	    		opacityWrapper.startAnimation(animFadeIn);
	    		// German grouping uses dots, so a price of "15000" shows as "Rp 15.000", and a
	    		// price of "0" or below shows "Free". A price string that parseInt rejects jumps
	    		// to the catch below, leaving the title as it was.
	    		NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
	    		if (Integer.parseInt(pList.get(positionNow).getPrice()) > 0) {
					pcardPrice.setText("Rp " + nf.format(Double.parseDouble(pList.get(positionNow).getPrice())));
				}else {
					pcardPrice.setText("Free");
				}
	    		pcardTitle.setText(pList.get(positionNow).getTitle());

	    	}
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
	    
	}

	/*---- MORE until last postcard is showed*/
	protected void more() {
		
		// Search results are the matches only; the pages asked for here are of the whole list.
		if (isSearch) {
			return;
		}
		try {
			// The value stored under KEY_FIRST_TIMER is sent as the user id with each page
			// request.
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			
			// start service
			Intent intent = new Intent(this, PostcardDataService.class);
			// counter is sent as text before the increment below, so the calls after a reset carry
			// "1", "2", and so on.
			intent.putExtra("cnt", counter + "");
			if (isRecent) {
				intent.putExtra("is_recent", "Yes");
				intent.putExtra("user_id", userId);
			}else {
				intent.putExtra("is_recent", "No");
				intent.putExtra("user_id", userId);
			}
			
			startService(intent);
			
			// counter advances as soon as the request is sent, whether or not a page comes back.
			counter++;
			
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
	}
	
	@OnLongClick(R.id.postcard_detail)    
	public boolean moveToDetailPostcards() {
		
		try {
			// Opens the front-side image of the current card, even when the preview shows the
			// back.
			Intent i = new Intent(this, CloudImageDetailActivity.class);
			
			i.putExtra("img", pList.get(positionNow).getFrontsidePostcard());
			startActivity(i);
		} catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
		
		// Returning true consumes the long press so that the click handler on the same view does
		// not also toggle the overlay.
		return true; 
	}

	@OnClick(R.id.ok_button) 
	public void doOK() {
		
		try {
			Intent intent;
			// Online and offline cards go to the next form screen and this one finishes. Timeline
			// cards go to the paint editor, and this screen stays to receive the result. Any other
			// type does nothing.
			if ("online_pcard".equals(postcardType)) {
				
				// friendId is empty unless a recipient came in with the intent, in which case that
				// recipient is carried straight to the form.
				if ("".equals(friendId)) {
					intent = new Intent (this, PostcardSelectUserActivity.class);
				}else {
					intent = new Intent (this, PostcardFormActivity.class);
					intent.putExtra("fid", friendId);
					intent.putExtra("recv_nm", receiveName);
				}
				intent.putExtra("price", pList.get(positionNow).getPrice());
				intent.putExtra("pcard_type", postcardType);
				intent.putExtra("pcard_id", postcardIdNow);
				intent.putExtra("pcard_cvr", pList.get(positionNow).getFrontsidePostcard());

				startActivity(intent);
				finish();
				
			}else if ("offline_pcard".equals(postcardType)) {
				intent = new Intent(this, PostcardFormActivity.class);
				intent.putExtra("pcard_id", postcardIdNow);
				intent.putExtra("pcard_type", postcardType);
				intent.putExtra("price", pList.get(positionNow).getPrice());
				intent.putExtra("pcard_cvr", pList.get(positionNow).getFrontsidePostcard());
				startActivity(intent);
				finish();

			}else if ("timeline_pcard".equals(postcardType)) {
				doPostToTimeline();
			}
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
		
	}

	private void doPostToTimeline() throws Exception {
		
		Intent intent = new Intent(this, MainActivity.class);
		String postcard;
		
		// The side currently shown in the preview is the one handed to the editor.
		if (isFront) {
			postcard = pList.get(positionNow).getFrontsidePostcard();
		}else {
			postcard = pList.get(positionNow).getBacksidePostcard();
		}
		
		String postcardLoc = doSaveImage(postcard);
		
		intent.putExtra("price", pList.get(positionNow).getPrice());
		intent.putExtra("load_image_path", postcardLoc);
		intent.putExtra("is_postcard", true);
		// The editor's result returns under POSTCARD_TIMELINE_REQUEST, where its img_path is
		// passed on to the compose screen.
		startActivityForResult(intent,POSTCARD_TIMELINE_REQUEST);
	}
	
	/**
	 * Returns the cache path derived from the image URL's last segment. It also shows the image in
	 * the preview, from the cached file if present, else from the network while Picasso saves a
	 * copy to that path.
	 */
	private String doSaveImage(String postcard) throws Exception {
		
		String[] postcardsTemp = postcard.split("/");
		String postcardName = postcardsTemp[(postcardsTemp.length - 1)];
		// The same cache folder as the other lookups in this class.
		String postcardsFolder = Constants.POSTCARDS_FOLDER;
		String postcardLoc = postcardsFolder + File.separator + postcardName;
		
		if (!GFHelpers.isExist(postcardsFolder)) {
			File f = new File(postcardsFolder);
			f.mkdir();
		}
		if (GFHelpers.isExist(postcardLoc)) {
			
			Picasso.with(context).load("file:" + postcardLoc).skipMemoryCache().into(postcardDetail);
			
		}else {
			Picasso.with(context).load(postcard).skipMemoryCache().into(postcardDetail);
			Picasso.with(context).load(postcard).into(new ImageSaver(postcardLoc, ".jpg"));
		}
		
		return postcardLoc;
	}

	@OnClick(R.id.flip_button)
	public void doFlip() {
		
		try {
			String postcard;
			// isFront is flipped before loading so that it names the side now on screen. The
			// overlay and positionNow are left as they are.
			if (isFront) {
				postcard = pList.get(positionNow).getBacksidePostcard();
				isFront = false;
			}else {
				postcard = pList.get(positionNow).getFrontsidePostcard();
				isFront = true;
			}
			
			String[] postcardsTemp = postcard.split("/");
    		String postcardName = postcardsTemp[(postcardsTemp.length - 1)];
    		String postcardsFolder = Constants.POSTCARDS_FOLDER;
    		String postcardLoc = postcardsFolder + File.separator + postcardName;
    		if (!GFHelpers.isExist(postcardsFolder)) {
    			File f = new File(postcardsFolder);
    			f.mkdir();
    		}
    		if (GFHelpers.isExist(postcardLoc)) {
    			
    			Picasso.with(context).load("file:" + postcardLoc).skipMemoryCache().into(postcardDetail);
    			
    		}else {
    			Picasso.with(context).load(postcard).skipMemoryCache().into(postcardDetail);
    			// Images fetched here are handed to ImageSaver with ".png", while the other saves
    			// in this class pass ".jpg".
    			Picasso.with(context).load(postcard).into(new ImageSaver(postcardLoc, ".png"));
    		}
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
		
		
		
	}



	/**
	 * Fetches the first page of the full list, or of the recent list when isRecent is set, and
	 * replaces the grid with it through doDisplay.
	 */
	private void doLoad() { 
		
		try {
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			
			PostcardDataVO dataVO = new PostcardDataVO();
			dataVO.setUserId(userId);

			final ProgressDialog pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			pDialog.show();

			new GenericAsyncTask(new GenericAction() {
				@Override
				public void postExecute(Object result) {
					APIParam apiParam = (APIParam) result;

					if("0".equals(apiParam.get("is_success"))) {

						if("0".equals(apiParam.get("rc").toString())) {
							doDisplay(apiParam);

						}
						else if("5501".equals(apiParam.get("rc").toString())) {
							
							// Code 5501 puts the no-data image in the preview and still runs
							// doDisplay on the response. If that list is empty the image stays;
							// otherwise doDisplay loads the first card's image into the same view.
							Picasso.with(context).load(R.drawable.no_data).into(postcardDetail);
							doDisplay(apiParam);
							
							PostcardDataActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
								}
							});
							
						}
						else {
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
						}
					}
					else {
						// do failure message
						String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
					}

					pDialog.dismiss();
				}

				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					PostcardDataVO dataVO = (PostcardDataVO) inParameters[0];
					APIParam apiParam;
					// load() takes no arguments, so the user id in dataVO is used only for the
					// recent list.
					if (isRecent) {
						apiParam = PostcardDataHandler.recent(dataVO);	
					}else {
						apiParam = PostcardDataHandler.load();
					}
					
					
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
					
					outParameters[0] = apiParam;
				}

			}).execute(dataVO);
		} catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
		

	}

	protected void doDisplay(APIParam apiParam) {
		
		try {
			// A new list is built on each call, so the previous cards and adapter are discarded. A
			// response without pcard_list leaves an empty grid.
			pList = new ArrayList<PostcardDataVO>();
			if(apiParam.containsKey("pcard_list")) {
				String pcardStr = apiParam.get("pcard_list").toString();
				JSONArray jsonArr = new JSONArray(pcardStr);
				setList(jsonArr);
			}

			adapter = new PostcardDataAdapter(this, pList);
			postcardGridView.setAdapter(adapter);
			
			// With at least one card, the first becomes current: its id, icon and designer are
			// recorded, the overlay is hidden and its front image is shown, cached or fetched as
			// in the item click.
			if (pList.size()>0) {
				postcardIdNow = pList.get(0).getPostcardId();
				
				String postcard = pList.get(0).getFrontsidePostcard();
				String[] postcardsTemp;
				postcardsTemp = postcard.split("/");
				String postcardName = postcardsTemp[(postcardsTemp.length - 1)];
				String postcardsFolder = Constants.POSTCARDS_FOLDER;
				String postcardLoc = postcardsFolder + File.separator + postcardName;
				
				positionNow = 0;
				isFront = true;
				cloudIconId = pList.get(0).getCloudIconId();
				cloudIconPath = pList.get(0).getCloudIconPath();
				pcardPrice.setVisibility(View.INVISIBLE);
				pcardTitle.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				postcardBy.setVisibility(View.INVISIBLE);
				
				postcardBy.setText(pList.get(0).getDesignerUser());
				
				try {
					Thread.sleep(Constants.SECONDS);
					if (!GFHelpers.isExist(postcardsFolder)) {
						File f = new File(postcardsFolder);
						f.mkdir();
					}
					if (GFHelpers.isExist(postcardLoc)) {
						
						Picasso.with(context).load("file:" + postcardLoc).skipMemoryCache().into(postcardDetail);
						
					}else {
						Picasso.with(context).load(postcard).skipMemoryCache().into(postcardDetail);
						Picasso.with(context).load(postcard).into(new ImageSaver(postcardLoc, ".jpg"));
					}
					
				} catch (Exception e) {
					Log.e("Error",e.getMessage() + " ");
				}

			}
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
		
	}

	/**
	 * Appends one PostcardDataVO per JSON object to pList. A missing key makes getString throw,
	 * and because the catch sits outside the loop, the cards before the bad one stay and the rest
	 * of the array is skipped.
	 */
	private void setList(JSONArray jsonArr) {
		
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				PostcardDataVO item = new PostcardDataVO();
				JSONObject obj = jsonArr.getJSONObject(i);

				item.setPrice(obj.getString("price"));
				item.setFrontsidePostcard(obj.getString("pcard_fside"));
				item.setBacksidePostcard(obj.getString(Constants.POSTCARD_BACKSIDE));
				item.setPostcardId(obj.getString("pcard_id"));
				item.setTitle(obj.getString("title"));
				item.setCloudIconPath(obj.getString("pic"));
				item.setCloudIconId(obj.getString("ci_id"));
				item.setDesignerUser(obj.getString("username"));
				
				pList.add(item);
			}
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
		
	}

	/**
	 * EventBus callback for paging results from PostcardDataService, on the UI thread. It appends
	 * to the existing list and refreshes the current adapter. It assumes doDisplay has already
	 * created both the list and the adapter.
	 */
	public void onEventMainThread(PostcardDataVO dataVO) {
		try {
			APIParam apiParam = dataVO.getApiParam();

			if("0".equals(apiParam.get("is_success"))) {
				if("0".equals(apiParam.get("rc").toString())) {
					// pcard_list is read without a containsKey check. If it is absent, the
					// exception is logged and nothing is appended.
					String pcardStr = apiParam.get("pcard_list").toString();
					JSONArray jsonArr = new JSONArray(pcardStr);
					setList(jsonArr);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
				else {
					String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
				}
			}
			else {
				String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
				Style style = GFHelpers.errorStyle();
				Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
			}
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.compose_pcard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.recent_postcard:
			isRecent = true;
			// The recent flag stays set for the rest of this screen, so later pages request recent
			// items too, from the recent list's second page on.
			counter = 1;
			// Clearing isSearch lets paging resume for the recent list.
			isSearch = false;
			doLoad();
			
			break;
		case R.id.scan_barcode:
			// The scanner starts only when the device reports a camera feature. Otherwise a toast
			// explains why.
			if (isCameraAvailable()) {
				Intent intent = new Intent(this, CaptureActivity.class);
				intent.putExtra("FromActivity", "PostcardDataActivity");
				startActivityForResult(intent, ZBAR_SCANNER_REQUEST);

			} else {
				Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.list_postcard:
			// Passes this intent's pcard_type to moveToActivity with this activity's class,
			// returning to the full list for the same type.
			moveToActivity(PostcardDataActivity.class, "pcard_type",getIntent().getStringExtra("pcard_type"));
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public boolean isCameraAvailable() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ZBAR_SCANNER_REQUEST:
			if (resultCode == RESULT_OK) {
				try {
					// A 200 ms alert tone on the alarm stream confirms the scan before decoding.
					ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
					toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
					String qrcodeCode = data.getStringExtra("SCAN_RESULT");
					
					
					// The decoded payload is "|"-separated. Element 0 must be "3" to be accepted;
					// validatePostcardSeq reads element 1, the postcard id, and element 2.
					String[] qrCodetemp = this.decodeBarcode(qrcodeCode).split("[|]");
					
					if (qrCodetemp[0].equals("3")) {
						validatePostcardSeq(qrCodetemp);
						
					}else {
						// do failure message
		    			String errorMessage = "Scan barcode error !";
		    			Style style = GFHelpers.errorStyle();
		    			Crouton.makeText(this, errorMessage, style).show();
					}
				} catch (Exception e) {
					// do failure message
	    			String errorMessage = "Scan barcode error !";
	    			Style style = GFHelpers.errorStyle();
	    			Crouton.makeText(this, errorMessage, style).show();
				}
			}
			else if (resultCode == RESULT_CANCELED && data != null) {
				try {
					// A cancel shows a message only when the scanner supplied non-empty
					// ERROR_INFO. A cancel without data skips this block.
					String error = data.getStringExtra("ERROR_INFO");
					if (!TextUtils.isEmpty(error)) {
						// do failure message
		    			String errorMessage = "Scan barcode canceled !";
		    			Style style = GFHelpers.errorStyle();
		    			Crouton.makeText(this, errorMessage, style).show();
					}
				} catch (Exception e) {
					// ignored
				}
			}
			break;
			
		case POSTCARD_TIMELINE_REQUEST:
			try {
				if (resultCode == RESULT_OK) {
					
					String path = data.getStringExtra("img_path");
					
					Intent intent = new Intent(PostcardDataActivity.this, CloudComposeActivity.class);
					intent.putExtra("pic", cloudIconPath);
					intent.putExtra("ci_id", cloudIconId);
					intent.putExtra("img_path", path);
					intent.putExtra("item_id", postcardIdNow);
					intent.putExtra("item_typ", "PC");
					intent.putExtra("FromActivity", "postcard");
					// The price comes from the list position, whereas the id comes from
					// postcardIdNow, which an accepted QR scan may have changed.
					intent.putExtra("item_price", pList.get(positionNow).getPrice().toString());
					startActivity(intent);
					finish();
					
				}
			} catch (Exception e) {
				// ignored
			}
			break;
		case REQUEST_CHECKOUT:
			try {
				if (resultCode == RESULT_OK) {

					// A successful checkout result reruns the timeline flow for the current card
					// and side.
					doPostToTimeline();

				}
			} catch (Exception e) {
				// ignored
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Expects at least three elements: type, postcard id and sequence. Fewer makes the array reads
	 * throw, and the catch logs it without sending a request.
	 */
	private void validatePostcardSeq(String[] qrCodetemp) {
		try {
			String qrType = qrCodetemp[0];
			String postcardId = qrCodetemp[1];
			String qrSeq = qrCodetemp[2];
			
			PostcardDataVO dataVO = new PostcardDataVO();
			dataVO.setPostcardId(postcardId);
			dataVO.setSequence(qrSeq);

			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Loading...");
			pd.show();

			new GenericAsyncTask(new GenericAction() {
				@Override
				public void postExecute(Object result) {
					APIParam apiParam = (APIParam) result;

					if("0".equals(apiParam.get("is_success"))) {
						
						// rc 0 makes the scanned card current and opens its detail screen with
						// fields from the response, adding the recipient only if this screen
						// received one. 3001 shows the no-data image, 9900 shows an alert, and any
						// other rc just closes the dialog.
						if("0".equals(apiParam.get("rc").toString())) {
							
							postcardIdNow = apiParam.get("pcard_id").toString();
							Intent i = new Intent(PostcardDataActivity.this, PostcardDetailActivity.class);
							i.putExtra("pcard_fside", apiParam.get("pcard_fside").toString());
							i.putExtra("pcard_type", postcardType);
							i.putExtra("price", apiParam.get("price").toString());
							i.putExtra("pcard_id", apiParam.get("pcard_id").toString());
							i.putExtra("ci_pic", apiParam.get("ci_pic").toString());
							i.putExtra("ci_id", apiParam.get("ci_id").toString());
							
							if (getIntent().getStringExtra("fid") != null) {
								i.putExtra("fid", friendId);
								i.putExtra("recv_nm", receiveName);
							}
							
							startActivity(i);
							
						}
						else if("3001".equals(apiParam.get("rc").toString())) {
							Picasso.with(context).load(R.drawable.no_data).into(postcardDetail);
						}else if ("9900".equals(apiParam.get("rc").toString())) {
							
							AlertDialog ad = new AlertDialog.Builder(PostcardDataActivity.this).
									setMessage("Postcard QRcode is invalid").setTitle("QRCode Error").
									setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											
										}
									}).create();
							
							ad.show();
							
						}
					}
					else {
						// do failure message
						String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(PostcardDataActivity.this, errorMessage, style).show();
					}
					
					pd.dismiss();
				}

				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					PostcardDataVO dataVO = (PostcardDataVO) inParameters[0];
					
					APIParam apiParam =  PostcardDataHandler.valid(dataVO);
					
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
					
					outParameters[0] = apiParam;
				}
				
			}).execute(dataVO);
		}catch (Exception e) {
			Log.e("Error",e.getMessage() + " ");
		}
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares equal to any other ErjiActionBarActivity.
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregistering here matches the register in onCreate, so no further paging events reach a
		// destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// the scanned text is Base64 of an inner Base64 payload followed by a 32-character suffix
	public String decodeBarcode(String QRContents) {
		
		// A string that is not valid Base64 makes decode throw IllegalArgumentException, which is
		// not caught here and reaches the caller's catch.
		byte[] data = Base64.decode(QRContents, Base64.DEFAULT);
		String QRContentsDecode = "";
		try {
			QRContentsDecode = new String(data, "UTF-8");

			// After the first decode, the last 32 characters are cut before the second decode. For
			// example, a 44-character string keeps its first 12, and one shorter than 32 makes
			// substring throw.
			data = Base64.decode(QRContentsDecode.substring(0, (QRContentsDecode.length() - 32)), Base64.DEFAULT);
			QRContentsDecode = new String(data, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// UTF-8 is a charset every Java platform must support, so the empty fallback is returned
		// only if that catch ever ran.
		return QRContentsDecode;
	}
}
