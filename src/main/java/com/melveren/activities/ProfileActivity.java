/*
 * Shows one user's profile header and cloud timeline, and lets the signed-in user change their own
 * picture and cover, follow or unfollow, delete their own clouds and send a postcard. onCreate
 * compares the user_id extra with the stored session id to set isSelf, then starts the profile
 * request (get, doGet, doInsertStorage) and the first cloud page (doLoadCloudList,
 * doDisplayCloudList) into the shared cloudList. Later pages come from the scroll listener through
 * a service and arrive as EventBus events. Picture changes go chooser, then crop, then upload,
 * keyed by four request codes in onActivityResult.
 */
package com.melveren.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudHandler;
import com.fenvilia.api.ProfileHandler;
import com.fenvilia.greendao.Cloud;
import com.fenvilia.greendao.CloudDao;
import com.fenvilia.greendao.Folks;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.AddFriendService;
import com.fenvilia.intentservices.LoadMoreProfileCloudService;
import com.fenvilia.intentservices.RemoveFriendService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.validations.ProfileValidation;
import com.fenvilia.vo.CloudVO;
import com.fenvilia.vo.FolksVO;
import com.fenvilia.vo.ProfileVO;
import com.fenvilia.vo.UserVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends ErjiActionBarActivity implements View.OnTouchListener{

	private TextView txtslide;
	private TextView slideSign;
	/**
	 * Raw screen Y of the last touch event. Each ACTION_MOVE shifts baseLayout by the difference
	 * from this value and then overwrites it.
	 */
	private int previousFingerPosition = 0; 
	private int baseLayoutPosition = 0; 
	/**
	 * Set during ACTION_MOVE by drag direction and cleared on ACTION_UP. A drag that changes
	 * direction sets both flags, and then both animations start on release.
	 */
	private boolean isScrollingUp = false; 
	private boolean isScrollingDown = false; 
	private RelativeLayout baseLayout;
	/**
	 * Height of baseLayout captured on ACTION_DOWN. It is restored on ACTION_UP after a downward
	 * drag and bounds the height changes made while moving.
	 */
	private int defaultViewHeight; 
	private TextView folksSign;
	/*
	 * ob Erji
	 */
	private TextView myfolks;
	private TextView folks;
	private TextView folksnum;
	private TextView myfolksnum;
	private TextView fullname;
	private TextView joindate;
	private TextView totalpost;
	private ImageView pic;
	private ImageView cover;
	private ImageView cloudBackground;
	/*
	 * ob Camera
	 */
	private Uri fileUri;
	/**
	 * The first two codes tag the chooser result for profile picture or cover. runCropImage maps
	 * them to the last two, which tag the crop result. onActivityResult switches on all four.
	 */
	private static final int CHANGE_PROFILE_CODE = 30324;
	private static final int CHANGE_BACKGROUND_CODE = 30325;
	private static final int REQUEST_CODE_CROP_IMAGE_CP = 30326;
	private static final int REQUEST_CODE_CROP_IMAGE_CB = 30327;
	/**
	 * Set only for a gallery pick. Its scheme decides whether the file is copied straight from a
	 * path or resolved through the media store first.
	 */
	private Uri pictureUri;
	/**
	 * Path or file URI string of the chosen picture that is handed to runCropImage. For a camera
	 * shot it is the fileUri prepared before the chooser opened.
	 */
	private String pictureFile;
	/**
	 * Declared but never assigned in this class; the upload dialogs are local to
	 * doChangeBackground and doChangePropic.
	 */
	private ProgressDialog changeProfilPicture;
	private FrameLayout background;
	/**
	 * userId is the signed-in user's id, read from the config store under KEY_FIRST_TIMER.
	 */
	private String userId, recvName;
	/**
	 * True when the shown profile is the signed-in user's own. It picks the request in doGet, the
	 * lock handling in doInsertStorage and the menu in onCreateOptionsMenu.
	 */
	private Boolean isSelf;
	/**
	 * Id of the shown profile. It is used for cloud requests, the folks screens, the postcard and
	 * the owner check on picture clicks.
	 */
	private String intentId;
	/**
	 * Every branch of onCreate gives this the same value as intentId. It is the fid sent by the
	 * follow and unfollow services.
	 */
	private String friendId;
	/**
	 * List
	 */
	private CloudAdapter cloudAdapter;
	/**
	 * These four fields are filled by ButterKnife.inject in onCreate and must stay package-visible
	 * for the generated injector to assign them.
	 */
	@InjectView(R.id.cloudprofile_listview)ListView cloudProfileListView;
	@InjectView(R.id.loading_info)TextView loadingInfo;
	@InjectView(R.id.Loading_layout)LinearLayout LayoutProgress;
	@InjectView(R.id.m_progress)ProgressBar mProgress;
	View footer; LayoutInflater inflater;
	/**
	 * Backing list shared with cloudAdapter. The first page and later pages append to it, and
	 * doDelete removes from it by position.
	 */
	private ArrayList<CloudVO> cloudList;
	// page counter for loading more clouds
	private int pageNumber = 1;
	/*
	 * ob Anim
	 */
	Animation animFadeIn;
	Animation animFadeOut;
	SwipeRefreshLayout cloudSwipe;
	/**
	 * LinearLayout
	 */
	private LinearLayout folks_wrapper;
	private LinearLayout myfolks_wrapper;
	/**
	 * locked Boolean
	 */
	Boolean backFlag;
	/**
	 * When true, onTouch ignores every gesture, so the timeline cannot be slid into view.
	 * doInsertStorage sets it for a locked profile that the user does not follow yet.
	 */
	private Boolean isLocked = false;
	private ImageView imgIsLocked;
	
	/**
	 * Picture URL passed to ProfileImageDetailActivity on a long press. It stays empty until the
	 * profile or a newly uploaded picture is known.
	 */
	private String picForIntent = "";
	/*
	 * onCreate()
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		/**
		 * Butterknife Inject
		 */
		ButterKnife.inject(this);
		// Registers for the onEventMainThread(UserVO) deliveries that carry later cloud pages;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		myfolks = (TextView)findViewById(R.id.My_Folks);
		folks = (TextView)findViewById(R.id.Folks);
		folksnum = (TextView)findViewById(R.id.Folks_num);
		myfolksnum = (TextView)findViewById(R.id.MyFolks_num);
		fullname = (TextView)findViewById(R.id.txtFullName);
		joindate = (TextView)findViewById(R.id.JoinDate);
		totalpost = (TextView)findViewById(R.id.totalpost);
		pic = (ImageView)findViewById(R.id.profile_picture);
		cover = (ImageView)findViewById(R.id.profile_container_background);
		cloudBackground = (ImageView)findViewById(R.id.cloudBackground);
		background = (FrameLayout)findViewById(R.id.profile_background_touch);
		folksSign = (TextView)findViewById(R.id.Folks_Sign);
		txtslide = (TextView)findViewById(R.id.txtSlide);
		slideSign = (TextView)findViewById(R.id.slideSign);
		imgIsLocked = (ImageView)findViewById(R.id.is_locked);
		/*
		 * List View
		 */
		cloudList = new ArrayList<CloudVO>();
		folks_wrapper = (LinearLayout)findViewById(R.id.folks_wrapper);
		myfolks_wrapper = (LinearLayout)findViewById(R.id.myfolks_wrapper);
		
		
		// The same KEY_FIRST_TIMER lookup is repeated in doLoadCloudList, doLoadMoreNewCloud,
		// loadMoreClouds and doDelete.
		userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		// The layout with id action_settings is the sliding panel, and this activity handles its
		// touches in onTouch.
		baseLayout = (RelativeLayout) findViewById(R.id.action_settings);
		baseLayout.setOnTouchListener(this);
		loadingInfo.setText("Getting myfolks. Please Wait. !");
		cloudProfileListView.setDivider(null);
		
		Bundle extra = getIntent().getExtras() ;
		// No extras, a missing id or the signed-in user's own id all open the own profile. Only a
		// different id shows folksSign for follow and unfollow.
		if(extra != null && extra.getString("user_id")!= null){
			// An id that differs from the session id means a friend's profile. A friend's profile
			// uses the friend request and shows the follow sign.
			if(!extra.getString("user_id").equals(userId)){
				friendId = extra.getString("user_id");
				intentId = friendId;
				folksSign.setVisibility(View.VISIBLE);
				isSelf = false;
				get(isSelf);
			}else {
				friendId = userId;
				intentId = friendId;
				folksSign.setVisibility(View.INVISIBLE);
				isSelf = true;
				get(isSelf);
			}
		}else {
			friendId = userId;
			intentId = friendId;
			folksSign.setVisibility(View.INVISIBLE);
			isSelf = true;
			get(isSelf);
		}
		
		// Starts the first cloud page for the shown profile right after the profile request has
		// been started.
		doLoadCloudList(intentId);

		/**
		 * Defining SwipeRefreshLayout
		 */
		cloudSwipe = (SwipeRefreshLayout) findViewById(R.id.cloud_swipe);
		// The refresh callback only switches the spinner on and straight off again. Nothing is
		// reloaded.
		cloudSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				cloudSwipe.setRefreshing(true);
				cloudSwipe.setRefreshing(false);
			}
		});
		
		// Only the one-argument String constructor is used. In the listener that value becomes its
		// userId field, but the page request reads the outer intentId and pageNumber instead.
		cloudProfileListView.setOnScrollListener(new EndlessScrollListener(intentId)); 
		
		//Btn Change Profile
		pic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the owner can change the picture. intentId equals userId exactly when the
				// shown profile is the user's own.
				if (intentId.equals(userId)){
					openImageIntent(CHANGE_PROFILE_CODE);
				}
			}
		});
		
		//Btn Change Background
		background.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The cover follows the same owner check as the profile picture. The result
				// arrives under CHANGE_BACKGROUND_CODE.
				if (intentId.equals(userId)){
					openImageIntent(CHANGE_BACKGROUND_CODE);
				}
			}
		});
		
		//Click On Wrapper Folks
		folks_wrapper.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the folks list of the shown profile, not of the signed-in user.
				Intent folks = new Intent(ProfileActivity.this ,FolksActivity.class);
				folks.putExtra("user_id", intentId);
					startActivity(folks);
			}
		});
		
		//Click On Wrapper MyFolks
		myfolks_wrapper.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent myFolks = new Intent(ProfileActivity.this ,MyFolksActivity.class);
				myFolks.putExtra("user_id", intentId);
					startActivity(myFolks);
			}
		});
		
		//Add or Remove Friend
		folksSign.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// followOrUnfollow chooses add or remove from the current text of folksSign, which
				// doGet or doInsertStorage set from the server status.
				followOrUnfollow(userId, friendId);
			}
		});
		
		//Btn Long Click Pic
		pic.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(ProfileActivity.this,ProfileImageDetailActivity.class);
				intent.putExtra("img", picForIntent);
				startActivity(intent);
				// Consumes the long press, so the click listener (the picture chooser) does not
				// fire after it.
				return true;
			}
		});
		/*
		* Click Item ListView For Delete Cloud
		*/
		cloudProfileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,	int position, long id) {
					// doDelete returns false when the cloud belongs to someone else or the lookup
					// throws. In that case the long press is not consumed.
					return doDelete(position);
			}
		});
	}
	/*
	 * runCropImage()
	 */
	 private void runCropImage(String pictureFile, int reqCode)
	    {
	        // create explicit intent
	        Intent intent = new Intent(ProfileActivity.this, CropImage.class);

	        // tell CropImage activity to look for image to crop
	        String filePath = pictureFile.replace("file://", "");
	        intent.putExtra(CropImage.IMAGE_PATH, filePath);

	        // allow CropImage activity to rescale image
	        intent.putExtra(CropImage.SCALE, true);

	        // fix the aspect ratio to 2/3
	        intent.putExtra(CropImage.ASPECT_X, 2);
	        intent.putExtra(CropImage.ASPECT_Y, 3);

	        // start activity CropImage with certain request code and listen
	        // for result
	        switch (reqCode)
	        {
	        // Translates the chooser code into the crop code so that onActivityResult knows which
	        // upload follows. Any other code starts nothing.
	        case CHANGE_PROFILE_CODE:
	            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE_CP);
	            break;

	        case CHANGE_BACKGROUND_CODE:
	            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE_CB);
	            break;
	        }
	    }
	    
	 /**
	  * Builds a chooser whose main option is the gallery. Its extra options are one explicit
	  * capture intent per camera app found, each told to write to a fresh timestamped file held in
	  * fileUri. requestCode comes back in onActivityResult and selects profile picture or cover.
	  */
	 private void openImageIntent(int requestCode) {
		    fileUri = getOutputMediaFileUri();
		    List<Intent> cameraIntents = new ArrayList<Intent>();
		    final Intent captureIntent = new Intent(
		            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		    final PackageManager packageManager = getPackageManager();
		    final List<ResolveInfo> listCam = packageManager.queryIntentActivities(
		            captureIntent, 0);
		    for (ResolveInfo res : listCam) {
		        final String packageName = res.activityInfo.packageName;
		        final Intent i = new Intent(captureIntent);
		        // Two named packages are left out of the camera options and only logged.
		        if (packageName.equals("vStudio.Android.Camera360") || packageName.equals("begone.unwanted.package")){
		            Log.i("camera", res.activityInfo.packageName + " blocked!");
		            continue;
		        }
		        i.setComponent(new ComponentName(res.activityInfo.packageName,
		                res.activityInfo.name));
		        captureIntent.setPackage(packageName);
		        i.setPackage(packageName);
		        // Every camera option writes to the same fileUri, which is why onActivityResult
		        // can read a camera shot from that field.
		        i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		        cameraIntents.add(i);

		    }
		    Intent galleryIntent = new Intent();
		    // Before KITKAT the gallery uses GET_CONTENT for any image type. From KITKAT on it
		    // picks from the external media store and returns a content URI, which is later
		    // resolved through the DATA column.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
		            galleryIntent.setType("image/*");
		            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		        } else {
		            galleryIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        }
		    Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
		    // The camera intents appear next to the gallery as extra initial choices in the same
		    // chooser.
		    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,cameraIntents.toArray(new Parcelable[] {}));
		    startActivityForResult(chooserIntent, requestCode);
		}
	    /**
	     * Handles two stages. Crop results (the _CP and _CB codes) carry the cropped file path,
	     * which is uploaded as picture or cover. Chooser results (the CHANGE_ codes) are turned
	     * into a local file and sent on to cropping. Results other than RESULT_OK are ignored.
	     */
	    @Override
	    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    	if (resultCode == RESULT_OK)
	    	{
	    		 switch (requestCode)
	    	        {
	    	        case REQUEST_CODE_CROP_IMAGE_CP:
	    	            // CropImage returns the cropped file's path under the same IMAGE_PATH key
	    	            // it was given.
	    	            String pathCP = data.getStringExtra(CropImage.IMAGE_PATH);
	    	            if (pathCP == null){
	    	                return;
	    	            }
	    	            BitmapFactory.decodeFile(pathCP);
	    	            if (pathCP != null){
	    	            	handleChangeProfic(pathCP);
	    	            }
	    	            return;
	    	            
	    	        case REQUEST_CODE_CROP_IMAGE_CB:
	    	            String pathCB = data.getStringExtra(CropImage.IMAGE_PATH);
	    	            if (pathCB == null){
	    	                return;
	    	            }
	    	            BitmapFactory.decodeFile(pathCB);
	    	            if (pathCB != null){
	    	            	handleChangeBackground(pathCB);
	    	            }
	    	            return;
	    	        }
	    		 
	    		 	if (resultCode == RESULT_OK){
	    		        if(requestCode == CHANGE_PROFILE_CODE || requestCode == CHANGE_BACKGROUND_CODE){
	    		            final boolean isCamera;
	    		            // A camera app writing to EXTRA_OUTPUT may return no data, or an
	    		            // Intent whose action is ACTION_IMAGE_CAPTURE. Both mean the picture
	    		            // is at fileUri. Data without an action counts as a gallery pick.
	    		            if (data == null){
	    		                isCamera = true;
	    		            } else {
	    		                final String action = data.getAction();
	    		                if (action == null){
	    		                    isCamera = false;
	    		                } else {
	    		                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
	    		                }
	    		            }
	    		            if (isCamera){
	    		                pictureFile = fileUri.toString();
	    		            } else {
	    		                pictureUri = data == null ? null : data.getData();
	    		                if(pictureUri.toString().contains("file://")){
	    		                	File mediaStorageDir = getOutputMediaFile();
	    		                	File src = new File(pictureUri.toString().replace("file://", ""));
	    		                	try {
	    		                		copyFolder(src, mediaStorageDir);
	    		                		pictureFile = mediaStorageDir.toString();
	    							} catch (IOException e) {
	    								e.printStackTrace();
	    							}
	    		                }else {
	    		                	// A content URI is resolved to its file path through the media
	    		                	// store DATA column and then copied the same way.
	    		                	String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    		                	Cursor cursor = getContentResolver().query(pictureUri, filePathColumn, null, null, null);
	    		                	cursor.moveToFirst();
	    		                	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	    		                	pictureFile = cursor.getString(columnIndex);
	    		                	File mediaStorageDir = getOutputMediaFile();
	    		                	File src = new File(pictureFile.toString());
	    		                	try {
	    		                		copyFolder(src, mediaStorageDir);
	    		                		pictureFile = mediaStorageDir.toString();
	    							} catch (IOException e) {
	    								e.printStackTrace();
	    							}
	    		                }
	    		            }
	    		            
	    		            // If copyFolder throws, pictureFile keeps the value it had before the
	    		            // copy. In the content case that is the resolved source path, so
	    		            // cropping still starts from it.
	    		            if (pictureFile != null){
	    		            	runCropImage(pictureFile, requestCode);
	    		            }
	    		        }
	    		    }
	    	}
	    }

		/**
		 * Entry point for a cropped profile picture path. Validation and upload follow in
		 * changePropic and doChangePropic.
		 */
		public void handleChangeProfic(String path) {
	        String proficPictureFile = path+"";
	        changePropic(proficPictureFile);
	    }
	    
	    /**
	     * Entry point for a cropped cover path. Validation and upload follow in changeBackground
	     * and doChangeBackground.
	     */
	    public void handleChangeBackground(String path) {
	        String proficPictureFile = path+"";
	        changeBackground(proficPictureFile);
	    }
	    
	    /**
	     * Maps an EXIF orientation constant to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
	     * and ROTATE_270 gives 270. Every other value, including normal and the flip constants,
	     * gives 0.
	     */
	    public static int getBitmapRotation(int exifOrientation) {
	        int rotation = 0;
	        switch (exifOrientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotation = 90;
	            break;

	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotation = 180;
	            break;

	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotation = 270;
	            break;
	        }
	        return rotation;
	    }
	
	/*
	 * getLocal()
	 */
	@SuppressLint("ResourceAsColor")
	public void getLocal(Folks getInfo){
		// Fills the header from a locally stored Folks record, using the same count shortening as
		// doInsertStorage.
		folksnum.setText(formatInteger(getInfo.fenviLia_num()));
		myfolksnum.setText(formatInteger(getInfo.getMyfolks_num()));
		fullname.setText(getInfo.getUsername());
		
		// An empty picture URL leaves the current image. A non-empty one is loaded through
		// Picasso, cropped to a circle, with a loading placeholder.
		if (!getInfo.getDp().equals("")){
			Picasso.with(context)															
			.load(getInfo.getDp()) //this is the source of image
			.placeholder(R.drawable.loading)
			.transform(new CircleTransform())
			.into(pic); // this is your ImageView
		}
		
		if (!getInfo.getCvr().equals("")){
			Picasso.with(context)															
			.load(getInfo.getCvr()) //this is the source of image
			.placeholder(R.color.black)
			.fit()
			.into(cover); // this is your ImageView
		}else {
			cover.setBackgroundColor(R.color.background_material_dark);
		}
		
		
		// The stored status is mapped through getFolksSign, so 0 shows + and 1 shows -.
		folksSign.setText(getFolksSign(getInfo.fenviLiaStatus()));
		
			
	}
	
	/**
	 * Turns a follow status into the folksSign text. "0" becomes "+", which followOrUnfollow
	 * treats as add, and "1" becomes "-", treated as remove. Any other value is returned
	 * unchanged, and null throws inside the try and comes back as null.
	 */
	private String getFolksSign(String folksStatus) {
		try{
			if(folksStatus.equals("0")){
				folksStatus = "+";
			}else if(folksStatus.equals("1")){
				folksStatus = "-";
			}
		}catch(Exception e){}
		
		return folksStatus;
	}
	/*
	 * get()
	 */
	public void get(Boolean isSelf){
		try{
			ProfileVO param = new ProfileVO();
			param.setUserId(userId);
			param.setFriendId(friendId);;
			ProfileValidation val = new ProfileValidation();
			HashMap<String,String> ret = val.validate(param);
						
			if ("9999".equals(ret.get("is_success"))){
				Style erStyle = GFHelpers.errorStyle();
				Crouton.makeText(this,ret.get("msg").toString(), erStyle).show(); 
			}else{
				doGet(param);
			}			
		}catch(Exception e){
			System.out.println("Error: " + e.getMessage());
		}
	}
	/*
	 * doGet()
	 */
	private void doGet(ProfileVO param){		
		// The dialog cannot be dismissed by the user. postExecute dismisses it only after the
		// response has been handled.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		GenericAsyncTask profileAsync = new GenericAsyncTask(
			new GenericAction() {
				
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					ProfileVO param = (ProfileVO)inParameters[0];
					APIParam ap;
					// The own profile and another user's profile use different requests. Only the
					// friend response is read for myfolks_sts in doInsertStorage.
					if (isSelf) {
						ap = ProfileHandler.get(param);
					}else {
						ap = ProfileHandler.getFriend(param);
					}
					outParameters[0] = ap;
				}
				
				@Override
				public void postExecute(Object result) {
					try{
						APIParam ap = (APIParam)result;
						
						// An is_success of 0 means the request got through, and an rc of 0 means
						// the server accepted it. Other rc values are turned into text by
						// GFHelpers.errorMessage.
						if("0".equals(ap.get("is_success"))){
							if("0".equals(ap.get("rc").toString())){
																						
								doInsertStorage(ap);
								
							}else{
								String msg = GFHelpers.errorMessage(ap.get("rc").toString());
								Style erStyle = GFHelpers.errorStyle();
								Crouton.makeText(ProfileActivity.this,msg, erStyle).show();
								}									
													
						}else {
							System.out.println("Error: Connection unstable");
							Style erStyle = GFHelpers.errorStyle();
							Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show();
						}

						pd.dismiss();
						
					}catch(Exception e){
						System.out.println("Error: Connection unstable");								
					}
					// These run after the try, so the loading hints are hidden whatever the
					// outcome.
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
				}
			});
			
			profileAsync.execute(param);
	}
	
	/*
	 * doInsertStorage()
	 */
	protected void doInsertStorage(APIParam ap) {
		try {

			ProfileVO profile = new ProfileVO();
			
			try	{
				
				profile.setUserId(ap.get("user_id").toString());
				profile.setUsername(ap.get("username").toString());
				profile.setMemberDt(ap.get("member_dt").toString());
				profile.setFname(ap.get("fname").toString());
				profile.setEmail(ap.get("email").toString());
				profile.setText(ap.get("text").toString());
				profile.setPic(ap.get("pic").toString());
				profile.setCover(ap.get("cover").toString());
				profile.setLocks(ap.get("is_locked").toString());
				profile.setDefPos(ap.get("defpos").toString());
				profile.setMyFolksNum(ap.get("myfolks_num").toString());
				profile.setFolksNum(ap.get("folks_num").toString());
				profile.setTotalPost(ap.get("totalpost").toString());

				if(!isSelf){
					
					profile.setMyFolksStatus(ap.get("myfolks_sts").toString());
					folksSign.setText(getFolksSign(profile.getMyFolksStatus()));
					// A friend's profile counts as locked when is_locked is 1 and the sign is "+"
					// (not followed yet). The slide hint is then hidden, the lock icon shown, and
					// isLocked stops onTouch from sliding to the timeline.
					if (profile.getLocks().toString().equals("1") && "+".equals(folksSign.getText())) {
						isLocked = true;
						slideSign.setVisibility(View.GONE);
						txtslide.setVisibility(View.GONE);
						imgIsLocked.setVisibility(View.VISIBLE);
					}else {
						isLocked = false;
						slideSign.setVisibility(View.VISIBLE);
						txtslide.setVisibility(View.VISIBLE);
						imgIsLocked.setVisibility(View.GONE);
					}

				}else{
					// The user's own profile is never locked.
					isLocked = false;
					slideSign.setVisibility(View.VISIBLE);
					txtslide.setVisibility(View.VISIBLE);
					imgIsLocked.setVisibility(View.GONE);
				}

				
				// Counts are shortened by formatInteger, for example "12345" folks shows as "12K".
				folksnum.setText(formatInteger(profile.fenviLiaNum()));
				myfolksnum.setText(formatInteger(profile.getMyFolksNum()));
				fullname.setText(profile.getFname());
				totalpost.setText(formatInteger(profile.getTotalPost()));
				// member_dt becomes a relative day span from now through formatDate.
				joindate.setText(formatDate(profile.getMemberDt()));

				if (!profile.getPic().equals("")){
					Picasso.with(context)															
					.load(profile.getPic())
					.placeholder(R.drawable.account_iconbiru)
					.transform(new CircleTransform())
					.into(pic);
				}
				
				
				if (!profile.getCover().equals("")){
					Picasso.with(context)															
					.load(profile.getCover())
					.placeholder(R.color.black)
					.fit()
					.into(cover);
					
					// The cover also fills cloudBackground, the backdrop that fades in when the
					// panel slides up to the timeline.
					Picasso.with(context)															
					.load(profile.getCover())
					.placeholder(R.color.black)
					.fit()
					.into(cloudBackground);
				}
				
				// Stored for the long press on the picture; it may be an empty string.
				picForIntent = profile.getPic();
				
			}catch(Exception e){
				Log.e("Error", e.getMessage());
			}
		}catch(Exception e){
			Log.e("Error", e.getMessage());
		}
	}
	/**
	 * Shortens a count string by its length alone, keeping the leading digits: "1234" gives "1K",
	 * "56789" gives "56K", "123456" gives "123K" and "1234567" gives "1M". Strings of up to three
	 * characters, or eight or more, come back unchanged. There is no rounding, and non-digit text
	 * is treated the same way.
	 */
	private String formatInteger(String integer){
		String convert = null;
		int length = integer.length();
		convert = integer.toString();
		if(length > 3){
			if(length == 4){
				convert = integer.substring(0, 1);
				convert = convert + "K";
			}else if(length == 5){
				convert = integer.substring(0, 2);
				convert = convert + "K";
			}else if(length == 6){
				convert = integer.substring(0, 3);
				convert = convert + "K";
			}else if(length == 7){
				convert = integer.substring(0, 1);
				convert = convert + "M";
			}
		}
		
		return convert;
	}
	/**
	 * Parses memberDt as yyyy-M-dd and returns a span relative to now, measured in days. On a
	 * parse failure date stays null, the span call throws inside its own try, and the method
	 * returns null.
	 */
	private String formatDate(String memberDt){
		String finalString = null;
		DateFormat formatter = new SimpleDateFormat("yyyy-M-dd");
		Date date = null;
		try {
			date = formatter.parse(memberDt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		CharSequence relative = null;
		try{
			relative = DateUtils.getRelativeTimeSpanString(date.getTime(),System.currentTimeMillis(),DateUtils.DAY_IN_MILLIS);		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		finalString = (String) relative;
		
		return finalString;
	}
	
	/**
	 * Validates the cover path with ProfileValidation. A 9999 result shows the message, and
	 * anything else uploads through doChangeBackground.
	 */
	private void changeBackground(String proficPictureFile) {
		try{
			FolksVO param = new FolksVO();
			param.setUserId(userId);
			param.setCvr(proficPictureFile);
			ProfileValidation val = new ProfileValidation();
			HashMap<String,String> ret = val.validate(param);
						
			if ("9999".equals(ret.get("is_success"))){
				Style erStyle = GFHelpers.errorStyle();
				Crouton.makeText(this,ret.get("msg").toString(), erStyle).show(); 
			}else{
				doChangeBackground(param);
			}
		}catch(Exception e){
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	/*
	 * doChangeBackground()
	 */
	private void doChangeBackground(FolksVO param){		
		// Unlike the one in doGet, this dialog keeps the default cancelable setting, so the user
		// can dismiss it before the upload returns.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		
		GenericAsyncTask changeBackgroundAsync = new GenericAsyncTask(
			new GenericAction() {
				
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					FolksVO param = (FolksVO)inParameters[0];
					APIParam ap = ProfileHandler.changeBackground(param);
					outParameters[0] = ap;
				}
				
				@Override
				public void postExecute(Object result) {					
					try{
						APIParam ap = (APIParam)result;
						
						if("0".equals(ap.get("is_success"))){
							if("0".equals(ap.get("rc").toString())){
																						
								// pic_url in the response is the stored cover. It replaces both
								// the header cover and the timeline backdrop so the two stay the
								// same.
								String pic_url = ap.get("pic_url").toString();
								
								Picasso.with(context)															
								.load(pic_url)
								.error(R.drawable.error)
								.fit()
								.into(cover);
								
								Picasso.with(context)															
								.load(pic_url)
								.placeholder(R.color.black)
								.fit()
								.into(cloudBackground);
								
							}else{
								String msg = GFHelpers.errorMessage(ap.get("rc").toString());
								Style erStyle = GFHelpers.errorStyle();
								Crouton.makeText(ProfileActivity.this,msg, erStyle).show();
								}									
													
						}else {
							System.out.println("Error: Connection unstable");
							Style erStyle = GFHelpers.errorStyle();
							Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show();
						}

						pd.dismiss();
						
					}catch(Exception e){
						System.out.println("Error: Connection unstable");								
					}
				}
			});
			changeBackgroundAsync.execute(param);
	}
	
	/**
	 * Validates the new profile picture path the same way as changeBackground and uploads it
	 * through doChangePropic.
	 */
	private void changePropic(String proficPictureFile) {
		try{
			FolksVO param = new FolksVO();
			param.setUserId(userId);
			param.setDp(proficPictureFile);
			ProfileValidation val = new ProfileValidation();
			HashMap<String,String> ret = val.validate(param);
						
			if ("9999".equals(ret.get("is_success"))){
				Style erStyle = GFHelpers.errorStyle();
				Crouton.makeText(this,ret.get("msg").toString(), erStyle).show(); 
			}else{
				doChangePropic(param);
			}
		}catch(Exception e){
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	/*
	 * doChangePropic()
	 */
	private void doChangePropic(FolksVO param){		
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		
		GenericAsyncTask changePropicAsync = new GenericAsyncTask(
			new GenericAction() {
				
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					FolksVO param = (FolksVO)inParameters[0];
					APIParam ap = ProfileHandler.changePropic(param);
					outParameters[0] = ap;
				}
				
				@Override
				public void postExecute(Object result) {					
					try{
						APIParam ap = (APIParam)result;
						
						if("0".equals(ap.get("is_success"))){
							if("0".equals(ap.get("rc").toString())){
																						
								String pic_url = ap.get("pic_url").toString();
								
								Picasso.with(context)															
								.load(pic_url)
								.placeholder(R.drawable.account_iconbiru)
								.transform(new CircleTransform())
								.into(pic);
								
								// Keeps the long-press detail view pointing at the newly uploaded
								// picture.
								picForIntent = pic_url;
								
							}else{
								String msg = GFHelpers.errorMessage(ap.get("rc").toString());
								Style erStyle = GFHelpers.errorStyle();
								Crouton.makeText(ProfileActivity.this,msg, erStyle).show();
								}									
													
						}else {
							System.out.println("Error: Connection unstable");
							Style erStyle = GFHelpers.errorStyle();
							Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show();
						}

						pd.dismiss();
						
					}catch(Exception e){
						System.out.println("Error: Connection unstable");								
					}
				}
			});
			changePropicAsync.execute(param);
	}

	/**
	 * Toggles on the text of folksSign. "+" starts AddFriendService and "-" starts
	 * RemoveFriendService, each with user_id and fid extras. The sign flips at once, without
	 * waiting for the service; any other text does nothing.
	 */
	private void followOrUnfollow(String userid, String friendid) {
		try{
			if("+".equals(folksSign.getText())){
				Intent insert = new Intent(context, AddFriendService.class);
				insert.putExtra("user_id", userId);
				insert.putExtra("fid", friendId);
				context.startService(insert);
				folksSign.setText("-");
				
				// A visible lock icon means the profile is locked, so the add is only a request
				// awaiting approval, and the dialog says so.
				if(imgIsLocked.getVisibility() == View.VISIBLE){
					AlertDialog ad = new AlertDialog.Builder(this)
						.setTitle("Approval")
						.setMessage("Your friend request has been sent. Waiting for approval.")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
							
						})
						.create();
					ad.show();
					
				}
			}else if("-".equals(folksSign.getText())){
				Intent delete = new Intent(context,RemoveFriendService.class);
				delete.putExtra("user_id", userId);
				delete.putExtra("fid", friendId);
				context.startService(delete);
				folksSign.setText("+");
			}
			
		}catch(Exception e){
			System.out.println("Error: "+e.getMessage());
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The user's own profile inflates the friend menu, and another user's profile inflates the
		// room menu.
		if(isSelf){
			getMenuInflater().inflate(R.menu.friend, menu);
		}else{
			getMenuInflater().inflate(R.menu.room, menu);
		}
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;		
		int id = item.getItemId();
		
		if(id == R.id.menu_postcard){
			
			// Nothing happens while fullname is empty. doInsertStorage fills it from the fname
			// field of the response.
			if(!"".equals(fullname.getText().toString())){
				doSendPostcard();
			}
		}else{
			processed = super.onOptionsItemSelected(item);
		}
		
		return processed;
	}
	/**
	 * send postCard
	 */
	private void doSendPostcard(){		
		// Passes the shown profile id and the displayed name to PostcardDataActivity and then
		// closes this screen.
		Intent postcard = new Intent(this, PostcardDataActivity.class);
		postcard.putExtra("fid", intentId);
		postcard.putExtra("pcard_type", "online_pcard");
		postcard.putExtra("recv_nm", fullname.getText().toString());
		startActivity(postcard);
		finish();
	}
	/*
	 * compareTo()
	 */
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares as equal to any other ErjiActionBarActivity.
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that no later cloud-page event is delivered to
		// this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Drags baseLayout vertically with the finger and, on release, animates it up to the timeline
	 * or back down to 0. It always returns true, even when locked, so every event of the gesture
	 * is consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(!isLocked){
			int currentYPosition = (int) baseLayout.getY(); 
			int Y = (int) event.getRawY(); 
			switch (event.getAction() & MotionEvent.ACTION_MASK) { 
				case MotionEvent.ACTION_DOWN: 
					// ACTION_DOWN records the starting height, finger position and layout Y used
					// by the rest of the gesture.
					defaultViewHeight = baseLayout.getHeight(); 
					previousFingerPosition = Y; 
					baseLayoutPosition = (int) baseLayout.getY(); 
					break; 
					case MotionEvent.ACTION_UP: 
						// On release the direction flags choose the animation, which starts from
						// the panel's Y at that moment.
						if(isScrollingUp){
							closeUpAndDismissDialog(currentYPosition); 
							isScrollingUp = false;
						} 
						if(isScrollingDown){
							closeDownAndDismissDialog(currentYPosition); 
							// Alongside the down animation, the height changed during the drag is
							// reset to the one recorded on DOWN.
							baseLayout.getLayoutParams().height = defaultViewHeight; 
							baseLayout.requestLayout(); 
							isScrollingDown = false;			
						} 
						break; 
						case MotionEvent.ACTION_POINTER_DOWN: 
							break; 
							case MotionEvent.ACTION_POINTER_UP: 
								break; 
								case MotionEvent.ACTION_MOVE: 
									int currentPosition = (int) baseLayout.getY(); 
										// The finger moved up when the previous Y is larger. In
										// both branches the layout moves by Y minus
										// previousFingerPosition, so a move from 500 to 470 raises
										// it by 30 pixels.
										if (previousFingerPosition > Y) { 
											if(!isScrollingUp){ 
												isScrollingUp = true;
												} 
												// The height is only adjusted while the panel is
												// shorter than the height recorded on DOWN.
												if (baseLayout.getHeight() < defaultViewHeight) { 
													baseLayout.getLayoutParams().height = baseLayout.getHeight() - (Y - previousFingerPosition); 
													baseLayout.requestLayout();
													} 
													baseLayout.setY(baseLayout.getY()+(Y - previousFingerPosition)); 
													} 
										else { 
											if(!isScrollingDown){ 
												isScrollingDown = true; 
												} 
												if (baseLayout.getHeight() < defaultViewHeight) { 
													baseLayout.getLayoutParams().height = baseLayout.getHeight() - (Y - previousFingerPosition); 
													baseLayout.requestLayout();
													} 
													baseLayout.setY(baseLayout.getY() + (Y - previousFingerPosition)); 
													} 
										previousFingerPosition = Y; 
										break; 
			} 
		}
		return true; 
}
	
	/**
	 * Slides baseLayout from currentPosition to minus its height plus 80 over 300 ms. A 1200-pixel
	 * panel ends at -1120, leaving an 80-pixel strip. At the start it switches the hint to
	 * slide-down, fades the cover out and fades cloudBackground in.
	 */
	public void closeUpAndDismissDialog(int currentPosition){ 
		final Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		final Animation animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(baseLayout, "y", currentPosition, -baseLayout.getHeight()+80); 
		positionAnimator.setDuration(300); 
		positionAnimator.addListener(new Animator.AnimatorListener() { 
		@Override 
		public void onAnimationStart(Animator animation) { 
		txtslide.setText("slide down to profile");
		slideSign.setText("v");
		cover.setAnimation(animFadeOut);
		cover.setVisibility(View.INVISIBLE); 
		cloudBackground.setAnimation(animFadeIn);
		cloudBackground.setVisibility(View.VISIBLE); 
		} 
		@Override 
		public void onAnimationRepeat(Animator animation) {} 
		@Override 
			public void onAnimationEnd(Animator animation) {} 
		@Override 
			public void onAnimationCancel(Animator animation) {} 
		}); 
	
	positionAnimator.start(); 

	
	}
	
	/**
	 * Slides baseLayout back to Y 0 over 300 ms and reverses the swaps: the hint returns to
	 * slide-up, the cover fades in and cloudBackground fades out.
	 */
	public void closeDownAndDismissDialog(int currentPosition){
		final Animation animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		final Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int y = size.y;
		
		ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(baseLayout, "y", currentPosition, 0); 
		positionAnimator.setDuration(300); 
		positionAnimator.addListener(new Animator.AnimatorListener() { 
			@Override 
			public void onAnimationStart(Animator animation) { 
			txtslide.setText("slide up to timeline");
			slideSign.setText("^");
			cover.setAnimation(animFadeIn);
			cover.setVisibility(View.VISIBLE); 
			cloudBackground.setAnimation(animFadeOut);
			cloudBackground.setVisibility(View.INVISIBLE); 
				} 
			@Override 
			public void onAnimationRepeat(Animator animation) {} 
			@Override 
			public void onAnimationEnd(Animator animation) {} 
			@Override 
			public void onAnimationCancel(Animator animation) {} 
			}); 
		positionAnimator.start(); 
		}
	
	/**
	 * List
	 */
	private void doLoadCloudList(final String intentId){
		// This local copy shadows the userId field with the same stored value.
		String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		
		UserVO userVO = new UserVO();
		userVO.setUserId(userId);
		// The friend id selects whose clouds are listed. No cnt is set, unlike the later-page
		// request.
		userVO.setFriendId(intentId);
				
		GenericAsyncTask listCloudAsync = new GenericAsyncTask(
			new GenericAction() {
				
				@Override
				public void postExecute(Object result) {
					APIParam ap = (APIParam)result;
					
					try{
						if("0".equals(ap.get("is_success"))){
							if("0".equals(ap.get("rc").toString())){
								// On success the cloud list is filled and the loading text hidden.
								// A non-zero rc shows its error and replaces the loading text with
								// a no-cloud message.
								doDisplayCloudList(ap);
									
								mProgress.setVisibility(View.GONE);
								loadingInfo.setVisibility(View.GONE);
							}else{
								String msg = GFHelpers.errorMessage(ap.get("rc").toString());
								Style erStyle = GFHelpers.errorStyle();
								Crouton.makeText(ProfileActivity.this,msg, erStyle).show();
								mProgress.setVisibility(View.GONE);
								loadingInfo.setText("There's no cloud yet. !");
								loadingInfo.setVisibility(View.VISIBLE);
								}
							
													
						}else {
							System.out.println("Error: Connection unstable");
							Style erStyle = GFHelpers.errorStyle();
							Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show();
						}
						
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
					}
				}
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					try{
						UserVO userVO = (UserVO)inParameters[0];
						APIParam ap = ProfileHandler.listCloud(userVO);
						outParameters[0] = ap;
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
						System.out.println("Error: Connection unstable");
						Style erStyle = GFHelpers.errorStyle();
						Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show(); 
					}
				}
			});
			listCloudAsync.execute(userVO);
	}
	
	
	/**
	 * Parses cloud_list and appends it to cloudList, then builds the adapter over that same list.
	 * On the UI thread it adds the footer before setting the adapter, because ListView before
	 * KITKAT accepts footers only before setAdapter.
	 */
	protected void doDisplayCloudList(APIParam ap) {
		try{
			String cloudListStr = ap.get("cloud_list").toString();
			JSONArray jsonArr = new JSONArray(cloudListStr);
			setCloudList(cloudList, jsonArr, /*OLD_CLOUD*/false);
			
			cloudAdapter = new CloudAdapter(this, cloudList);
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.GONE);
					inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
					footer = inflater.inflate(R.layout.list_cloud_footer, null);
					
					cloudProfileListView.addFooterView(footer); 
					cloudProfileListView.setAdapter(cloudAdapter); 
				}
			});
			
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	/**
	 * Mirrors each cloud into the local greenDAO Cloud table. insertOrReplace overwrites a row
	 * that has the same key, and failures are only logged.
	 */
	private void insertDbLocal(CloudVO cloudVO){
		try{
			Cloud cloud = new Cloud(cloudVO.getId(),cloudVO.getFullname(), cloudVO.getPic(), cloudVO.getCaption(),cloudVO.getImage(), 
					cloudVO.getClapNumber(), cloudVO.getMentionNumber(),cloudVO.getResponseNumber(),
					cloudVO.getUserId(),cloudVO.getIsClap(), cloudVO.getMentions());
			CloudDao cloudDao = GDHelper.getSession().getCloudDao();
			cloudDao.insertOrReplace(cloud);
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	/**
	 * Builds one CloudVO per JSON object. Each key is read with getString, so one missing key
	 * throws, ends the loop and keeps the clouds added before it. cloudType is img when img is
	 * non-empty and cap otherwise. A true isNew would prepend at Constants.ZERO_INT, but the
	 * caller passes false, so clouds are appended.
	 */
	private void setCloudList(ArrayList<CloudVO> cloudList, JSONArray jsonArray, boolean isNew) {
		CloudVO cloudVO;
		
		try{
				for(int i= 0; i < jsonArray.length(); i++){
					cloudVO = new CloudVO();
					JSONObject cloudJsonObj = jsonArray.getJSONObject(i);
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
					cloudVO.setFromActivity("FromCloudProfile");
					cloudVO.setCloudIconGroupId(cloudJsonObj.getString("ci_grp_id"));
					cloudVO.setIsLock(cloudJsonObj.getString("is_lock"));
					cloudVO.setCloudIconTitle(cloudJsonObj.getString("ci_title"));
					cloudVO.setMd5File(cloudJsonObj.getString("md5_file"));
					if(!"".equals(cloudJsonObj.getString("img"))){
						cloudVO.setCloudType("img");
					}else{
						cloudVO.setCloudType("cap");
					}
										
					if(isNew){
						cloudList.add(Constants.ZERO_INT,cloudVO);
					}else{
						cloudList.add(cloudVO);
					}
					
				/************************New LocalDb**********************************/
					insertDbLocal(cloudVO);
				}
			
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	/**
	 * Requests page pageNumber of clouds directly. Scrolling does not call this, because the scroll
	 * listener goes through LoadMoreProfileCloudService and its result arrives in onEvent.
	 */
	protected void doLoadMoreNewCloud(final String intentId){
		final UserVO userVO = new UserVO();
		userVO.setFriendId(intentId);
		String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		userVO.setUserId(userId);
		// cnt carries the page to fetch. pageNumber starts at 1 and grows only after a page has
		// been displayed.
		userVO.setCnt(pageNumber);
		
	GenericAsyncTask listMoreCloudAsync = new GenericAsyncTask(
			new GenericAction() {
				
				@Override
				public void postExecute(Object result) {
					APIParam ap = (APIParam)result;
					
					try{
						if("0".equals(ap.get("is_success"))){
							if("0".equals(ap.get("is_success").toString())){
								doDisplayMoreCloudList(ap);
									
								mProgress.setVisibility(View.GONE);
								loadingInfo.setVisibility(View.GONE);
								
								// Advancing the page here keeps the next request from repeating
								// the page just shown.
								pageNumber++;
							}else{
								String msg = GFHelpers.errorMessage(ap.get("rc").toString());
								Style erStyle = GFHelpers.errorStyle();
								Crouton.makeText(ProfileActivity.this,msg, erStyle).show();
								mProgress.setVisibility(View.GONE);
								loadingInfo.setText("There's no cloud yet. !");
								}
							
													
						}else {
							System.out.println("Error: Connection unstable");
							Style erStyle = GFHelpers.errorStyle();
							Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show();
						}
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
					}
				}
				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					try{
						UserVO userVO = (UserVO)inParameters[0];
						APIParam ap = ProfileHandler.listMoreCloud(userVO);
						outParameters[0] = ap;
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
						System.out.println("Error: Connection unstable");
						Style erStyle = GFHelpers.errorStyle();
						Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show(); 
					}
				}
			});
			listMoreCloudAsync.execute(userVO);
	}
	
	/**
	 * Appends a page to cloudList. An empty page removes the footer on the UI thread, then the
	 * adapter is told to redraw. If no adapter exists yet, the items are added but nothing is
	 * notified.
	 */
	protected void doDisplayMoreCloudList(APIParam ap) {
		try{
			String cloudListStr = ap.get("cloud_list").toString();
			
			JSONArray jsonArr = new JSONArray(cloudListStr);
			setMoreCloudList(cloudList, jsonArr, /*OLD_CLOUD*/false);
			// An empty page is the only sign that no more clouds exist, so the footer goes away
			// here.
			if(jsonArr.length() < 1){
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						cloudProfileListView.removeFooterView(footer);
					}
				});
			}
			
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(cloudAdapter != null){
						cloudAdapter.notifyDataSetChanged();
					}
				}
			});
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	/**
	 * Same parsing, typing and local storage as setCloudList, used for pages after the first; the
	 * caller also passes false, so clouds are appended.
	 */
	private void setMoreCloudList(ArrayList<CloudVO> cloudList, JSONArray jsonArray, boolean isNew) {
		CloudVO cloudVO;
		
		try{
				for(int i= 0; i < jsonArray.length(); i++){
					cloudVO = new CloudVO();
					JSONObject cloudJsonObj = jsonArray.getJSONObject(i);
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
					cloudVO.setFromActivity("FromCloudProfile");
					cloudVO.setCloudIconGroupId(cloudJsonObj.getString("ci_grp_id"));
					cloudVO.setIsLock(cloudJsonObj.getString("is_lock"));
					cloudVO.setCloudIconTitle(cloudJsonObj.getString("ci_title"));
					cloudVO.setMd5File(cloudJsonObj.getString("md5_file"));
					if(!"".equals(cloudJsonObj.getString("img"))){
						cloudVO.setCloudType("img");
					}else{
						cloudVO.setCloudType("cap");
					}
										
					if(isNew){
						cloudList.add(Constants.ZERO_INT,cloudVO);
					}else{
						cloudList.add(cloudVO);
					}
					
				/************************New LocalDb**********************************/
					insertDbLocal(cloudVO);
				}
			
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	
	/**
	 * Starts the background service that fetches page pageNumber. The result comes back through EventBus to
	 * onEvent(UserVO).
	 */
	private void loadMoreClouds(){
		try{
		 Intent loadMoreIntent = new Intent(context, LoadMoreProfileCloudService.class);
		 loadMoreIntent.putExtra("user_id", GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
		 loadMoreIntent.putExtra("fid", intentId);
		 // pageNumber is not advanced here. onEventMainThread advances it after a page arrives, so
		 // the scroll listener's loading flag is what keeps the same page from being requested
		 // twice.
		 loadMoreIntent.putExtra("cnt", pageNumber);
		 context.startService(loadMoreIntent);
		}catch(Exception e){
			Log.e("Error", e.getMessage());
		}
	}
	
	/**
	 * Calls loadMoreClouds when the last visible item comes within visibleThreshold of the end.
	 * loading starts true, so nothing fires until the first page makes totalItemCount exceed
	 * previousTotal. For example, with 20 items, 8 visible and first visible 7, 20 - 8 = 12 ≤ 5 +
	 * 7 = 12, so a load starts. An empty page never grows the count, so loading stays true and
	 * requests stop.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		    // The minimum number of items to have below y current scroll position
		    // before loading more.
		    private int visibleThreshold = 5;
		    // The current offset index of data you have loaded
		    private int currentPage = 0;
		    // The total number of items in the dataset after the last load
		    private int previousTotal = 0;
		    // True if we are still waiting for the last set of data to load.
		    private boolean loading = true;
		    //add
		    private String userId = "";
		    /**
		     * The string fields and currentPage are kept but never read when deciding to load.
		     */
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
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		        // The previous load has finished once the item count grows
		        if (loading && (totalItemCount > previousTotal)) {
		            loading = false;
		            previousTotal = totalItemCount;
		            currentPage++;
		        }
		        if (!loading && (totalItemCount - visibleItemCount)<=(visibleThreshold + firstVisibleItem)) {
		        	// Load more once within [visibleThreshold] of the end of the list
		        	loading = true;
		        	loadMoreClouds();
		        }
		        
		    }

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {}
		}
	
	/**
	 * EventBus callback for cloud pages, on the UI thread. Only events tagged "FromCloudProfile"
	 * are handled. On a non-zero rc or a failed request the footer is removed, which ends paging.
	 */
	public void onEventMainThread(UserVO userVO){
		APIParam ap = userVO.getApiParam();
		
		try{
			if("FromCloudProfile".equals(ap.get("FromActivity").toString())){
				if("0".equals(ap.get("is_success"))){
					if("0".equals(ap.get("rc").toString())){
						// Shares the display path with doLoadMoreNewCloud: the page is appended to
						// cloudList, and an empty page drops the footer.
						doDisplayMoreCloudList(ap);
						
						mProgress.setVisibility(View.GONE);
						loadingInfo.setVisibility(View.GONE);
						
						// The counter advances only after the page has been shown, so the next
						// trigger asks for the following page.
						pageNumber++;
					}else{
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								if(cloudAdapter != null){
									cloudProfileListView.removeFooterView(footer);
									cloudAdapter.notifyDataSetChanged();
								}
							}
						});
						
					}
				}else {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								if(cloudAdapter != null){
									cloudProfileListView.removeFooterView(footer);
									cloudAdapter.notifyDataSetChanged();
								}
							}
						});
				}
			}
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	/**
	 * Wraps a new timestamped file path for a camera app to write to; the file itself is not
	 * created here.
	 */
	public Uri getOutputMediaFileUri() {
		return Uri.fromFile(getOutputMediaFile());
	}
	/**
	 * Names a file IMG_yyyyMMdd_HHmmss.jpg in Constants.PICTURES_FOLDER, creating the folder
	 * first, and returns null if the folder cannot be made. The file is not created, and two calls
	 * within the same second give the same name.
	 */
	private static File getOutputMediaFile() {
		File mediaStorageDir = new File(Constants.PICTURES_FOLDER);

		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()) {
			if (! mediaStorageDir.mkdirs()) {
				Log.d(Constants.PICTURES_FOLDER, "Oops! Failed create " + Constants.PICTURES_FOLDER + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

		return mediaFile;
	}
	
	/**
	 * Copies src to dest, recursing into directories entry by entry and copying a plain file as
	 * bytes. Here it copies one picture into a new timestamped file in the pictures folder.
	 */
	public static void copyFolder(File src, File dest) throws IOException{

    	if(src.isDirectory()){

    		//if directory not exists, create it
    		if(!dest.exists()){
    		   dest.mkdir();
    		   System.out.println("Directory copied from " 
                              + src + "  to " + dest);
    		}

    		//list all the directory contents
    		String files[] = src.list();

    		for (String file : files) {
    		   //construct the src and dest file structure
    		   File srcFile = new File(src, file);
    		   File destFile = new File(dest, file);
    		   //recursive copy
    		   copyFolder(srcFile,destFile);
    		}

    	}else{
    		//if file, then copy it
    		//Use bytes stream to support all file types
    		InputStream in = new FileInputStream(src);
    	        OutputStream out = new FileOutputStream(dest); 

    	        // The buffer moves the file in chunks of at most 1024 bytes. The loop ends when
    	        // read returns -1 at end of file, or on a read of 0 bytes.
    	        byte[] buffer = new byte[1024];

    	        int length;
    	        //copy the file content in bytes 
    	        while ((length = in.read(buffer)) > 0){
    	    	   out.write(buffer, 0, length);
    	        }

    	        in.close();
    	        out.close();
    	        System.out.println("File copied from " + src + " to " + dest);
    	}
    }
	
	/**
	 * Only clouds whose user id equals the session id can be deleted; others get a Toast and
	 * false. For the user's own clouds a confirm dialog opens and true is returned at once, and
	 * the delete request runs only on Yes.
	 */
	boolean doDelete(final int position) {
		boolean status = true;
		try{
			// position comes from the ListView, whose last row is the footer. A long press on the
			// footer is past the end of cloudList, so the lookup throws and the catch returns
			// false.
			final CloudVO cloudVO = cloudList.get(position);
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

			if(!userId.equals(cloudVO.getUserId())){
				Toast.makeText(getBaseContext(), "Cannot delete this cloud !", Toast.LENGTH_LONG).show();
				status = false;
			}else{
				final AlertDialog deleteAlertDialog = new AlertDialog.Builder(this)
					.setMessage("Are you sure to delete this cloud ?")
					.setTitle("Delete")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							GenericAsyncTask deleteAsync = new GenericAsyncTask(
									new GenericAction(){
										@Override
										public void postExecute(Object result) {
											APIParam ap = (APIParam)result;
											
											if("0".equals(ap.get("is_success"))){
												if("0".equals(ap.get("rc").toString())){
													dialog.dismiss();													
													Crouton.makeText(ProfileActivity.this, "Delete cloud success !", GFHelpers.successStyle()).show();
												}else{
													String msg = GFHelpers.errorMessage(ap.get("rc").toString());
													Style erStyle = GFHelpers.errorStyle();
													Crouton.makeText(ProfileActivity.this,msg, erStyle).show();
													Log.e("Error", "Connection unstable");
												}
											}else{
												System.out.println("Error: Connection unstable");
												Log.e("Error", "Connection unstable");
												Style erStyle = GFHelpers.errorStyle();
												Crouton.makeText(ProfileActivity.this,"Connection unstable", erStyle).show(); 
											}
										}
									
										@Override
										public void execute(Object[] inParameters, Object[] outParameters) {	
											
											CloudVO cloudVO = (CloudVO)inParameters[0];
											APIParam ap = CloudHandler.delete(cloudVO);
											GFHelpers.updateErrorMessage(ap.get("rc").toString());
											outParameters[0] = ap;
										}
									});
							deleteAsync.execute(cloudVO);
							
							// The cloud is removed from the list and the adapter refreshed right
							// after the request starts, without waiting for the server's answer.
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									cloudList.remove(position);
									cloudAdapter.notifyDataSetChanged();
								}
							});
							
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
				
				deleteAlertDialog.show();
				}
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
			status = false;
		}
		
		return status;
	}
	
	}
