/*
 * Lets the user compose a cloud post (caption, optional handwriting image, mentions, location,
 * cloud icon and lock flag), then post it, save it as a draft, or also share it on Twitter.
 * onCreate loads Twitter keys and config values, restores draft or postcard values from the
 * launching intent, and sets up the views. Icon taps start picker activities whose results come
 * back through onActivityResult into the shared string fields. The action_next item either posts
 * directly or, for a priced postcard, goes through checkout first; doPost sends the fields on a
 * background task. Twitter login state lives in shared preferences, and the static twitter and
 * requestToken carry the OAuth request across the web-view round trip.
 */
package com.melveren.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudComposeHandler;
import com.fenvilia.greendao.Cloud_Draft;
import com.fenvilia.greendao.Cloud_DraftDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.greendao.SettingDao;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.CloudComposeVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.List;

import org.catrobat.paintroid.MainActivity;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class CloudComposeActivity extends ErjiActionBarActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses these values to tell which
	 * picker returned.
	 */
	private static int REQUEST_MENTION = 1;
	private static int REQUEST_CLOUD_ICON = 2;
	private static int REQUEST_LOCATION = 3;
	private static int REQUEST_DRAFT = 4;
	private static int REQUEST_CHECKOUT = 5;
	@InjectView(R.id.lock)
	ImageView lockIcon;
	@InjectView(R.id.cloud_icon)
	ImageView cloudIcon;
	@InjectView(R.id.caption)
	EditText caption;
	@InjectView(R.id.location)
	TextView location;
	@InjectView(R.id.twitter_icon)
	ImageView twitterShare;

	@InjectView(R.id.handwriting)
	ImageView handwriting;
	@InjectView(R.id.fullname)
	TextView fullname;
	@InjectView(R.id.location_icon)
	ImageView locationIcon;
	@InjectView(R.id.mention_users)
	ImageView mentionIcon;
	@InjectView(R.id.profpic)
	ImageView profPicture;
	/**
	 * Post state collected from the intent and the pickers. onCreate sets all of these except
	 * cloudIconPath to empty strings before restoring draft values, and both doPost and
	 * doSaveToDraft read them.
	 */
	String imagePath;
	String mentionUsers;
	String locationStr;
	String cloudIconId;
	String cloudIconPath;
	String latitude;
	String longitude;
	String postcardId;
	/**
	 * Starts false and becomes true in onCreate when the user's setting has post type "1"; the
	 * lock icon toggles it, and it is sent as "1" or "0".
	 */
	boolean isLocked = false;
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown, pairing the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    /**
     * Static so the client and request token survive until the OAuth verifier comes back;
     * saveTwitterInfo and both token exchanges use them.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    private static SharedPreferences mSharedPreferences;
    /**
     * The login web view is started with WEBVIEW_REQUEST_CODE. REQUEST_SHARE_WITH_TWITTER has the
     * same value, 100, so that result is handled in the share branch of onActivityResult.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    private static int REQUEST_SHARE_WITH_TWITTER = 100;
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;
    /**
     * Owned by updateTwitterStatus: created in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;
    // Preference Constants
    private static final String PREF_NAME = "sample_twitter_pref";
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";
    /**
     * Set when the user enables sharing; after a successful post, doPost checks it to choose
     * between the Twitter update and the plain success dialog.
     */
    private Boolean shareWithTwitter=false;
    
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// initTwitterConfigs runs before the key check below and before any login tap, because
		// both read the values it loads.
		super.onCreate(savedInstanceState);
		
		// twitter
		initTwitterConfigs();
		
		// permitAll lifts StrictMode's thread checks, so the OAuth access-token exchanges here and
		// in onActivityResult can make network calls on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		setContentView(R.layout.activity_cloud_compose);
		// Must follow setContentView, since inject looks up views in the inflated layout; every
		// field use below depends on it.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
		// Keeps the keyboard hidden when the screen opens, even though caption is editable.
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Tapping twitter_icon starts login, or toggles sharing when a login is already stored.
		twitterShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginToTwitter();
			}
		});
		
		
		// twitter
		if (!TextUtils.isEmpty(consumerKey)
                && !TextUtils.isEmpty(consumerSecret)) {
            // The rest of onCreate, including setupView and the draft restore, runs only inside
            // this branch; without both keys the screen only shows a toast.
            mSharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            
            final boolean isLoggedIn = mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
            if (isLoggedIn) {
                String username = mSharedPreferences.getString(PREF_USER_NAME, "");
            } else {
                // Get the intent data
                final Uri uri = getIntent().getData();
 
                /** Check if the activity was launched by tapping on web login redirect */
                if (uri != null && uri.toString().startsWith(callbackUrl)) {
 
                    /** Get the OAuth verifier from the intent data */
                    final String verifier = uri.getQueryParameter(oAuthVerifier);
 
                    // Exchanges the verifier from the callback URI for an access token using the
                    // static requestToken, then stores it; a failure is only logged.
                    try
                    {
                        /** Getting the Access token and Access secret using OAuth verifier */
                        final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
 
                        /**
                         * Persist the token and secret in shared preferences
                         * for future requests of the app
                         * */
                        saveTwitterInfo(accessToken);
 
                    } catch (Exception e) {
                        Log.e("Failed to login Twitter!!", e.getMessage());
                    }
                }
            }
		try{	
			// String.valueOf turns a missing extra into the text "null", which the handwriting
			// check below treats the same as an empty path.
			String imagePathFromPaintDroid = String.valueOf(getIntent().getStringExtra("img_path"));
			// cloudIconPath is left out of these resets, so it stays null unless an extra supplies
			// it, and the tap-here icon is shown.
			imagePath = "";
			mentionUsers ="";
			cloudIconId ="";
			locationStr="";
			latitude ="";
			longitude = "";
			postcardId = "";
			setupView();
			
			
			Intent intent = getIntent();
			String cloudDraftId = intent.getStringExtra("cloud_draft_id");
			// A cloud_draft_id extra marks a reopened draft. Its other extras restore each field,
			// and any extra missing from the intent leaves that field null.
			if(cloudDraftId != null){
				imagePath = intent.getStringExtra("img_path");
				mentionUsers = intent.getStringExtra("mnt");
				String captionStr = intent.getStringExtra("cap");
				caption.setText(captionStr);
				locationStr = intent.getStringExtra("loc");
				
				String isLockedStr = intent.getStringExtra("is_lock");
				cloudIconId = intent.getStringExtra("ci_id");
				cloudIconPath = intent.getStringExtra("pic");
				latitude = intent.getStringExtra("lt");
				longitude = intent.getStringExtra("ln");
				postcardId = intent.getStringExtra("pcard_id");
				
			}
			
			  // For a postcard launch, item_id replaces any draft postcard id;
			  // onOptionsItemSelected reads the same FromActivity value to decide on checkout.
			  if(intent.hasExtra("FromActivity")){
			   String ori = intent.getStringExtra("FromActivity");
			   if(ori.equals("postcard")){
			    
				  postcardId = intent.getStringExtra("item_id");
			    
			   }
			  }
			
			// handwriting and cloudIcon are first filled from the restored values. A null
			// cloudIconPath falls back to the tap-here drawable, replacing the icon setupView
			// loaded.
			Picasso.with(this).load("file:"+imagePath).into(handwriting);
			
			//cloudicon
			if(cloudIconPath != null){
				Picasso.with(this).load(cloudIconPath).into(cloudIcon);
			}else{
				Picasso.with(this).load(R.drawable.cloud_icon_touch_here).into(cloudIcon);
			}
			
			location.setText(locationStr);
			
			
			
			
			//handwriting
			if("null".equals(imagePathFromPaintDroid) || "".equals(imagePathFromPaintDroid)){
				//no handwriting
				handwriting.setVisibility(View.GONE);
				// adjust cloudcompose ui
				caption.setLines(7);
			}else{
				// A real PaintDroid path replaces the draft path. For "null" or "" the image is
				// hidden instead and the caption grows to seven lines.
				imagePath = imagePathFromPaintDroid;
				Picasso.with(this).load("file:"+imagePath).into(handwriting);
				
			}
			
			

			// A pic extra fixes the cloud icon; making it not clickable stops taps from opening
			// the picker.
			if(getIntent().getStringExtra("pic") != null){

				cloudIconId = getIntent().getStringExtra("ci_id");
				
				cloudIconPath = getIntent().getStringExtra("pic");
		
				
				cloudIcon.setClickable(false);
				Picasso.with(this).load(cloudIconPath).into(cloudIcon);
			}
	    	
	    	
	    	//locked
	    	String accIdStr = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			// Reads the setting rows for the current user id (the KEY_FIRST_TIMER config value)
			// and uses the first. An empty list throws, and the outer catch logs it, which also
			// skips the two listeners set below.
			SettingDao settingDao = GDHelper.getSession().getSettingDao();
			List<Setting> listSetting = settingDao.queryBuilder().where(SettingDao.Properties.User_id.eq(accIdStr)).list();
			Setting setting = listSetting.get(0);
			
			String postTypeStr = setting.getPost_typ();
			
			// Post type "1" starts the post locked; any other value leaves isLocked false.
			if("1".equals(postTypeStr)){
				isLocked = true;
			}
			if(isLocked ){
				Picasso.with(this).load(R.drawable.locked).into(lockIcon);
			}else{
				Picasso.with(this).load(R.drawable.unlocked).into(lockIcon);
			}
			
			// Each tap flips isLocked and swaps the drawable, so the icon always shows the value
			// doPost will send.
			lockIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isLocked){
						Picasso.with(CloudComposeActivity.this).load(R.drawable.unlocked).into(lockIcon);
						isLocked = false;
					}else{
						Picasso.with(CloudComposeActivity.this).load(R.drawable.locked).into(lockIcon);
						isLocked = true;
					}
					
				}
			});
			
			// Reopens the handwriting in the paint editor with the current path; the edited path
			// returns under REQUEST_DRAFT.
			handwriting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CloudComposeActivity.this, MainActivity.class);
					intent.putExtra("load_image_path",imagePath);
					startActivityForResult(intent, REQUEST_DRAFT);
					
				}
			});
			
		}catch(Exception err){
			Log.e("Error",err.getMessage()+" ");
		}
		}else{
		     Toast.makeText(this, "Twitter key and secret not configured",
		             Toast.LENGTH_SHORT).show();
		}
	} 
	@OnClick(R.id.cloud_icon)
	public void moveToCloudIcon(){
		try{
			// The result returns under REQUEST_CLOUD_ICON and may also carry a location.
			Intent intent = new Intent(this, CloudIconMainActivity.class);
			startActivityForResult(intent, REQUEST_CLOUD_ICON);
		}catch(Exception err){
			Log.e("Error", err.getMessage()+" ");
		}
	}
	
	/**
	 * Fills the name and the circular profile picture from the fname and pic config values, and
	 * sets the happy drawable as a first cloud icon that onCreate later replaces. If a config row
	 * is missing, the exception is logged and the remaining views stay unset.
	 */
	private void setupView(){
		try{
			//full name
			String fullnameStr = GDHelper.getSession().getConfigDao().load("fname").getValue();
			fullname.setText(fullnameStr);
			//cloudicon
			Picasso.with(this).load(R.drawable.happy).into(cloudIcon);
			//profpic
			String profpicStr = GDHelper.getSession().getConfigDao().load("pic").getValue();
			Picasso.with(this).load(profpicStr).transform(new CircleTransform()).into(profPicture);
		}catch(Exception err){
			Log.e("Error",err.getMessage()+" ");
		}
	}
	
	@OnClick(R.id.mention_users)
	public void onMention(){
		try{
			// Passes the current user id to the picker; the chosen mentions come back as the mnt
			// extra.
			Intent intent = new Intent(this, CloudMentionUserActivity.class);
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			intent.putExtra("user_id", userId);
			startActivityForResult(intent, REQUEST_MENTION);
		}catch(Exception err){
			Log.e("Error", err.getMessage()+" ");
		}
	}
	
	@OnClick(R.id.location_icon)
	public void moveLocation(){
		try{
			// Coordinates and place name return under REQUEST_LOCATION.
			Intent intent = new Intent(this, CloudLocationActivity.class);
			
			startActivityForResult(intent, REQUEST_LOCATION);
		}catch(Exception err){
			Log.e("Error", err.getMessage()+" ");
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_form_menu, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so every field keeps its previous value.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_MENTION){
				// A non-empty mnt string turns the icon blue and an empty one restores the plain
				// icon; either value replaces mentionUsers.
				String mentionStr = data.getStringExtra("mnt");
					
					if(!mentionStr.equals("")){
						Picasso.with(this).load(R.drawable.mention_48_biru).into(mentionIcon);
					}else{
						Picasso.with(this).load(R.drawable.mention_48).into(mentionIcon);
					}
					
					mentionUsers = mentionStr;
			}else if(requestCode == REQUEST_CLOUD_ICON){
				
				// The location picker is re-enabled unless the chosen icon brings its own
				// location.
				locationIcon.setClickable(true);
				
				
				cloudIconId = data.getStringExtra("ci_id");
				String cloudIconPathStr = data.getStringExtra("pic");
				cloudIconPath = cloudIconPathStr;
				String lat = data.getStringExtra("lt");
				String lng = data.getStringExtra("ln");
				
				try{
					
					String locationSt = data.getStringExtra("title_group");
					String latitudeSt = data.getStringExtra("lat");
					String longitudeSt = data.getStringExtra("long");
					
					// Only a group title, latitude and longitude that are all non-empty set the
					// location and lock the location picker; otherwise the earlier location stays.
					if(locationSt!=null && latitudeSt!=null && longitudeSt!=null && !locationSt.equals("") && !latitudeSt.equals("") && !longitudeSt.equals("")){
						location.setText(locationSt);
						locationIcon.setClickable(false);
						Picasso.with(this).load(R.drawable.location_48_biru).into(locationIcon);
						
						this.latitude =latitudeSt;
						this.longitude = longitudeSt;
						this.locationStr = locationSt; 
					}
					
			    }catch(Exception err){
			    	
			    }
				
				// The icon is loaded after the optional location step and outside its try, so a
				// location error does not stop it.
				Picasso.with(this).load(cloudIconPathStr).into(cloudIcon);
				
			}else if (requestCode == REQUEST_LOCATION) {
	            // Overwrites location and coordinates without an empty check, so a result lacking
	            // these extras sets the fields to null.
	            String locationSt = data.getStringExtra("loc");
	            
	            String latitude = data.getStringExtra("lt");
	            String longitude = data.getStringExtra("ln");
	            
	            this.latitude =latitude;
				this.longitude = longitude;
				this.locationStr = locationSt;
	            
	            location.setText(locationSt);
	            Picasso.with(this).load(R.drawable.location_48_biru).into(locationIcon);
	        }else if (requestCode == REQUEST_DRAFT) {
	        	// The edited image path from the paint editor replaces imagePath, which posts and
	        	// drafts send.
	        	imagePath = data.getStringExtra("img_path");
	        	Picasso.with(context).load("file:"+imagePath).into(handwriting);
	        }else if (requestCode == REQUEST_SHARE_WITH_TWITTER) {
	        	// This is also the web-view login result (same code 100): the verifier extra is
	        	// exchanged using the static requestToken, the credentials are saved and sharing
	        	// is switched on.
	        	final String verifier = data.getExtras().getString(oAuthVerifier);
	                try {
	                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
	                    
	                    saveTwitterInfo(accessToken);
	                    
	                    shareWithTwitter = true;
	                    
	                    twitterShare.setImageResource(R.drawable.twitter_enabled);
	                } catch (Exception e) {
	                     
	                    Log.e("Twitter Login Failed", e.getMessage());
	                }
	        } else if(requestCode == REQUEST_CHECKOUT){
	        	//payment
	        	doPost();
	        }
		    
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// A postcard launch goes through checkout when item_price parses above zero, and posting
		// then waits for checkout to return RESULT_OK. A price of 0 or less posts at once. Any
		// other FromActivity value does nothing.
		case R.id.action_next:
			//if the intent contains the from data from other activity
			 if(getIntent().hasExtra("FromActivity")){
				 
				 final String ori = getIntent().getStringExtra("FromActivity");
				 if(ori.equals("postcard")){
					 
					 int itemPrice = Integer.parseInt(getIntent().getStringExtra("item_price")); 
					 if(itemPrice>0){
						 
						 Intent intent = new Intent(this, CheckOutActivity.class);
						 intent.putExtra("item_id", postcardId);
						 intent.putExtra("item_typ", "PC");
						 intent.putExtra("post_typ", "timeline_pcard");
						 startActivityForResult(intent, REQUEST_CHECKOUT);					 
					 }else{
					    doPost();
					 }
				  } 
			   }else{
		    	//post to cloudcompose 
		    	doPost();
			   } 
	    	return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Builds a CloudComposeVO from the current fields and sends it through
	 * CloudComposeHandler.post on a GenericAsyncTask; result handling happens in postExecute after
	 * the progress dialog is dismissed.
	 */
	private void doPost(){
		try{
			
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			
			CloudComposeVO cloudCompose = new CloudComposeVO();
			cloudCompose.setUserId(userId);
			cloudCompose.setImage(imagePath);
			cloudCompose.setMentionUsers(mentionUsers);
			cloudCompose.setCaption(caption.getText().toString());
			cloudCompose.setLocation(locationStr);
			// isLock is sent as the text "1" or "0", the same encoding doSaveToDraft uses.
			cloudCompose.setIsLock("0");
			if(isLocked){
				cloudCompose.setIsLock("1");
			}
			cloudCompose.setCloudIconId(cloudIconId);
			cloudCompose.setLatitude(latitude);
			cloudCompose.setLongitude(longitude);
			cloudCompose.setPostcardId(postcardId);
			
			// Final so postExecute can dismiss it.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Loading...");
			pd.show();
			new GenericAsyncTask(new GenericAction() {
				
				@Override
				public void postExecute(Object result) {
					pd.dismiss();
					final APIParam param = (APIParam) result;
					// Success needs is_success "0" and rc "0"; then either the Twitter share runs
					// or a dialog leads back to CloudActivity.
					if("0".equals(param.get("is_success"))){
						if("0".equals(param.get("rc").toString())){
							if(shareWithTwitter){
								doShareWithTwitter();
							}else{
							AlertDialog ad = new AlertDialog.Builder(CloudComposeActivity.this)
							.setMessage("Cloud compose has been posted successfully !")
							.setTitle("Success")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
						    	public void onClick(DialogInterface dialog, int which) {
						    		dialog.dismiss();
						    		moveToActivity(CloudActivity.class,"", 0);
						    	}
							}).create();
							 ad.show();							 
							}							 
						 }else if ("1303".equals(param.get("rc"))) {
							
							// rc 1302 and 1303 both show the same expired cloud icon message;
							// other codes are mapped through GFHelpers.errorMessage.
							final String errorMessage = "Cloud icon is already expired. ";
				            final Style errBubble = GFHelpers.errorStyle();
				            Crouton.makeText(CloudComposeActivity.this, errorMessage, errBubble).show();
							
						}else if("1302".equals(param.get("rc"))){
							
							final String errorMessage = "Cloud icon is already expired. ";
				            final Style errBubble = GFHelpers.errorStyle();
				            Crouton.makeText(CloudComposeActivity.this, errorMessage, errBubble).show();
						}else{
						final String errorMessage = GFHelpers.errorMessage(param.get("rc").toString());
			            final Style errBubble = GFHelpers.errorStyle();
			            Crouton.makeText(CloudComposeActivity.this, errorMessage, errBubble).show();
						}						 
					 }else{
						 	// When is_success is not "0", the rc text is still mapped to a
						 	// message.
						 	final String errorMessage = GFHelpers.errorMessage(param.get("rc").toString());
				            final Style errBubble = GFHelpers.errorStyle();
				            Crouton.makeText(CloudComposeActivity.this, errorMessage, errBubble).show();
					 }
					
				}
				
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					// Runs in the background; stores the handler's response in outParameters[0],
					// and postExecute casts its result to APIParam.
					CloudComposeVO cloudCompose = (CloudComposeVO) inParameters[0];
					APIParam param = CloudComposeHandler.post(cloudCompose);
					GFHelpers.updateErrorMessage(param.get("rc").toString());
					outParameters[0] = param;
				}
			}).execute(cloudCompose);
			
		}catch(Exception err){
			Log.e("Error", err.getMessage()+" ");
		}
	}
	
	/**
	 * EventBus 2 requires at least one public onEvent method for the register call in onCreate;
	 * CloudComposeVO events are received and ignored here.
	 */
	public void onEvent(CloudComposeVO composeVo){
		
	}
	
	@Override
	public void onBackPressed() {
		try{
			// Both answers go to CloudActivity; Yes saves the draft first.
			AlertDialog ad = new AlertDialog.Builder(this)
			.setMessage("Save to draft ?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
		    	public void onClick(DialogInterface dialog, int which) {
		    		doSaveToDraft();
		    		moveToActivity(CloudActivity.class,"", 0);
		    	}
			}).setNegativeButton("No",new DialogInterface.OnClickListener() {
				@Override
		    	public void onClick(DialogInterface dialog, int which) {
		    		moveToActivity(CloudActivity.class,"", 0);
		    	}
			}).create();
			 ad.show();
		}catch(Exception err){
			Log.e("Error", err.getMessage()+" ");
		}
	}
	
	protected void doSaveToDraft() {
		try{
			
			
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			
			String isLockedStr = "0";
			if(isLocked){
				isLockedStr = "1";
			}
			// The row id comes from GFHelpers.createId, not from the cloud_draft_id this screen
			// may have been opened with. The date is taken at save time, and isLockedStr uses the
			// same "1"/"0" form as doPost.
			Cloud_Draft cloudDraft = new Cloud_Draft(GFHelpers.createId(), 
								userId, 
								imagePath, 
								mentionUsers, 
								caption.getText().toString(), 
								locationStr, 
								isLockedStr, 
								cloudIconId, 
								cloudIconPath, 
								latitude, 
								longitude,
								postcardId,
								GFHelpers.dateNow());
			Cloud_DraftDao cloudDraftDao = GDHelper.getSession().getCloud_DraftDao();
			cloudDraftDao.insertOrReplace(cloudDraft);
		}catch(Exception err){
			Log.e("Error", err.getMessage()+" ");
		}
	}

	
	private void doShareWithTwitter(){
		// A caption longer than 108 characters after trimming is cut to its first 105 plus "...",
		// 108 in all, before the fixed suffix is added. For example, 120 characters become 105 +
		// 3. Shorter captions keep their untrimmed text.
		String status =caption.getText().toString();
		if(status.trim().length()>108){
			status=status.trim().substring(0,105)+"..."+" (via ShareApp) www.shareapp.example";			
		}else{
			status=status+" (via ShareApp) www.shareapp.example";	
		}
		new updateTwitterStatus().execute(status);
	}
	
	
	/**
     * Function to update status
     * */
    class updateTwitterStatus extends AsyncTask<String, String, Void> {
 
        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CloudComposeActivity.this);
            pDialog.setMessage("Posting to twitter...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
 
        /**
         * Posts the status, with the handwriting image if there is one
         * */
        protected Void doInBackground(String... args) {
            // Builds a fresh client from the consumer keys and the token pair saved in
            // preferences, so it does not depend on the static twitter; a TwitterException is only
            // logged.
            String status = args[0];
            try {
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(consumerKey);
                builder.setOAuthConsumerSecret(consumerSecret);
 
                // Access Token
                String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                // Access Token Secret
                String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
 
                AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
 
                // Update status
                StatusUpdate statusUpdate = new StatusUpdate(status);
                // The handwriting file is attached only when imagePath is non-empty.
                File f = new File(imagePath);
                if(!imagePath.equals("")){
                statusUpdate.setMedia(f);
                }
                
                twitter4j.Status response = twitter.updateStatus(statusUpdate);
 
                Log.d("Status", response.getText());
 
            } catch (TwitterException e) {
                Log.d("Failed to post!", e.getMessage());
            }
            return null;
        }
 
        /**
         * After completing background task
         * Dismiss the progress dialog and show the result
         * **/
        protected void onPostExecute(Void result) {
            // Runs whether or not updateStatus threw: it dismisses the onPreExecute dialog, then
            // shows a toast and a dialog whose button returns to CloudActivity.
            pDialog.dismiss();
            Toast.makeText(CloudComposeActivity.this, "Posted to Twitter!", Toast.LENGTH_SHORT).show();
            
			AlertDialog ad = new AlertDialog.Builder(CloudComposeActivity.this)
			.setMessage("Posting has been posted in Twitter !")
			.setTitle("Success")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
		    	public void onClick(DialogInterface dialog, int which) {
		    		dialog.dismiss();
		    		
		    		moveToActivity(CloudActivity.class,"", 0);
		    	}
			}).create();
			 ad.show();	
			
		 
        }
    }
	
	
	
	
	
	/**
     * Initializing twitter parameters from string.xml
     * */
    private void initTwitterConfigs() {
        // Read from string resources; if either consumer value is empty, onCreate skips its setup
        // and shows a toast.
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }
    
    /**
     * Saving user information, after user is authenticated for the first time.
     * */
    private void saveTwitterInfo(AccessToken accessToken) {
 
        // Uses the static twitter from loginToTwitter to look up the user's name. Token, secret,
        // login flag and name are committed together, so a lookup failure saves none of them.
        long userID = accessToken.getUserId();
 
        User user;
        try {
            user = twitter.showUser(userID);
            String username = user.getName();
 
            /** Storing username in shared preferences */
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            e.commit();
 
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Function to login twitter
     * */
    private void loginToTwitter() {
        // Check if already logged in
        boolean isLoggedIn = mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
 
        // Without a stored login, a fresh client gets a request token for callbackUrl and opens
        // its authentication URL in TwitterWebViewActivity; the verifier returns through
        // onActivityResult. A stored login only toggles sharing.
        if (!isLoggedIn) {
            final ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);
 
            final Configuration configuration = builder.build();
            final TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();
 
            try {
                requestToken = twitter.getOAuthRequestToken(callbackUrl);
                
                final Intent intent = new Intent(this, TwitterWebViewActivity.class);
                intent.putExtra(TwitterWebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);
 
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        } else {
            // user already logged into twitter
        	setShareWithTwitter();
        }
 
    }
    
    @SuppressLint("ResourceAsColor")
	private void setShareWithTwitter(){
		// Each call flips sharing and swaps the icon, so a second tap turns sharing off again.
		if(!shareWithTwitter){
			
			shareWithTwitter = true;
			twitterShare.setImageResource(R.drawable.twitter_enabled);
		}else{
			
			shareWithTwitter = false;
			twitterShare.setImageResource(R.drawable.twitter_disabled);
		}
	}
    
}
