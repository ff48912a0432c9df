/*
 * Composes a reply to the cloud item named by the cloud_id extra. It shows the user's name and
 * picture from the config store and an optional handwriting image from the img_path extra. Mention
 * ids come back from CloudMentionUserActivity and a location from CloudLocationActivity through
 * onActivityResult, and doPost sends everything through CloudResponseComposeHandler when the next
 * menu item is chosen.
 */
package com.melveren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudResponseComposeHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.CloudResponseComposeVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CloudResponseComposeActivity extends ErjiActionBarActivity{
	
	@InjectView(R.id.handwriting)
	ImageView handwriting;
	@InjectView(R.id.fullname)
	TextView fullname;
	@InjectView(R.id.location)
	TextView location;
	@InjectView(R.id.profpic)
	ImageView profPicture;
	@InjectView(R.id.caption)
	EditText caption;
	
	String mentionUsers;
	String locationStr;
	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private static int REQUEST_MENTION = 1;
	private static int REQUEST_LOCATION = 2;
	String imagePath;
	String cloudId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_response_compose);
		ButterKnife.inject(this);
	
		EventBus.getDefault().register(this);		
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
		
		
		// A missing extra turns into the text "null" through String.valueOf, which the check below
		// relies on.
		String imagePathFromPaintDroid = String.valueOf(getIntent().getStringExtra("img_path"));
		// Empty defaults mean doPost sends "" rather than null when no image, mention or location
		// is chosen.
		imagePath="";
		mentionUsers="";
		locationStr="";
		cloudId = getIntent().getStringExtra("cloud_id");
		setupView();
		
		// A missing or empty path hides the image view. Otherwise the path is loaded as a local
		// file by prefixing the "file:" scheme.
		if(!"null".equals(imagePathFromPaintDroid) && !"".equals(imagePathFromPaintDroid)){
			imagePath = (imagePathFromPaintDroid);
			Picasso.with(this).load("file:"+imagePath).into(handwriting);
		}else{
			handwriting.setVisibility(View.GONE);
		}
	}
	
	private void setupView() {
		try{
			String fullnameStr = GDHelper.getSession().getConfigDao().load("fname").getValue();
			fullname.setText(fullnameStr);
			String profpicStr = GDHelper.getSession().getConfigDao().load("pic").getValue();
			Picasso.with(this).load(profpicStr).into(profPicture);
			
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
		
	}

	 
	@OnClick(R.id.mention_users)
	public void onMention(){
		try{
			// Only the user id is passed, so the picker starts with nothing ticked and its result
			// replaces any earlier mentions.
			Intent intent = new Intent(this,CloudMentionUserActivity.class);
			String userId = GDHelper.getSession()
					.getConfigDao().load("KEY_FIRST_TIMER").getValue();
			intent.putExtra("user_id",userId);
			startActivityForResult(intent, REQUEST_MENTION);
		}catch(Exception e){
			Log.e("Error",e.getMessage()+" ");
		}
	}
	@OnClick(R.id.location_icon)
    public void moveLocation(){
		try{
			Intent intent = new Intent(this,CloudLocationActivity.class);
			startActivityForResult(intent, REQUEST_LOCATION);
		}catch(Exception e){
			Log.e("Error",e.getMessage()+" ");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // A cancelled picker leaves the previous mentions and location unchanged.
	  if (resultCode == RESULT_OK) {
	      if (requestCode == REQUEST_MENTION) {
	    	  this.mentionUsers = data.getStringExtra("mnt");
	      }else if(requestCode == REQUEST_LOCATION){
	    	  String locationStr = data.getStringExtra("loc");
	    	  this.locationStr = locationStr;
	    	  location.setText(locationStr);
	      }
	  }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_form_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_next:
			doPost();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void doPost() {
		try{
			String userId = GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue();
			CloudResponseComposeVO composeVO = new CloudResponseComposeVO();
			composeVO.setUserId(userId);
			composeVO.setImage(imagePath);
			composeVO.setMentionUsers(mentionUsers);
			composeVO.setCaption(caption.getText().toString());
			composeVO.setLocation(locationStr);
			// The lock flag is always sent as "0".
			composeVO.setIsLock("0");
			composeVO.setCloudId(cloudId);
			final ProgressDialog pd =new ProgressDialog(this);
			pd.setMessage("Loading...");
			pd.show();
			new GenericAsyncTask(new GenericAction() {

				@Override
				public void postExecute(Object result) {
					pd.dismiss();
					APIParam apiParam = (APIParam) result;
					if("0".equals(apiParam.get("is_success"))){
						// On success nothing further happens and the screen stays open. Both
						// failure paths show the message mapped from rc.
						if(!"0".equals(apiParam.get("rc").toString())){
							String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(CloudResponseComposeActivity.this, errorMessage, style).show();
						}
					}else{
						String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(CloudResponseComposeActivity.this, errorMessage, style).show();
					}
					
				}

				@Override
				public void execute(Object[] inParameters, Object[] outParameters) {
					CloudResponseComposeVO composeVO = (CloudResponseComposeVO) inParameters[0];
					APIParam apiParam = CloudResponseComposeHandler.post(composeVO);
					GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
					outParameters[0] = apiParam;
				}
				
			}).execute(composeVO);
		}catch(Exception e){
			Log.e("Error", e.getMessage()+" ");
		}
	}

	/**
	 * Declared so that the EventBus registration in onCreate finds a handler; the events it
	 * receives are ignored.
	 */
	public void onEvent(APIParam params){
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares as equal.
		return 0;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// Closes without setting a result.
		finish();
	}
}
