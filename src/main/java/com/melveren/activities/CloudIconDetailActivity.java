/*
 * Shows one cloud icon group: the group id comes from the launching intent, and two server
 * requests fill the screen. The detail request fills the header texts, picture, contact rows, the
 * link grid and the Download/Remove button. The list request fills the icon grid. A button tap
 * starts the remove service, starts checkout for a priced group, or starts the add service. The
 * outcome returns as a CloudIconResponseVO event that flips isOwn and the button. setVisibilityCI
 * opens an enlarged overlay for one icon, and tapping that picture for an owned icon hands the
 * icon and location back to the caller with result code 2.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconDetailAdapter;
import com.fenvilia.adapters.CloudIconDetailInfoAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.AddCloudIconService;
import com.fenvilia.intentservices.RemoveCloudIconService;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconListVO;
import com.fenvilia.vo.CloudIconResponseVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudIconDetailActivity extends ErjiActionBarActivity{
	
	private TextView description,title,designer,phoneNumber,email;
	private Button Download;
	private ImageView pic;
	/**
	 * Text values copied from the detail response by showDetail. sprice is parsed when Download is
	 * tapped, and sisown drives CiStatus. sPnumber and sEmail start as "" so the contact rows can
	 * be tested before any response.
	 */
	private String sdesigner,sprice,sexpDate,spicUrl,sdescription,stitle,sPnumber = "",sisown,sgroupId
			,sstatus,sEmail = "",duration;
	/**
	 * Three states: null until ownership is known, true when the button means Remove, false when
	 * it means Download.
	 */
	private Boolean isOwn;
	private CloudIconGroupVO cIGroupVO;
	/**
	 * Grid of the group's icons, set by ButterKnife.inject and filled by setCloudIconList.
	 */
	@InjectView(R.id.cloud_icon_detail_gridview)
	GridView gridViewCloudIcon;
	/**
	 * Grid of social and website links, filled by showDetail.
	 */
	@InjectView(R.id.cloud_icon_detail_gridview_info)
	GridView gridViewCloudIconLinkInfo;
	private LinearLayout phoneLayout,emailLayout;
	private RelativeLayout opacityLayout;
	private ImageView imgPhone;
	private CloudIconListVO CiListVO;
	/**
	 * Replaced as a whole by setCloudIconList. setVisibilityCI and the enlarged-picture click both
	 * index it by position.
	 */
	private ArrayList<CloudIconListVO> CiList;
	private CloudIconDetailAdapter CiDetailAdapter;
	private CloudIconDetailInfoAdapter CiLinkInfoAdapter;	
	private ArrayList<CloudIconListVO> CiLinkInfo;
	private CloudIconListVO CiListLinkInfoVO;
	private TextView ciTitle;
	private ImageView closeLayout,iconPicDetail;
	private String userId = "";
	/**
	 * Created and shown by getDetail. It is dismissed by showDetail on success, or by the failure
	 * branches in doGetDetail.
	 */
	private ProgressDialog pd;
	private String sIconPicDetail = "";
	
	/**
	 * Location title, latitude and longitude from the detail response. They are handed back to the
	 * caller when an owned icon is picked, and all three become "" if any of them is absent.
	 */
	private String resultCiLocation,resultCiLat,resultCiLong;
	
	/**
	 * Request code for CheckOutActivity, matched in onActivityResult.
	 */
	static int REQUEST_CHECKOUT=3;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_cloud_icon_detail );
		ButterKnife.inject(this);
		// Registered so onEventMainThread receives the results posted by the add and remove
		// services; the screen updates only through that path.
		EventBus.getDefault()
		.register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // < show back button
		
		
		pic = (ImageView) findViewById(R.id.icon_pic);
		description = (TextView) findViewById(R.id.cloud_icon_desc);
		title = (TextView) findViewById(R.id.cloud_icon_title);
		designer = (TextView) findViewById(R.id.cloud_icon_designer);
		Download = (Button) findViewById(R.id.cloud_download);
		phoneNumber = (TextView) findViewById(R.id.cloud_icon_pnumber);
		phoneLayout = (LinearLayout) findViewById(R.id.cloud_icon_phone_layout);
		imgPhone = (ImageView) findViewById(R.id.cloud_icon_img_phone);
		
		opacityLayout = (RelativeLayout) findViewById(R.id.opacity_layout);
		iconPicDetail = (ImageView) findViewById(R.id.icon_pic_detail);
		ciTitle = (TextView) findViewById(R.id.cloud_icon_list_title);
		emailLayout = (LinearLayout) findViewById(R.id.cloud_icon_email_layout);
		email = (TextView) findViewById(R.id.cloud_icon_email);
		
		// Callers must supply the extras ci_grp_id, sts and dur. sts is kept as sstatus and
		// decides both the button state and each icon's ownership flag.
		Bundle extra  = getIntent().getExtras(); 		
		sgroupId = extra.getString("ci_grp_id");
		sstatus = extra.getString("sts");
		// The user id is read from the stored config row keyed KEY_FIRST_TIMER and is sent with
		// every detail, add and remove request.
		userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		duration = extra.getString("dur");
		
		getDetail(sgroupId);
		// The phone icon opens a dialog with the shown number. Call dials it through a tel: URI
		// with ACTION_CALL, and any exception from starting the call ends in a toast instead.
		imgPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog alert = new AlertDialog.Builder(context)
					.setMessage(phoneNumber.getText().toString())
					.setPositiveButton("Call", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
							    String uri = "tel:" + phoneNumber.getText().toString();
							    Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse(uri));
							    startActivity(callIntent);
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
							    e.printStackTrace();
							}
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				
				alert.show();
			}
		});
		Download.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				
				// isOwn stays null until CiStatus or onEventMainThread sets it, so a tap before the
				// detail arrives, or after it failed, does nothing.
				if(isOwn == null)
				{
					return;
				}
				if(isOwn) 
				{
					Intent removeIntent = new Intent(context,RemoveCloudIconService.class);
					removeIntent.putExtra("user_id",userId);
					removeIntent.putExtra("ci_grp_id",sgroupId);
					context.startService(removeIntent);
				}
				else
				{
					// Example: a price of "0" starts AddCloudIconService at once, while "15" opens
					// CheckOutActivity and waits for onActivityResult.
					int price = Integer.parseInt(sprice);
					if(price>0){
						try {
							doCheckOut(sgroupId);
						} catch ( Exception e ) {
							e.printStackTrace();
						}
					}else{
						Intent addIntent = new Intent(context,AddCloudIconService.class);
						addIntent.putExtra("user_id",userId);
						addIntent.putExtra("ci_grp_id",sgroupId);
						context.startService(addIntent);
					}
				}
			}
		} );
		// Tapping the dimmed overlay hides it again; setVisibilityCI is what shows it.
		opacityLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				opacityLayout.setVisibility( View.GONE );	
			}
		} );
		iconPicDetail.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // positionNow is the icon last opened by setVisibilityCI. Only icons flagged "1",
                // which setCloudIconList gives every icon when sstatus is "Y", return to the
                // caller. Otherwise the tap does nothing.
                if(CiList.get(positionNow).getIsOwn().toString().equals("1")){
                	Bundle conData = new Bundle();
                	conData.putString("ci_id", CiList.get(positionNow).getCiId().toString());
                	conData.putString("pic", CiList.get(positionNow).getPic().toString());
                	conData.putString("title_group",resultCiLocation);
                	conData.putString("title_group",resultCiLocation);
                	
                	conData.putString("lat", resultCiLat);
                	conData.putString("long", resultCiLong);
                	
                    Intent i = new Intent();
                    i.putExtras(conData);
            		// Result code 2 with the icon id, picture and location bundle; finish closes
            		// this screen so the caller receives it.
            		setResult(2, i);
            		finish();
                }
                
            }
        });
		getCiList(sgroupId);
	}
	
	/**
	 * Opens checkout for this group, typed as "CI". Its answer comes back through onActivityResult
	 * under REQUEST_CHECKOUT.
	 */
	private void doCheckOut(String cigroupId) throws Exception {
		Intent intent = new Intent(CloudIconDetailActivity.this, CheckOutActivity.class);
		intent.putExtra("item_id", cigroupId);
		intent.putExtra("item_typ", "CI");
		startActivityForResult(intent, REQUEST_CHECKOUT);
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		// A purchase that checkout confirms adds the group through the same service as a free
		// download, so the outcome again reaches onEventMainThread.
		if (requestCode == REQUEST_CHECKOUT) {
			// Any other result code, such as a cancelled checkout, leaves the ownership and the
			// button unchanged.
			if (resultCode == RESULT_OK) {
				try {
					Intent addIntent = new Intent(context,AddCloudIconService.class);
					addIntent.putExtra("user_id",userId);
					addIntent.putExtra("ci_grp_id",sgroupId);
					context.startService(addIntent);
				} catch (Exception e) {
					Log.e("Error",e.getMessage()+" ");
				}
			}
		}
	}
	
	/**
	 * Sets the button from ownership and sstatus. Example: sisown "1" with sstatus "Y" gives a
	 * visible Remove button and isOwn true. A status of "C" or "O" hides the button and leaves
	 * isOwn as it was, whatever the ownership.
	 */
	private void CiStatus(){
		// This needs sisown to be set, which showDetail does before calling here.
		if (sisown.equals("1")){
			if( "C".equals(sstatus) || "O".equals(sstatus)){
				Download.setVisibility(View.GONE);
			} else {
				isOwn=true;
				Download.setVisibility(View.VISIBLE);
				Download.setText("Remove");
				Download.setTextColor(context.getResources().getColor(R.color.white));
				Download.setBackgroundResource(R.drawable.rounded_blue_border_solid);
			}
		}else{
			if( "C".equals(sstatus) || "O".equals(sstatus)){
				Download.setVisibility(View.GONE);
			} else {
				isOwn=false;
				Download.setVisibility(View.VISIBLE);
				Download.setText("Download");
				Download.setTextColor(context.getResources().getColor(R.color.white));
				Download.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
			}
		}
	}
    
    /**
     * Validates the group and user ids before asking for the detail. If the validator's is_success
     * equals "9999", its msg appears in a Crouton, and neither the request nor the progress dialog
     * is started.
     */
    private void getDetail(String groupId){
        try
        {
        	CloudIconGroupVO cIGroupVO = new CloudIconGroupVO();
            cIGroupVO.setGroupId(groupId);
            cIGroupVO.setUserId(userId);
            
            CloudIconValidation CiValidation = new CloudIconValidation();
            HashMap<String, String> result = CiValidation.validate(cIGroupVO);
            if( "9999".equals(result.get("is_success")) )
            {
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, result.get("msg").toString(), style).show();
            }
            else
            {
            	pd = new ProgressDialog(this);
           	    pd.setMessage("Loading...");
           	    pd.show();
                doGetDetail(cIGroupVO);
            }
        }
        catch(Exception e)
        {
            System.out.println("Error: " + e.getMessage());
        }
    }
    
    /**
     * Validates the group id the same way before asking for the icon list. If is_success equals
     * "9999", no list request is made and the grid stays empty.
     */
    private void getCiList(String groupId){
        try
        {
        	CloudIconListVO CiListVO = new CloudIconListVO();
            CiListVO.setGroupId(groupId);
            
            CloudIconValidation CiGroupValidation = new CloudIconValidation();
            HashMap<String, String> result = CiGroupValidation.validate(CiListVO);
            if( "9999".equals(result.get("is_success")) )
            {
                GFHelpers.errorStyle();
            }
            else
            {
                doGetCiList(CiListVO);
            }
        }
        catch(Exception e)
        {
            System.out.println("Error: " + e.getMessage());
        }
    }
    
    /**
     * execute calls CloudIconHandler.getCiList with the VO given to execute() and stores the
     * APIParam in outParameters[0]. postExecute then casts its result to that APIParam.
     */
    private void doGetCiList(CloudIconListVO CiListVO){
        new GenericAsyncTask(new GenericAction()
        {
            @Override
            public void execute( Object[] inParameters, Object[] outParameters )
            {
                CloudIconListVO CiListVO = (CloudIconListVO) inParameters[0];
                APIParam apiParam = CloudIconHandler.getCiList(CiListVO);
                outParameters[ 0 ] = apiParam;
            }
            
            @Override
            public void postExecute( Object result )
            {
                try
                {
                    APIParam apiParam = (APIParam) result;
                    
                    // Only is_success "0" together with rc "0" shows the list. Any other rc is
                    // passed to GFHelpers.errorMessage.
                    if( "0".equals(apiParam.get("is_success")) )
                    {
                        if( "0".equals(apiParam.get("rc").toString()) )
                        {
                            doDisplayCiList(apiParam);
                        }
                        else
                        {
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            GFHelpers.errorStyle();
                        }
                    }
                    else
                    {
                        System.out.println("Error: Connection unstable");
                        GFHelpers.errorStyle();
                    }   
                }
                catch( Exception e )
                {
                    System.out.println("Error: Connection unstable");
                }
            }
        }).execute(CiListVO);
    }
    
    /**
     * ci_list arrives as a JSON array string. setCloudIconList builds a new list, so the CiList
     * passed in is not read.
     */
    private void doDisplayCiList(APIParam apiParam){
        try
        {
            String CiListStr = apiParam.get("ci_list").toString();
            JSONArray jsonArr = new JSONArray(CiListStr);
            setCloudIconList(CiList,jsonArr,false);
        }catch( Exception e ){
            Log.e("Error",e.getMessage());
        }
    }
	
	/**
	 * Same request pattern as doGetCiList, but against CloudIconHandler.getDetail. It also closes
	 * the progress dialog in both failure branches, because on success only showDetail closes it.
	 */
	private void doGetDetail(CloudIconGroupVO cIGroupVO){
		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute( Object[] inParameters, Object[] outParameters ) {
				CloudIconGroupVO cIGroupVO = (CloudIconGroupVO)inParameters[ 0 ];
				APIParam apiParam = CloudIconHandler.getDetail(cIGroupVO);
				outParameters[ 0 ] = apiParam;
			}
			
			@Override
			public void postExecute( Object result ) {
				try {
					APIParam apiParam = (APIParam) result;
					
					if( "0".equals(apiParam.get("is_success")) )
					{
						if( "0".equals(apiParam.get("rc").toString()) )
						{
							doDisplayCloudDetailList(apiParam);
						}
						else
						{
							GFHelpers.errorMessage(apiParam.get("rc").toString());
							GFHelpers.errorStyle();
							pd.dismiss();
						}
					}
					else
					{
						System.out.println("Error: Connection unstable");
						GFHelpers.errorStyle();
						pd.dismiss();
					}	
				}
				catch( Exception e )
				{
					System.out.println("Error: Connection unstable");
				}
			}
		}).execute(cIGroupVO);
	}
	
	private void doDisplayCloudDetailList(APIParam apiParam) {
		try {
			showDetail(apiParam);
			
		}catch( Exception e ) {
			Log.e("Error",e.getMessage());
		}
	}
	
	/**
	 * Any missing key among the required fields throws and is caught at the end, so views after
	 * that point stay as they were. sisown must be assigned before CiStatus runs, which the order
	 * here ensures.
	 */
	private void showDetail(APIParam apiParam){
		try {
			spicUrl = apiParam.get("pic").toString();
			sdescription = apiParam.get("dscp").toString();
			sdesigner = apiParam.get("designer").toString();
			sprice = apiParam.get("price").toString();
			stitle = apiParam.get("title").toString();
			sexpDate = apiParam.get("exp_dt").toString();
			sEmail = apiParam.get("email").toString();
			sisown = apiParam.get("is_own").toString();
			sPnumber = apiParam.get("pnumber").toString();
			// title_group, lat and long are optional. Their own try makes a missing one set all
			// three to "" rather than abort the detail.
			try {
				resultCiLocation = apiParam.get("title_group").toString();
				resultCiLat = apiParam.get("lat").toString();
				resultCiLong = apiParam.get("long").toString();
			} catch(Exception e) {
				resultCiLocation = "";
				resultCiLat = "";
				resultCiLong = "";
			}
			phoneNumber.setText( sPnumber );
			// An empty number hides the whole phone row, and an empty email does the same for the
			// email row below.
			if(sPnumber.equals("")){
			    phoneLayout.setVisibility(View.GONE);
			} else {
			    phoneLayout.setVisibility(View.VISIBLE);
			}
			
			email.setText( sEmail );
			if(sEmail.equals("")){
				emailLayout.setVisibility(View.GONE);
			} else {
				emailLayout.setVisibility(View.VISIBLE);
			}
			
			CiStatus();
			designer.setText( sdesigner );
			title.setText( stitle );
			description.setText( sdescription );
			Picasso.with( context ).load( spicUrl ).placeholder( R.drawable.loading ).into( pic );
			
			String fb = apiParam.get("facebook").toString();
			String ig = apiParam.get("instagram").toString();
			String twitter = apiParam.get("twitter").toString();
			String website = apiParam.get("website").toString();
			
			// Only non-empty links become grid entries, always in the order facebook, instagram,
			// twitter, website. Example: only twitter and website set gives two entries, twitter
			// first.
			CiListLinkInfoVO = null;
			CiLinkInfo = new ArrayList<CloudIconListVO>();
			
			if(!fb.equals("")){
				CiListLinkInfoVO = new CloudIconListVO();
				CiListLinkInfoVO.setLinkInfo(fb);
				CiListLinkInfoVO.setLinkInfoType("facebook");
				CiLinkInfo.add(CiListLinkInfoVO);
			}
			
			if(!ig.equals("")){
				CiListLinkInfoVO = new CloudIconListVO();
				CiListLinkInfoVO.setLinkInfo(ig);
				CiListLinkInfoVO.setLinkInfoType("instagram");
				CiLinkInfo.add(CiListLinkInfoVO);
			}
			
			if(!twitter.equals("")){
				CiListLinkInfoVO = new CloudIconListVO();
				CiListLinkInfoVO.setLinkInfo(twitter);
				CiListLinkInfoVO.setLinkInfoType("twitter");
				CiLinkInfo.add(CiListLinkInfoVO);
			}
			
			if(!website.equals("")){
				CiListLinkInfoVO = new CloudIconListVO();
				CiListLinkInfoVO.setLinkInfo(website);
				CiListLinkInfoVO.setLinkInfoType("website");
				CiLinkInfo.add(CiListLinkInfoVO);
			}
			
			CiLinkInfoAdapter = new CloudIconDetailInfoAdapter(this, CiLinkInfo);
        	gridViewCloudIconLinkInfo.setAdapter(CiLinkInfoAdapter);
			
			pd.dismiss();
		}catch( Exception e ) {
			Log.e("Error",e.getMessage());
		}
	}
	
    /**
     * The cilist and refresh parameters are not read. Each JSON object needs ci_id, pic and title;
     * a missing one throws, is logged, and leaves the grid without a new adapter.
     */
    private void setCloudIconList(ArrayList<CloudIconListVO> cilist, final JSONArray jsonArr, boolean refresh)
    {
        try{  
            CiListVO = null;
            CiList = new ArrayList<CloudIconListVO>();
            for( int i = 0; i < jsonArr.length(); ++i ){
                CiListVO = new CloudIconListVO();
                final JSONObject ciJsonObj = jsonArr.getJSONObject( i );
                
                CiListVO.setCiId( ciJsonObj.getString("ci_id") );
                CiListVO.setPic( ciJsonObj.getString("pic") );
                CiListVO.setTitle( ciJsonObj.getString("title") );
                // Ownership of every icon comes from sstatus, not from the icon's JSON. Example:
                // sts "Y" with three objects yields three icons all flagged "1".
                if(sstatus.equals("Y")){
                	CiListVO.setIsOwn("1");
                }else{
                	CiListVO.setIsOwn("0");
                }
                CiList.add(CiListVO);
            }
            
            CiDetailAdapter = new CloudIconDetailAdapter(this, CiList);
            gridViewCloudIcon.setAdapter(CiDetailAdapter);
            
        }catch( Exception e ){
            Log.e("Error",e.getMessage());
        }
    }
	
	/**
	 * Returns 0 for any other activity, so every pair compares as equal.
	 */
	@Override
	public int compareTo( ErjiActionBarActivity another ) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregisters what onCreate registered, so no service result reaches this activity after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Matched on the exact message text from the services; any other message is ignored. EventBus
	 * delivers it on the UI thread, which the toasts and the button need.
	 */
	public void onEventMainThread( final CloudIconResponseVO cloudIconResponseVO ) {
		try {
			if( cloudIconResponseVO.getMsg().equals("Download success") ) {
				Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
					
					// On the main thread runOnUiThread runs the block at once. The button text
					// comes from getBtnMsg, and isOwn turns true so the next tap removes.
					runOnUiThread(new Runnable() {
						public void run() {
							Download.setText( cloudIconResponseVO.getBtnMsg().toString() );
				            isOwn = true;
				            Download.setTextColor(context.getResources().getColor(R.color.white));  
							Download.setBackgroundResource(R.drawable.rounded_blue_border_solid);
							Toast.makeText(getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
						}
					});

            	 } else if( cloudIconResponseVO.getMsg().equals("Download failed") ) {
            		 Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
					Toast.makeText(getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
				} else if( cloudIconResponseVO.getMsg().equals("Remove success") ) {
					
					Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
					// Mirrors the download case: isOwn turns false so the next tap downloads or
					// checks out again.
					runOnUiThread(new Runnable() {
						public void run() {
							Download.setText( cloudIconResponseVO.getBtnMsg().toString());
				            isOwn = false;
				            Download.setTextColor(context.getResources().getColor(R.color.white));   
				            Download.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
							Toast.makeText(getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
						}
					});
				} else if( cloudIconResponseVO.getMsg().equals("Remove failed") ) {
					Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
					Toast.makeText(getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
				}
			
		}
		catch( Exception e ) {
			Log.e( "Error",e.getMessage () );
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}

    /**
     * Requires CiList to be filled and position to be within it. Loads that icon's picture and
     * title into the overlay, starts the fade-in and zoom-in animations, shows the overlay, and
     * records positionNow for the enlarged-picture click.
     */
    public void setVisibilityCI(int position) {
        Picasso.with( context ).load( CiList.get( position ).getPic().toString() ).placeholder( R.drawable.loading ).into( iconPicDetail );
        ciTitle.setText( CiList.get(position).getTitle().toString() );
        
        Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        opacityLayout.setAnimation( animFadein );
        
        iconPicDetail.setAnimation( animZoomin );
        
        opacityLayout.setVisibility( View.VISIBLE );
        
        positionNow = position;
    }
    /**
     * Starts at 0 and is only changed by setVisibilityCI.
     */
    int positionNow = 0;
    
	/**
	 * Watches call states. An idle state that follows an off-hook state relaunches the app's
	 * launch intent, and onCall is the flag that links the two states.
	 */
	private class MyPhoneListener extends PhoneStateListener{
	    
	    private boolean onCall = false;
	     
	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {
	 
	        switch(state){
	        case TelephonyManager.CALL_STATE_RINGING:
	            // phone ringing...
	            Toast.makeText(CloudIconDetailActivity.this, incomingNumber + " calls you", Toast.LENGTH_LONG).show();
	            break;
	 
	        case TelephonyManager.CALL_STATE_OFFHOOK: 
	            // one call exists that is dialing, active, or on hold
	            Toast.makeText(CloudIconDetailActivity.this, "on call...", Toast.LENGTH_LONG).show();
	            //because user answers the incoming call
	            onCall = true;
	            break;
	             
	        case TelephonyManager.CALL_STATE_IDLE:  
	            //in initialization of the class and at the end of phone call
	             
	            // detect flag from CALL_STATE_OFFHOOK 
	            if (onCall == true) {
	                Toast.makeText(CloudIconDetailActivity.this, "restart app after call" , Toast.LENGTH_LONG).show();
	                // restart our application
	                Intent restart = getBaseContext().getPackageManager().
	                getLaunchIntentForPackage(getBaseContext().getPackageName());
	                // CLEAR_TOP brings the launch activity forward and closes the activities above
	                // it in the task.
	                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(restart);
	                 
	                // Reset so that later idle states without another call do not relaunch.
	                onCall = false;
	            }
	            break;
	 
	        default:
	            break;
	        }
	    }
	     
	}

}
