/*
 * Collects a postcard's subject, receiver, postal address, sender location and handwriting image,
 * then sends it or saves it as a local draft. onCreate reads the postcard data from the intent and
 * fills the form from a draft when opened from the draft list. The handwriting and location views
 * start the paint editor and the location picker, and onActivityResult stores what they return.
 * The Next menu item validates the form, then either opens checkout, whose OK result calls doSend,
 * or calls doSend directly. Pressing back offers to save the form through the draft DAO under
 * pcard_draft_id.
 */
package com.melveren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardFormHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.PcardDraft;
import com.fenvilia.greendao.PcardDraftDao;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.PostcardFormVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.catrobat.paintroid.MainActivity;

public class PostcardFormActivity extends ErjiActionBarActivity{
	
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on these three values,
	 * so they must stay distinct.
	 */
	static int POSTCARD_REQUEST_CODE = 1;
	static int REQUEST_LOCATION = 2;
	static int REQUEST_CHECKOUT = 3;
	ImageView handwriting;
	ImageView handwritingBtn;
	ImageView compose;
	ImageView location;
	EditText subject;
	EditText zipCode;
	EditText address;
	TextView locationTxt;
	EditText recvName;
	CheckBox msgChecked;
	
	String postcardId;
	String postcardType;
	String pcardCvr;
	/**
	 * An empty path means no handwriting has been drawn yet; doHandwriting checks for "" before
	 * passing an image to reload.
	 */
	String imagePath = "";
	String subjectStr = "";
	String addressStr = "";
	String zipCodeStr = "";
	String locationStr = "";
	/**
	 * Coordinates and the location text stay empty unless a location is picked or a draft restores
	 * them.
	 */
	String longitude = "";
	String latitude = "";
	/**
	 * Set to "" when the intent has no "fid" extra, so the VO and draft never get a missing friend
	 * id from that path.
	 */
	String friendId;
	String recvNameStr = "";
	LinearLayout postcard_form;
	LinearLayout layout_postcard;
	LinearLayout locationWrapper;
	TextView postcardOfflineMsg1;
	TextView postcardOfflineMsg2;
	/**
	 * Key of the draft row; it comes from the intent or is created once in onCreate, so repeated
	 * saves from one screen replace the same row.
	 */
	String pcard_draft_id = "";
	View mView;
	/**
	 * Filled from the checkout result and sent with the form; it stays empty when doSend runs
	 * without checkout.
	 */
	String BAL_HIST_ID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postcard_form);
		ButterKnife.inject(this);
		// Paired with unregister in onDestroy; onEvent is this class's only event handler.
		EventBus.getDefault().register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mView = findViewById(R.id.postcard_form);
		
    	// Any exception in the steps below is only logged, and the steps after it do not run.
    	try{
    		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    		layout_postcard = (LinearLayout)findViewById(R.id.layout_postcard);
    		postcard_form = (LinearLayout)findViewById(R.id.postcard_formulir);
	    	handwriting = (ImageView)findViewById(R.id.handwriting);
	        compose = (ImageView)findViewById(R.id.compose);
	        handwritingBtn = (ImageView)findViewById(R.id.handwriting_btn);
	        location = (ImageView)findViewById(R.id.location);
	        subject = (EditText)findViewById(R.id.subject1);
	        zipCode = (EditText)findViewById(R.id.zipcode);
	        address = (EditText)findViewById(R.id.address);
	        recvName = (EditText)findViewById(R.id.recv_nm);
	        locationTxt = (TextView)findViewById(R.id.location_txt);
	        postcardOfflineMsg1 = (TextView)findViewById(R.id.postcard_offline_msg_1);
	        locationWrapper = (LinearLayout)findViewById(R.id.locationWrapper);
	        postcardOfflineMsg2 = (TextView)findViewById(R.id.postcard_offline_msg_2);
	        msgChecked = (CheckBox)findViewById(R.id.msg_checked);
	        
	        postcardId = getIntent().getStringExtra("pcard_id");
	        postcardType = getIntent().getStringExtra("pcard_type");
	        pcardCvr = getIntent().getStringExtra("pcard_cvr");
	        String fromActivity = getIntent().getStringExtra("FromActivity");
	        // This runs before the fid and draft-id handling below, which can overwrite friendId
	        // and pcard_draft_id from the same extras.
	        if("FromPostcardDraftActivity".equals(fromActivity)) {
	        	setViewFromDraft();
	        }
	        
	        // Once laid out, split the postcard width between the handwriting and the form
	        ViewTreeObserver vto = layout_postcard.getViewTreeObserver();
	        // The listener removes itself on its first call, so the split runs once. For example,
	        // a measured width of 721 gives the handwriting 360 and the form 359.
	        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        	LinearLayout layout_postcard = (LinearLayout) findViewById(R.id.layout_postcard);
	        	@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override 
				public void onGlobalLayout() {
					ViewTreeObserver obs = layout_postcard.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this); 
					
					int width = layout_postcard.getMeasuredWidth();    
					
					layout_postcard.getMeasuredHeight();
					
					handwriting.getLayoutParams().width = width / 2;
					handwriting.requestLayout();
					postcard_form.getLayoutParams().width = width / 2 - 1;
					postcard_form.requestLayout();
					
				} 
			});
	        
	        // The receiver name is prefilled from "recv_nm" only when a friend id is present.
	        if(getIntent().getStringExtra("fid")!= null) {
	        	recvName.setText(getIntent().getStringExtra("recv_nm").toString());
	        	friendId = getIntent().getStringExtra("fid");
	        } 
	        else {
	        	friendId = "";
	        }
	        // Enabled here for every type, then disabled below for any type other than
	        // offline_pcard.
	        recvName.setEnabled(true);
	        
	        // Only offline cards take a postal address, zip code and agreement checkbox. Other
	        // types hide them, and the receiver name cannot be edited.
	        if(!"offline_pcard".equals(postcardType)){
				zipCode.setVisibility(View.GONE);
	        	address.setVisibility(View.GONE);
	        	recvName.setEnabled(false);
	        	postcardOfflineMsg1.setVisibility(View.GONE);
	        	msgChecked.setVisibility(View.GONE);
				postcardOfflineMsg2.setVisibility(View.GONE);
			}
	        
			// An opened draft keeps its own id, because setViewFromDraft read the same extra. A
			// new form gets a fresh id from GFHelpers.createId.
			if(getIntent().getStringExtra("pcard_draft_id")!= null) {
				pcard_draft_id = getIntent().getStringExtra("pcard_draft_id");
			}
			else{
				pcard_draft_id = GFHelpers.createId();
			}
			
	        // The separate button is hidden after its first click. Later edits go through the
	        // click listener on the image itself.
	        handwritingBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						doHandwriting();
						handwritingBtn.setVisibility(View.GONE);
					} catch(Exception e) { 
						System.out.println(e.getMessage()); 
					} 
					
				}
			});
	        
	        handwriting.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						doHandwriting();
					} catch(Exception e) { 
						System.out.println(e.getMessage()); 
					} 
					
				}
			});
	        
	        location.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						onLocationClicked();
					} catch (Exception e) {
						System.out.println(e.getMessage()+" ");
					}
					
				}
			});
			
    	} catch(Exception e) { Log.e("Error", e.getMessage()+" "); } 
	}
	
	/**
	 * Copies the draft's fields and state from intent extras. The stored handwriting is loaded
	 * from its local path with a "file:" prefix.
	 */
	private void setViewFromDraft(){
		subject.setText(getIntent().getStringExtra("subj"));
		zipCode.setText(getIntent().getStringExtra("zcode"));
		address.setText(getIntent().getStringExtra("addr"));
		recvName.setText(getIntent().getStringExtra("recv_nm"));
		locationTxt.setText(getIntent().getStringExtra("loc"));
		locationStr = getIntent().getStringExtra("loc");
		longitude = getIntent().getStringExtra("ln");
		latitude = getIntent().getStringExtra("lt");
		pcard_draft_id = getIntent().getStringExtra("pcard_draft_id");
		postcardId = getIntent().getStringExtra("pcard_id");
		friendId = getIntent().getStringExtra("fid");
		pcardCvr = getIntent().getStringExtra("pcard_cvr");
		imagePath = getIntent().getStringExtra("handwriting_path");
		
		Picasso.with(this).load("file:" + imagePath).into(handwriting);
	}
	
	protected void onLocationClicked() throws Exception {
		Intent intent = new Intent(this, CloudLocationActivity.class);
		startActivityForResult(intent, REQUEST_LOCATION);		
	}

	/**
	 * Opens the paint editor in postcard mode, passing the current image when one exists so it can
	 * be edited further. The new path comes back in onActivityResult under "img_path".
	 */
	public void doHandwriting() throws Exception {
		Intent intent = new Intent(this, MainActivity.class);
		if(!"".equals(imagePath)) {
			intent.putExtra("load_image_path", imagePath);
		}
		intent.putExtra("is_postcard", true);
		startActivityForResult(intent, POSTCARD_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == POSTCARD_REQUEST_CODE) {
			if(resultCode == Activity.RESULT_OK) {
				imagePath = data.getStringExtra("img_path");
				Picasso.with(this).load("file:" + imagePath).into(handwriting);
			}
		} else if(requestCode == REQUEST_LOCATION) {
			if(resultCode == Activity.RESULT_OK) {
				String sloc = data.getStringExtra("loc");
				String slt = data.getStringExtra("lt");
				String sln = data.getStringExtra("ln");
				latitude = slt;
				longitude = sln;
				locationStr = sloc;
				locationTxt.setText(sloc);
			}
		} else if(requestCode == REQUEST_CHECKOUT) {
			if (resultCode == Activity.RESULT_OK) {

				try {
					BAL_HIST_ID = data.getStringExtra("bal_hist_id");
				} catch(Exception e){ Log.e("BAL_HIST_ID", e.getMessage() + " "); }
				try {
					doSend();
				} catch (Exception e) {
					Log.e("Error", e.getMessage()+" ");
				} 
			}
		}
	}
	
	/**
	 * Handles PostcardFormVO events posted on EventBus and ignores them.
	 */
	public void onEvent(PostcardFormVO vo){
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_form_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()){
			case R.id.action_next:
				try{
					if(doValidate()) {
						if (msgChecked.isChecked()) 
						{
							int nilai_harga =Integer.parseInt(getIntent().getStringExtra("price"));
							if(nilai_harga > 0){
								doCheckOut(postcardId);
							}
							else {
								if ("offline_pcard".equals(postcardType)) {
									doCheckOutNillPrice(postcardId);
								} 
								else {
									doSend();
								}
							}
							
						} else {
							if (msgChecked.getVisibility() == View.GONE) {
								int nilai_harga = Integer.parseInt(getIntent()
										.getStringExtra("price"));
								if (nilai_harga > 0) {
									doCheckOut(postcardId);
								} else {
									doSend();
								}
							} else {
								AlertDialog ad = new AlertDialog.Builder(this)
										.setTitle("Confirmation")
										.setMessage("Please read the agreement and clicked the checked. ")
										.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create();
								ad.show();
							}
						}
					}
					// Reported as handled even when validation failed, because doValidate has
					// already shown its dialog.
					handled = true;
					break;
				} catch(Exception e) {
					System.out.println(e.getMessage());
					handled = false;
					break;
				}
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	/**
	 * Checks run in order and only the first failure shows a dialog: a blank receiver on an
	 * offline card, a blank subject, a subject over 20 characters (21 fails, 20 passes), then a
	 * blank address on an offline card. The zip code is not checked.
	 */
	private boolean doValidate() throws Exception {
		boolean valid = false;
		if("offline_pcard".equals(postcardType) && recvName.getText().toString().equals(""))
    	{
	    	AlertDialog ad = new AlertDialog.Builder(this)
	    	.setMessage("To should not be blank.")
	    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
	    	.create();
	    	ad.show();
    	}
    	else if(subject.getText().toString().equals(""))
    	{
	    	AlertDialog ad = new AlertDialog.Builder(this)
	    	.setMessage("Subject should not be blank.")
	    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
	    	.create();
	    	ad.show();
    	}
    	else if(subject.getText().toString().length() > 20)
    	{
	    	AlertDialog ad = new AlertDialog.Builder(this)
	    	.setMessage("Subject should not be more than 20 characters.")
	    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
	    	.create();
	    	ad.show();
    	}
    	else if("offline_pcard".equals(postcardType) && address.getText().toString().equals(""))
    	{
	    	AlertDialog ad = new AlertDialog.Builder(this)
	    	.setMessage("Address should not be blank.")
	    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
	    	.create();
	    	ad.show();
    	}
    	else 
    	{
    		valid = true;
    	}
		return valid;
	}
	
	/**
	 * Checkout reports back under REQUEST_CHECKOUT, and onActivityResult then calls doSend.
	 */
	private void doCheckOut(String postcardId) throws Exception {
		Intent intent = new Intent(PostcardFormActivity.this, CheckOutActivity.class);
		intent.putExtra("item_id", postcardId);
		intent.putExtra("item_typ", "PC");
		intent.putExtra("post_typ", postcardType);
		startActivityForResult(intent, REQUEST_CHECKOUT);
	}
	
	/**
	 * Reached only for zero-price offline cards, so the literal post type equals postcardType on
	 * that path.
	 */
	private void doCheckOutNillPrice(String postcardId) throws Exception {
		Intent intent = new Intent(PostcardFormActivity.this, CheckOutActivity.class);
		intent.putExtra("item_id", postcardId);
		intent.putExtra("item_typ", "PC");
		intent.putExtra("post_typ", "offline_pcard");
		startActivityForResult(intent, REQUEST_CHECKOUT);
	}
	
	/**
	 * Copies the current field texts into the string fields, builds the VO and posts it. The user
	 * id is read from the config entry keyed "KEY_FIRST_TIMER".
	 */
	private void doSend() throws Exception {
		String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		subjectStr = subject.getText().toString();
		addressStr = address.getText().toString();
		zipCodeStr = zipCode.getText().toString();
		recvNameStr = recvName.getText().toString();
		
		PostcardFormVO formVO = new PostcardFormVO();
		formVO.setSubjectStr(subjectStr);
		formVO.setUserId(userId);
		formVO.setFriendId(friendId);
		formVO.setPostcardId(postcardId);
		formVO.setPostcardType(postcardType);
		formVO.setImagePath(imagePath);
		formVO.setReceiverLocation(addressStr);
		formVO.setZipCode(zipCodeStr);
		formVO.setRecvName(recvNameStr);
		formVO.setLatitude(latitude);
		formVO.setLongitude(longitude);
		formVO.setSenderLocation(locationStr);
		formVO.setBAL_HIST_ID(BAL_HIST_ID);
		
		// Shown before the request and dismissed at the end of postExecute, whichever branch runs.
		final ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage("Loading...");
		pdialog.show();
		
		new GenericAsyncTask(new GenericAction() {
				
			@Override
			public void postExecute(Object result) {
				APIParam apiParam = (APIParam) result;
				// An is_success of "0" with rc "0" counts as posted. Any other rc is turned into a
				// message by GFHelpers.errorMessage. Any other is_success shows "Connection
				// unstable".
				if ("0".equals(apiParam.get("is_success"))) {
					if ("0".equals(apiParam.get("rc").toString())) {
						AlertDialog alert = new AlertDialog.Builder(PostcardFormActivity.this)
										.setMessage("Postcard has been posted successfully !")
										.setTitle("Success")
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
														DialogInterface dialog,int which) {
														dialog.dismiss();
														// Online cards open the outbox plainly and offline
														// cards open it filtered to offline_pcard. For a
														// timeline card the dialog only closes.
														if ("online_pcard".equals(postcardType)) {
															moveToActivity(PostcardOutboxActivity.class,"",0);
														} else if ("offline_pcard".equals(postcardType)) {
															moveToActivity(PostcardOutboxActivity.class,"pcard_type","offline_pcard");
														}
													}
												}).create();
										alert.show();
					} else {
						String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
						Style bottom = GFHelpers.errorStyle();
						Crouton.makeText(PostcardFormActivity.this, errorMessage, bottom).show();
					}
				} else {
					String errorMessage = "Connection unstable";
					Style bottom = GFHelpers.errorStyle();
					Crouton.makeText(PostcardFormActivity.this, errorMessage, bottom).show();
				}
				pdialog.dismiss();
			}
			
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				// Picks the handler call by postcard type. The resulting APIParam is what
				// postExecute casts its result to.
				PostcardFormVO form = (PostcardFormVO) inParameters[0];
				APIParam apiParam = null;
					if("online_pcard".equals(form.getPostcardType())){
						apiParam = PostcardFormHandler.postOnline(form);
					} else if("offline_pcard".equals(form.getPostcardType())){
						apiParam = PostcardFormHandler.postOffline(form);
					} else if("timeline_pcard".equals(form.getPostcardType())){
						apiParam = PostcardFormHandler.postTimeline(form);
					}
					
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
				outParameters[0] = apiParam;
			}
		}).execute(formVO);	
	}
	
	@Override
	public void onBackPressed() {
		AlertDialog ad = new AlertDialog.Builder(this)
		.setMessage("Save to draft ?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doSaveToDraft();
				moveToActivity(PostcardInboxActivity.class, "", 0);
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				moveToActivity(PostcardInboxActivity.class, "", 0);
			}
		})
		.create();
		ad.show();
	}
	
	/**
	 * insertOrReplace keyed on pcard_draft_id overwrites the earlier row when the same draft is
	 * saved again. The price is stored as the raw extra string with the current date. Errors are
	 * only logged.
	 */
	protected void doSaveToDraft() {
		try{		
			PcardDraft pcardDraft = new PcardDraft(pcard_draft_id,
					subject.getText().toString(),
					zipCode.getText().toString(),
					address.getText().toString(),
					recvName.getText().toString(),
					locationStr,
					longitude,
					latitude,
					postcardId,
					postcardType,
					friendId,
					pcardCvr,
					imagePath,
					getIntent().getStringExtra("price"),
					GFHelpers.dateNow());
			
			PcardDraftDao draftDao = GDHelper.getSession().getPcardDraftDao();
			draftDao.insertOrReplace(pcardDraft);
			
		} catch(Exception e) { Log.e("Error", e.getMessage()+" ");}
	}
	
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	} 

	@Override
	protected void onDestroy() {
		// Matches the register call in onCreate so the bus no longer holds this destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
