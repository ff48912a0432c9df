/*
 * Shows tabbed lists of cloud icons and turns a scanned barcode into a detail panel from which one
 * icon is returned to the calling screen. A scan arrives in onActivityResult, is unwrapped by
 * decodeBarcode and split by ValidateBarCode into a group or single-icon code, which may first
 * pass a server sequence check before the detail request runs. Detail callbacks store the reply in
 * shared fields that the setView methods read; when it carries coordinates, the map listener set
 * up in onCreate decides, against drawMarkerWithCircle's circle, whether the panel opens.
 */
package com.melveren.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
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

import com.astuetz.PagerSlidingTabStrip;
import com.melveren.fragments.TopIconFragment;
import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconDetailInfoAdapter;
import com.fenvilia.adapters.CloudIconGroupDetailAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.fragment.CloudIconFreeFragment;
import com.fenvilia.fragment.CloudIconNewFragment;
import com.fenvilia.fragment.CloudIconOwnFragment;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.TouchImageView;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.AddCloudIconService;
import com.fenvilia.intentservices.RemoveCloudIconService;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconBarcodeVO;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconListVO;
import com.fenvilia.vo.CloudIconResponseVO;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.zxing.client.android.CaptureActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also listens to the search field: a submitted query opens the search screen. Owning or dropping
 * a group goes through intent services, and their outcome comes back over EventBus to
 * onEventMainThread.
 */
public class CloudIconMainActivity extends ErjiActionBarActivity implements SearchView.OnQueryTextListener{

    //Image Picture
    private ImageView pic;
    private TextView title;
    private TextView ciTitle;
    private TextView description;
    private TextView designer;
    private Button download;
    private RelativeLayout baseLayout;
    private LinearLayout barcodeChildLayout;
    private LinearLayout barcodeGroupDetailLayout;
    private TouchImageView detailImage;
    private RelativeLayout opacityLayout;
    private ImageView iconPicDetail;
    private ImageView imgPhone;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private TextView email;

    //Pagger
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    //Maps
    private LinearLayout layout_map;
    private GoogleMap googleMap;
    private double mLatitude;
    private double mLongitude;
    
    /**
     * Progress dialog created once in onCreate and reused for every scan; it is shown while
     * requests run and dismissed by the paths that end a scan.
     */
    private ProgressDialog pd;
    private ProgressDialog dialog;
    private int previousFingerPosition = 0;
    private int baseLayoutPosition = 0;
    private int defaultViewHeight;

    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    /**
     * Static, so one value is shared by every instance of this activity; only
     * checkNetworkAndGpsStatus sets it, true when GPS or network location is enabled.
     */
    private static boolean isProviderActive;
    /**
     * True while a scanned item with coordinates waits for the location listener to decide inside
     * or outside; cleared by that decision or by Cancel in the location settings dialog, and read
     * by onResume to pick the wait up again.
     */
    private boolean scanBarcodeOnProcess = false;

    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    private TextView phoneNumber;
    private TextView locationName;
    /**
     * Fields of the last decoded barcode after splitting on the pipe character.
     */
    private String[] separated;

    /**
     * First barcode field: "1" for a group code, "2" for a single icon.
     */
    private String ChildGroup;
    /**
     * Id for the single-icon detail request; set straight from the barcode for seq -3 and by
     * checkSequence otherwise.
     */
    private String CloudId = "";

    /**
     * Raw scanner text before decodeBarcode unwraps it.
     */
    String QRContents = "";

    /**
     * Compared with the resultCode, not the request code, in onActivityResult; its value 2 cannot
     * clash with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    private static int REQUEST_CLOUD_ICON = 2;
    private static int REQUEST_CLOUD_ICON_FROM_CHECK_LOCATION = 3;
    private static int REQUEST_CLOUD_ICON_FROM_CHECK_LOCATION_ERROR = 4;

    /**
     * These result fields go back to the caller through setResult under the keys ci_id, pic,
     * title_group, lat and long; detail replies fill them, and setVisibilityCI overwrites ci_id
     * and pic for the icon in the zoomed view.
     */
    private String resultCloudIconId = "";
    private String resultPicPath = "";
    private String resultCiLocation = "0";
    /**
     * Starts as null, so parsing it in onCreate throws and the map begins at 0,0.
     */
    private String resultCiLat;
    private String resultCiLong = "0";
    private String sPnumber;
    private String sDesigner;
    private String sTitle;
    private String sDescription;
    /**
     * Raw ownership flag from the detail reply; CiStatus turns "1" into isOwn true.
     */
    private String sIsOwn = "";
    /**
     * Decides whether the download button adds or removes; kept in step with the button by
     * CiStatus and onEventMainThread.
     */
    private Boolean isOwn = false;
    /**
     * Read from the config store in onCreate and sent with the detail, add and remove requests.
     */
    private String userId = "";
    /**
     * Letter of the selected tab, matching the Own, Top, New and Free titles in order.
     */
    private String pagePosition = "O";

    //Link Media
    private String fb;
    private String ig;
    private String twitter;
    private String website;
    /**
     * sEmail defaults to empty, while fb, ig, twitter and website have no default, so the setView
     * methods expect a detail reply to have set all of them before they compare against "".
     */
    private String sEmail="";

    //View Holder
    @InjectView(R.id.cloud_icon_detail_gridview) GridView gridViewCloudIcon;
    /**
     * Both grids are filled by ButterKnife.inject in onCreate; ButterKnife cannot assign private
     * fields, so these stay package-visible.
     */
    @InjectView(R.id.cloud_icon_detail_gridview_info) GridView gridViewCloudIconLinkInfo;
    private CloudIconGroupDetailAdapter CiDetailAdapter;
    private CloudIconDetailInfoAdapter CiLinkInfoAdapter;
    private CloudIconListVO CiListVO;
    private CloudIconListVO CiListLinkInfoVO;
    /**
     * Icons shown in gridViewCloudIcon; setCloudIconList and setViewCiGroupOneChild replace it
     * rather than append, and positionNow indexes into it.
     */
    private ArrayList<CloudIconListVO> CiList;
    private ArrayList<CloudIconListVO> CiLinkInfo;
    private Serializable escolas;

    /**
     * Index in CiList of the icon in the zoomed view; the iconPicDetail tap reads that item's
     * price status.
     */
    int positionNow = 0;

    //Cloud Icon Vo
    private CloudIconGroupVO cIGroupVO;

    //String barcode
    private String barcodeType = "";
    /**
     * Id from the scanned code, used for the group detail and icon list requests and passed to the
     * add and remove services.
     */
    private String barcodeId = "";
    /**
     * Set to "F" only on the single-icon detail path and copied into its one-item list.
     */
    private String sPriceStatus;
    /**
     * "F" marks a free group: its list items get status "F" and its download button stays hidden;
     * empty for a paid group.
     */
    private String barcodeGroupTypePrice = "";
    /**
     * Newest area circle; the location listener measures against its centre and radius.
     */
    private Circle mCircle;
    /**
     * Raw price, id and seq of the last scan, kept as strings before parsing.
     */
    private String price = "";
    private String id = "";
    private String seq = "";

    /**
     * Order matters here: views and the map are looked up before the listener and click handlers
     * that use them are attached, and the EventBus registration pairs with the unregister in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without Play Services there is no map, so the screen closes after the error dialog is
        // shown.
        if(!isGooglePlayServicesAvailable()){
            finish();
            return;
        }

        this.setContentView(R.layout.activity_main);
        // Fills the two @InjectView grids through the generated injector; it needs the layout set
        // on the line above.
        ButterKnife.inject(this);

        // Subscribes onEventMainThread to the results posted by the add and remove services.
        EventBus.getDefault().register(this);

        pic = (ImageView) findViewById(R.id.icon_pic);
        description = (TextView) findViewById(R.id.cloud_icon_desc);
        title = (TextView) findViewById(R.id.cloud_icon_title);
        designer = (TextView) findViewById(R.id.cloud_icon_designer);
        download = (Button) findViewById(R.id.cloud_download);

        baseLayout = (RelativeLayout) findViewById(R.id.base_popup_layout);
        barcodeChildLayout = (LinearLayout) findViewById(R.id.barcodeChildLayout);
        barcodeGroupDetailLayout = (LinearLayout) findViewById(R.id.barcodeGroupDetail);
        detailImage = (TouchImageView) findViewById(R.id.detail_image);

        opacityLayout = (RelativeLayout) findViewById(R.id.opacity_layout);
        iconPicDetail = (ImageView) findViewById(R.id.icon_pic_detail);

        ciTitle = (TextView) findViewById(R.id.cloud_icon_list_title);

        phoneNumber = (TextView) findViewById(R.id.cloud_icon_pnumber);
        phoneLayout = (LinearLayout) findViewById(R.id.cloud_icon_phone_layout);
        imgPhone = (ImageView) findViewById(R.id.cloud_icon_img_phone);

        emailLayout = (LinearLayout) findViewById(R.id.cloud_icon_email_layout);
        email = (TextView) findViewById(R.id.cloud_icon_email);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        layout_map = (LinearLayout) findViewById(R.id.layout_map);

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");

        // The map calls below assume initializeMap found a map; if getMap() returned null, each of
        // them throws.
        initializeMap();

        // Nothing in this class makes layout_map visible again, so the map works in the background
        // for the location check and the area circle.
        layout_map.setVisibility(View.GONE);

        // Changing map type
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // With the my-location layer on, the map reports position changes to the listener set
        // below.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.setMyLocationEnabled(true);

        // resultCiLat is still null at this point, so parsing throws and both coordinates stay
        // 0.0; the empty catch carries on with those values.
        try {
            mLatitude = Double.parseDouble(resultCiLat);
            mLongitude = Double.parseDouble(resultCiLong);
        } catch(Exception e1) {
        }

        try {
            // Draws a first circle at these coordinates so mCircle is set before any location
            // update reaches the listener.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 15));

            MarkerOptions markerOptions = new MarkerOptions();

            markerOptions.position(new LatLng(mLatitude, mLongitude));
            LatLng latLng = new LatLng(mLatitude, mLongitude);
            this.drawMarkerWithCircle(latLng);

            // Finishes every scan whose detail reply carried coordinates. The flag check makes it
            // act once per scan even though updates keep arriving, and only while a location
            // provider is on.
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Distance from the current location to the centre of the allowed area
                    float[] distance = new float[2];

                    Location.distanceBetween( location.getLatitude(), location.getLongitude(),
                            mCircle.getCenter().latitude, mCircle.getCenter().longitude, distance);

                    // Example: with the 100 m circle, a position 150 m from its centre gives
                    // distance[0] = 150 > 100, so the outside branch runs.
                    if( distance[0] > mCircle.getRadius()  ){
                        if(scanBarcodeOnProcess && isProviderActive) {
                            // For a group code, the out-of-area result also starts the remove
                            // service for this user and group.
                            if(barcodeType.equals("1")){
                                Intent intent = new Intent(context, RemoveCloudIconService.class);
                                intent.putExtra("user_id", userId);
                                intent.putExtra("ci_grp_id", barcodeId);
                                context.startService(intent);
                            }
                            pd.dismiss();
                            // Turning the layer off stops further location reports until a new
                            // detail reply turns it back on.
                            googleMap.setMyLocationEnabled(false);
                            scanBarcodeOnProcess = false;
                            String errorMessage = "You are outside area";
                            Style style = GFHelpers.errorStyle();
                            Crouton.makeText(CloudIconMainActivity.this, errorMessage, style).show();
                        }
                    } else {
                        if (scanBarcodeOnProcess && isProviderActive) {
                            pd.dismiss();

                            googleMap.setMyLocationEnabled(false);

                            scanBarcodeOnProcess = false;

                            // Type "2" is a single icon; any other type reaching here is a group.
                            if(barcodeType.equals("2")){
                                setViewCiGroupOneChild();
                            } else {
                                setViewCiGroupChild();
                            }

                            String errorMessage = "Scan barcode success !";
                            Style style = GFHelpers.successStyle();
                            Crouton.makeText(CloudIconMainActivity.this, errorMessage, style).show();
                        }
                    }
                }
            });
        } catch(Exception e1){
            e1.printStackTrace();
        }


        // 4 dp converted to pixels for the current screen, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        //Get user ID
        userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the Own tab triggers a refresh: since getItemPosition returns
                // POSITION_NONE, notifyDataSetChanged makes the pager re-create its pages.
                switch(position){
                    case 0:
                        pagePosition = "O";
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        pagePosition = "T";
                        break;
                    case 2:
                        pagePosition = "N";
                        break;
                    case 3:
                        pagePosition = "F";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Bind the tabs to the ViewPager
        tabs.setViewPager(pager);

        // Tapping the detail image returns the current result fields to the caller and closes this
        // screen.
        detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle conData = new Bundle();
                conData.putString("ci_id",resultCloudIconId);
                conData.putString("pic",resultPicPath);
                conData.putString("title_group", resultCiLocation);
                conData.putString("lat", resultCiLat);
                conData.putString("long", resultCiLong);

                Intent i = new Intent();
                i.putExtras(conData);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });



        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result of the add or remove service comes back as a CloudIconResponseVO
                // event and is handled in onEventMainThread, which updates the button and isOwn.
                if(isOwn){
                    Intent intent = new Intent(context, RemoveCloudIconService.class);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("ci_grp_id", barcodeId);
                    context.startService(intent);
                } else {
                    Intent intent = new Intent(context, AddCloudIconService.class);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("ci_grp_id", barcodeId);
                    context.startService(intent);
                }
            }
        });

        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the number first; Call dials it directly with ACTION_CALL, and any
                // exception from starting it, such as a refused call permission, ends in the
                // failure toast.
                AlertDialog alert = new AlertDialog.Builder(CloudIconMainActivity.this.context).setMessage(phoneNumber.getText().toString())
                        .setPositiveButton("Call", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                dialog1.dismiss();
                                try {
                                    String uri = "tel:" + CloudIconMainActivity.this.phoneNumber.getText().toString();

                                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

                                    startActivity(callIntent);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                dialog1.dismiss();
                            }
                        }).create();
                alert.show();
            }
        });


        opacityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the zoomed icon; a disabled overlay never calls this, which is how
                // setViewCiGroupOneChild keeps it open.
                opacityLayout.setVisibility(View.GONE);

            }
        });

        iconPicDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an icon whose price status is "F" can be returned; for others the tap does
                // nothing. The status is either "F" or the literal text "null" set in
                // setCloudIconList.
                if(CiList.get(positionNow).getPriceStatus().toString().equals("F")) {

                    Bundle conData = new Bundle();
                    conData.putString("ci_id", resultCloudIconId);
                    conData.putString("pic", resultPicPath);
                    conData.putString("title_group", resultCiLocation);
                    conData.putString("lat", resultCiLat);
                    conData.putString("long", resultCiLong);

                    Intent i = new Intent();
                    i.putExtras(conData);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });


    }
    /**
     * Request code 0 is the scanner started from the menu. Decoding and validation share one try,
     * so a bad Base64 payload, too few pipe-separated fields or a non-number all end in the scan
     * error message. A cancel shows the pager again only if a detail panel had made it invisible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    // Short 200 ms beep on the alarm stream to confirm the scan.
                    ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
                    toneGen1.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
                    QRContents = intent.getStringExtra("SCAN_RESULT");
                    intent.getStringExtra("SCAN_RESULT_FORMAT");

                    String strDecode = this.decodeBarcode(QRContents);
                    this.ValidateBarCode(strDecode);
                } catch(Exception e) {
                    String errorMessage = "Scan barcode error !";
                    Style style = GFHelpers.errorStyle();
                    Crouton.makeText(this, errorMessage, style).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                //Handle cancel
                if(pager.getVisibility() == View.INVISIBLE) {
                    pager.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == REQUEST_CLOUD_ICON) {
                String CloudIconId = intent.getStringExtra("ci_id");
                String picPath = intent.getStringExtra("pic");

                Bundle conData = new Bundle();
                conData.putString("ci_id",CloudIconId);
                conData.putString("pic",picPath);
                conData.putString("title_group", intent.getStringExtra("title_group"));
                conData.putString("lat", intent.getStringExtra("lat"));
                conData.putString("long", intent.getStringExtra("long"));

                Intent i = new Intent();
                i.putExtras(conData);

                setResult(Activity.RESULT_OK, i);
                this.finish();
            }

        } else {
            // Any other request code lands here and shows the same scan error.
            String errorMessage = "Scan barcode error !";
            Style style = GFHelpers.errorStyle();
            Crouton.makeText(this, errorMessage, style).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The SearchView is null when the item has no action view, so the hint and listener are
        // set only when it is present.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if(searchView != null){
            searchView.setQueryHint("Search Cloud Icon Group");
            searchView.setOnQueryTextListener(this);
        }

        return true;
    }


    /**
     * FEATURE_CAMERA stands for a rear-facing camera, which the toast in onOptionsItemSelected
     * names.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.scan_barcode:
                // Hides the previous detail panel before a new scan starts.
                baseLayout.setVisibility(View.GONE);
                if(isCameraAvailable()){
                    Intent qrCodeIntent = new Intent(this, CaptureActivity.class);
                    // Tells the scanner which screen started it; the result returns to
                    // onActivityResult under request code 0.
                    qrCodeIntent.putExtra("FromActivity", "CloudIconMainActivity");
                    startActivityForResult(qrCodeIntent, 0);
                } else {
                    Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
                }
                return true;
            // Consumed here; the search itself runs through the SearchView's query listener.
            case R.id.action_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Four fixed pages; the TITLES order must match the switch in getItem and the letters set in
     * onPageSelected.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "Own", "Top", "New", "Free"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }


        /**
         * Each fragment receives its own index; positions outside 0 to 3 would give null, which
         * getCount rules out.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch(position){
                case 0:
                    fragment = CloudIconOwnFragment.newInstance(position);
                    break;
                case 1:
                    fragment = TopIconFragment.newInstance(position);
                    break;
                case 2:
                    fragment = CloudIconNewFragment.newInstance(position);
                    break;
                case 3:
                    fragment = CloudIconFreeFragment.newInstance(position);
                    break;
            }

            return fragment;
        }

        /**
         * Reports every page as changed, so notifyDataSetChanged re-creates the pages instead of
         * keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * "1" means the user owns the group and the button becomes Remove; any other value, including
     * empty, gives Download. The button is always made visible here, so callers hide it afterwards
     * where needed.
     */
    private void CiStatus(String sisOwn){
        if(sisOwn.equals("1")) {
            isOwn = true;
            download.setVisibility(View.VISIBLE);
            download.setText("Remove");
            download.setTextColor(context.getResources().getColor(R.color.white));
            download.setBackgroundResource(R.drawable.rounded_blue_border_solid);
        }  else {
            isOwn = false;
            download.setVisibility(View.VISIBLE);
            download.setText("Download");
            download.setTextColor(context.getResources().getColor(R.color.white));
            download.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
        }
    }

    /**
     * Splits the decoded text on the pipe (the character class matches it literally). Group codes
     * carry price, id and seq; single codes carry id and seq. Example: "1|0|12|-1" is free group
     * 12 fetched at once, "1|5|12|3" is a paid group whose sequence 3 is checked first, and
     * "2|34|-3" fetches icon 34 directly. Too few fields or a non-number throws to the catch in
     * onActivityResult; a first field other than 1 or 2 changes nothing.
     */
    private void ValidateBarCode(String QrCode){

        separated = QrCode.split("[|]");
        ChildGroup = separated[0];

        if(ChildGroup.equals("1")) {
            pd.setMessage("Loading...");
            pd.show();

            barcodeType = ChildGroup;
            price = separated[1];
            id = separated[2];
            seq = separated[3];
            barcodeId = id;
            // Parsed before the price check, so a non-number seq fails even on the -1 and -2
            // paths.
            int iseq = Integer.parseInt(seq);

            //Check price
            int iprice = Integer.parseInt(price);
            // A positive price always goes through the sequence check and leaves the group
            // unmarked as free.
            if (iprice > 0) {
                barcodeGroupTypePrice = "";
                this.checkSequence(ChildGroup,id,iseq);
            } else if (iprice == 0) {
                // Both -2 and -1 mark a free group that needs no sequence check.
                if(seq.equals("-2")){
                    barcodeGroupTypePrice = "F";
                    this.getCiBarcodeDetailGroup(userId);
                }else if(seq.equals("-1")){
                    barcodeGroupTypePrice = "F";
                    this.getCiBarcodeDetailGroup(userId);
                } else if (iseq >= 0) {
                    this.checkSequence(ChildGroup,id,iseq);
                    // barcodeGroupTypePrice is read only by setCloudIconList and
                    // setViewCiGroupChild, at the end of the reply chain started on the line
                    // above.
                    barcodeGroupTypePrice = "F";
                }
            } else {
                String errorMessage = "Scan barcode error !";
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, errorMessage, style).show();
                pd.dismiss();
            }
        } else if(ChildGroup.equals("2")){
            pd.setMessage("Loading...");
            pd.show();

            barcodeType = ChildGroup;
            id = separated[1];
            seq = separated[2];
            int iseq = Integer.parseInt(seq);
            barcodeId = id;

            // -3 skips the sequence check for a single icon.
            if(iseq == -3) {
                CloudId = id;
                this.getCiBarcodeDetail(CloudId);
            } else if (iseq >= 0) {
                this.checkSequence(ChildGroup, id, iseq);
            } else {
                String errorMessage = "Scan barcode error !";
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, errorMessage, style).show();
                pd.dismiss();
            }
        }
    }

    /**
     * Builds the group request from the user id and barcodeId; when local validation answers
     * "9999" in is_success, its msg is shown and no server call is made.
     */
    private void getCiBarcodeDetailGroup(String userId){

        try {
            CloudIconGroupVO cIVO = new CloudIconGroupVO();
            cIVO.setUserId(userId);
            cIVO.setGroupId(barcodeId);

            CloudIconValidation CiValidation = new CloudIconValidation();
            HashMap<String,String> result = CiValidation.validate(cIVO);
            if("9999".equals(result.get("is_success"))){
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, result.get("msg").toString(), style).show();
            } else {
                this.dogetCiBarcodeDetailGroup(cIVO);
            }
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /**
     * Same as getCiBarcodeDetailGroup but for one icon, checked with validateId and sent with the
     * icon id.
     */
    private void getCiBarcodeDetail(String id){

        try {
            CloudIconBarcodeVO cIVO = new CloudIconBarcodeVO();
            cIVO.setId(id);
            cIVO.setUserId(userId);

            CloudIconValidation CiValidation = new CloudIconValidation();
            HashMap<String,String> result = CiValidation.validateId(cIVO);
            if("9999".equals(result.get("is_success"))){
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, result.get("msg").toString(), style).show();
            } else {
                this.dogetCiBarcodeDetail(cIVO);
            }
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
    }


    /**
     * execute calls the API with the VO given to execute(cIVO) and stores the reply in
     * outParameters[0]; postExecute casts its result to APIParam. A reply counts only when both
     * is_success and rc are "0".
     */
    private void dogetCiBarcodeDetail(CloudIconBarcodeVO cIVO){
        new GenericAsyncTask(new GenericAction(){

            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                CloudIconBarcodeVO ciVo = (CloudIconBarcodeVO)inParameters[0];

                APIParam apiParam = CloudIconHandler.getCiBarcodeDetail(ciVo);
                outParameters[0]  = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam)result;
                    if("0".equals(apiParam.get("is_success"))){
                        if("0".equals(apiParam.get("rc").toString())){
                            resultCloudIconId = apiParam.get("ci_id").toString();
                            resultPicPath = apiParam.get("pic").toString();

                            // If reading any of the three location fields throws, all three become
                            // empty, which sends the flow to the no-location branch below.
                            try {
                                resultCiLocation = apiParam.get("title_group").toString();
                                resultCiLat = apiParam.get("lat").toString();
                                resultCiLong = apiParam.get("long").toString();
                            } catch(Exception e) {
                                resultCiLocation = "";
                                resultCiLat = "";
                                resultCiLong = "";
                            }

                            sPnumber = apiParam.get("pnumber").toString();
                            sDesigner = apiParam.get("designer").toString();
                            sTitle = apiParam.get("title").toString();
                            sDescription = apiParam.get("dscp").toString();
                            sIsOwn = apiParam.get("is_own").toString();

                            //get social media
                            fb = apiParam.get("facebook").toString();
                            ig = apiParam.get("instagram").toString();
                            twitter = apiParam.get("twitter").toString();
                            website = apiParam.get("website").toString();
                            // On this path the single icon always gets status "F", so the
                            // zoomed-icon tap can return it.
                            sPriceStatus = "F";

                            sEmail = apiParam.get("email").toString();

                            // No coordinates: the icon shows at once. Otherwise the map moves to
                            // the place, a 100 m circle is drawn and the location layer is turned
                            // on, and the listener from onCreate opens the panel once the user's
                            // position is known to be inside.
                            if(resultCiLat.equals("") && resultCiLong.equals("")) {
                                setViewCiGroupOneChild();
                            } else {
                                scanBarcodeOnProcess = true;

                                // With no provider on, this dismisses the progress and offers the
                                // settings; the pager is shown again meanwhile.
                                checkNetworkAndGpsStatus();
                                if (!isProviderActive) {
                                    pager.setVisibility(View.VISIBLE);
                                }

                                // A coordinate that fails to parse leaves the previous mLatitude
                                // or mLongitude in place.
                                try {
                                    mLatitude = Double.parseDouble(resultCiLat);
                                    mLongitude = Double.parseDouble(resultCiLong);
                                } catch(Exception e1) {
                                }

                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 15));

                                MarkerOptions markerOptions = new MarkerOptions();

                                markerOptions.position(new LatLng(mLatitude, mLongitude));
                                LatLng latLng = new LatLng(mLatitude, mLongitude);
                                drawMarkerWithCircle(latLng);

                                googleMap.setMyLocationEnabled(true);
                            }
                        } else {
                            String errorMessage = "Scan barcode error !";
                            Style style = GFHelpers.errorStyle();
                            Crouton.makeText(CloudIconMainActivity.this, errorMessage, style).show();
                            pd.dismiss();
                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        Style style = GFHelpers.errorStyle();

                        pd.dismiss();
                    }
                } catch(Exception e) {
                    // Any exception while reading the reply, including a missing field, ends here.
                    System.out.println("Error: Connection unstable");
                }
            }
        }).execute(cIVO);
    }

    /**
     * Same flow as dogetCiBarcodeDetail but for a group: the returned id comes from ci_grp_id, no
     * price status is set, and the panel opens through setViewCiGroupChild.
     */
    private void dogetCiBarcodeDetailGroup(CloudIconGroupVO cIVO){
        new GenericAsyncTask(new GenericAction(){

            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                CloudIconGroupVO ciVo = (CloudIconGroupVO)inParameters[0];

                APIParam apiParam = CloudIconHandler.getDetail(ciVo);
                outParameters[0]  = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam)result;

                    if("0".equals(apiParam.get("is_success"))){

                        if("0".equals(apiParam.get("rc").toString())){

                            resultCloudIconId = apiParam.get("ci_grp_id").toString();
                            resultPicPath = apiParam.get("pic").toString();

                            try {
                                resultCiLocation = apiParam.get("title_group").toString();
                                resultCiLat = apiParam.get("lat").toString();
                                resultCiLong = apiParam.get("long").toString();
                            } catch(Exception e) {
                                resultCiLocation = "";
                                resultCiLat = "";
                                resultCiLong = "";
                            }

                            sPnumber = apiParam.get("pnumber").toString();
                            sDesigner = apiParam.get("designer").toString();
                            sTitle = apiParam.get("title").toString();
                            sDescription = apiParam.get("dscp").toString();
                            sIsOwn = apiParam.get("is_own").toString();

                            //get social media
                            fb = apiParam.get("facebook").toString();
                            ig = apiParam.get("instagram").toString();
                            twitter = apiParam.get("twitter").toString();
                            website = apiParam.get("website").toString();

                            sEmail = apiParam.get("email").toString();

                            if(resultCiLat.equals("") && resultCiLong.equals("")){
                                pd.show();
                                setViewCiGroupChild();
                            } else {
                                scanBarcodeOnProcess = true;

                                checkNetworkAndGpsStatus();
                                if (!isProviderActive) {
                                    pager.setVisibility(View.VISIBLE);
                                }

                                try {
                                    mLatitude = Double.parseDouble(resultCiLat);
                                    mLongitude = Double.parseDouble(resultCiLong);
                                } catch(Exception e1) {
                                }
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 15));

                                MarkerOptions markerOptions = new MarkerOptions();

                                markerOptions.position(new LatLng(mLatitude, mLongitude));
                                LatLng latLng = new LatLng(mLatitude, mLongitude);
                                drawMarkerWithCircle(latLng);

                                googleMap.setMyLocationEnabled(true);
                            }

                        } else {
                            String errorMessage = "Scan barcode error !";
                            Style style = GFHelpers.errorStyle();
                            Crouton.makeText(CloudIconMainActivity.this, errorMessage, style).show();
                            pd.dismiss();
                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        Style style = GFHelpers.errorStyle();

                        pd.dismiss();
                    }
                } catch(Exception e) {
                    System.out.println("Error: Connection unstable");
                }
            }
        }).execute(cIVO);
    }

    /**
     * Asks the server whether this sequence number is still valid before any detail is fetched.
     * CloudId is set here so that a valid single-icon reply can fetch its detail from
     * doCheckSequence.
     */
    private void checkSequence(String isGroup, String id, int iseq) {

        try {
            CloudIconBarcodeVO cIVO = new CloudIconBarcodeVO();
            cIVO.setIsGroup(isGroup);
            cIVO.setId(id);
            cIVO.setSeq("" + iseq);

            CloudId = cIVO.getId();

            // A fresh read of the stored user id; this local hides the field of the same name.
            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
            cIVO.setUserId(userId);

            CloudIconValidation CiValidation = new CloudIconValidation();
            HashMap<String,String> result = CiValidation.validate(cIVO);
            if("9999".equals(result.get("is_success"))){
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, result.get("msg").toString(), style).show();
            } else {
                this.doCheckSequence(cIVO);
            }
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /**
     * On is_valid "Y" it goes on to the detail request for the scanned type, group or single; any
     * other value shows the toast and ends the scan.
     */
    private void doCheckSequence(CloudIconBarcodeVO cIVO){
        new GenericAsyncTask(new GenericAction(){

            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                CloudIconBarcodeVO ciVo = (CloudIconBarcodeVO)inParameters[0];

                APIParam apiParam = CloudIconHandler.getCiCheckSequence(ciVo);
                outParameters[0]  = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam)result;
                    if("0".equals(apiParam.get("is_success"))){
                        if("0".equals(apiParam.get("rc").toString())){
                            if(apiParam.get("is_valid").toString().equals("Y")){
                                if(barcodeType.equals("1")){
                                    getCiBarcodeDetailGroup(userId);
                                } else if(barcodeType.equals("2")){
                                    getCiBarcodeDetail(CloudId);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Sequence sudah dipakai", Toast.LENGTH_LONG).show();
                                pd.dismiss();
                            }

                        } else {
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            Style style = GFHelpers.errorStyle();
                            pd.dismiss();

                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        Style style = GFHelpers.errorStyle();
                        pd.dismiss();
                    }
                } catch(Exception e) {
                    System.out.println("Error: Connection unstable");
                }
            }
        }).execute(cIVO);
    }

    /**
     * Loads the icons of a group; setViewCiGroupChild calls it with barcodeId.
     */
    private void getCiList(String groupId) {
        try {

            CloudIconListVO CiListVO = new CloudIconListVO();
            CiListVO.setGroupId(groupId);

            CloudIconValidation CiGroupValidation = new CloudIconValidation();
            HashMap<String,String> result  = CiGroupValidation.validate(CiListVO);
            if("9999".equals(result.get("is_success"))){
                GFHelpers.errorStyle();
            } else {
                this.doGetCiList(CiListVO);
            }

        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /**
     * A reply with is_success and rc both "0" is shown by doDisplayCiList; an error rc or a failed
     * request dismisses the progress dialog.
     */
    private void doGetCiList(CloudIconListVO CiListVO){
        new GenericAsyncTask(new GenericAction(){

            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                CloudIconListVO CiListVO = (CloudIconListVO)inParameters[0];

                APIParam apiParam = CloudIconHandler.getCiList(CiListVO);
                outParameters[0]  = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam)result;
                    if("0".equals(apiParam.get("is_success"))){
                        if("0".equals(apiParam.get("rc").toString())){

                            doDisplayCiList(apiParam);

                        } else {
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            Style style = GFHelpers.errorStyle();
                            pd.dismiss();

                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        Style style = GFHelpers.errorStyle();
                        pd.dismiss();
                    }
                } catch(Exception e) {
                    System.out.println("Error: Connection unstable");
                }
            }
        }).execute(CiListVO);
    }


    /**
     * ci_list holds the icons as a JSON array string; a parse error is logged and leaves the grid
     * as it was.
     */
    private void doDisplayCiList(APIParam apiParam){
        try {
            String CiListStr = apiParam.get("ci_list").toString();
            JSONArray jsonArr = new JSONArray(CiListStr);

            this.setCloudIconList(CiList, jsonArr, false);

        } catch(Exception e){
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Rebuilds CiList from scratch, one item per JSON object from its ci_id, pic and title; an
     * array of three objects gives three grid items. A missing key throws before the adapter is
     * set, so the grid keeps its previous contents. On success a new adapter goes onto
     * gridViewCloudIcon and the progress is dismissed.
     */
    private void setCloudIconList(ArrayList<CloudIconListVO> list, JSONArray jsonArr, boolean isNew){
        try {
            JSONObject ciJsonObj;
            CiListVO = null;
            CiList = new ArrayList<>();

            for (int i = 0; i < jsonArr.length(); i++) {
                CiListVO = new CloudIconListVO();

                ciJsonObj = jsonArr.getJSONObject(i);
                CiListVO.setCiId(ciJsonObj.getString("ci_id"));
                CiListVO.setPic(ciJsonObj.getString("pic"));
                CiListVO.setTitle(ciJsonObj.getString("title"));
                // Free groups mark each item "F"; paid groups store the text "null", which the
                // zoomed-icon tap refuses.
                if(barcodeGroupTypePrice.equals("F")){
                    CiListVO.setPriceStatus(barcodeGroupTypePrice);
                } else {
                    CiListVO.setPriceStatus("null");
                }
                CiListVO.setFromActivity("CloudIconMainActivity");
                CiList.add(CiListVO);

            }
            CiDetailAdapter = new CloudIconGroupDetailAdapter(this, CiList);
            gridViewCloudIcon.setAdapter(CiDetailAdapter);
            pd.dismiss();

        } catch(Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Every instance compares equal to any other ErjiActionBarActivity.
     */
    @Override
    public int compareTo(ErjiActionBarActivity another) {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the UI thread with the result of the add and remove services. The
     * message text decides the outcome, so these strings must match what the services post exactly.
     */
    public void onEventMainThread(final CloudIconResponseVO cloudIconResponseVO) {
        try {
            if(cloudIconResponseVO.getMsg().equals("Download success")){
                Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button text comes from the event, while isOwn and the background
                        // switch to the owned style so the next tap removes.
                        download.setText(cloudIconResponseVO.getBtnMsg().toString());
                        isOwn = true;
                        download.setTextColor(CloudIconMainActivity.this.context.getResources().getColor(R.color.white));
                        download.setBackgroundResource(R.drawable.rounded_blue_border_solid);
                        Toast.makeText(CloudIconMainActivity.this.getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } else if (cloudIconResponseVO.getMsg().equals("Download failed")) {
                Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
                // A failure only shows the message; the button and isOwn stay as they were.
                Toast.makeText(getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
            } else if (cloudIconResponseVO.getMsg().equals("Remove success")){
                Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        download.setText(cloudIconResponseVO.getBtnMsg().toString());
                        isOwn = false;
                        download.setTextColor(CloudIconMainActivity.this.context.getResources().getColor(R.color.white));
                        download.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
                        Toast.makeText(CloudIconMainActivity.this.getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } else if (cloudIconResponseVO.getMsg().equals("Remove failed")){
                Log.d("DEBUG",cloudIconResponseVO.getMsg().toString());
                Toast.makeText(getApplicationContext(), cloudIconResponseVO.getMsg().toString(), Toast.LENGTH_LONG).show();
            }
        } catch(Exception e1){
            Log.e("Error", e1.getMessage());
        }
    }

    /**
     * Opens the search screen with the query; returning false also lets the SearchView carry out
     * its default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent i = new Intent(this, SearchCloudIconGroupActivity.class);
        i.putExtra("query", query);
        startActivity(i);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Unwraps the scan in two Base64 rounds: the first result is read as UTF-8, its last 32
     * characters are dropped and the rest is decoded again. Example: a 72-character first result
     * leaves 40 characters for the second round. A first result shorter than 32 characters makes
     * substring throw, and invalid Base64 makes decode throw IllegalArgumentException; both reach
     * the scan error in onActivityResult.
     */
    public String decodeBarcode(String QRContents){
        byte [] data = Base64.decode(QRContents, Base64.DEFAULT);

        String QRContentsDecode = "";
        try {
            QRContentsDecode = new String(data,"UTF-8");
            data = Base64.decode(QRContentsDecode.substring(0,QRContentsDecode.length()-32), Base64.DEFAULT);
            QRContentsDecode = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return QRContentsDecode;
    }

    /**
     * Loads the chosen item's picture into the zoomed view, shows its title, makes its id and
     * picture the current result, and fades the overlay in; positionNow lets the zoomed-icon tap
     * check this item's price status.
     */
    public void setVisibilityCI(int position){

        Picasso.with(context)
                .load(CiList.get(position).getPic().toString())
                .placeholder(R.drawable.loading)
                .into(iconPicDetail);

        ciTitle.setText(CiList.get(position).getTitle().toString());
        resultCloudIconId = CiList.get(position).getCiId().toString();
        resultPicPath = CiList.get(position).getPic().toString();

        Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        opacityLayout.setAnimation(animFadein);
        iconPicDetail.setAnimation(animZoomin);

        opacityLayout.setVisibility(View.VISIBLE);
        positionNow = position;
    }

    /**
     * Fills the panel for one icon from the stored detail fields and opens its zoomed view
     * straight away. The download button is hidden after CiStatus shows it, the overlay is
     * disabled so a tap cannot close the zoomed icon, and the pager turns invisible until a later
     * scan is cancelled.
     */
    public void setViewCiGroupOneChild(){
        Picasso.with(context)
                .load(resultPicPath)
                .placeholder(R.drawable.progress_circle)
                .into(pic);
        designer.setText(sDesigner);
        title.setText(sTitle);
        description.setText(sDescription);
        CiStatus(sIsOwn);
        barcodeChildLayout.setVisibility(View.GONE);
        // Light grey background behind the detail panel.
        baseLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        baseLayout.setVisibility(View.VISIBLE);
        barcodeGroupDetailLayout.setVisibility(View.VISIBLE);
        download.setVisibility(View.GONE);

        phoneNumber.setText(sPnumber);
        // An empty phone number or e-mail hides its row.
        if(sPnumber.equals("")){
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        email.setText(sEmail);
        if(sEmail.equals("")){
            emailLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
        }

        //Link info Facebook, Instagram, Twitter and website
        CiListLinkInfoVO = null;
        // Only non-empty links are listed, in the order Facebook, Instagram, Twitter, website; a
        // reply with only a website gives a one-item grid.
        CiLinkInfo = new ArrayList<>();

        if(!fb.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(fb);
            CiListLinkInfoVO.setLinkInfoType("facebook");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        if(!ig.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(ig);
            CiListLinkInfoVO.setLinkInfoType("instagram");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        if(!twitter.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(twitter);
            CiListLinkInfoVO.setLinkInfoType("twitter");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        if(!website.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(website);
            CiListLinkInfoVO.setLinkInfoType("website");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        CiLinkInfoAdapter = new CloudIconDetailInfoAdapter(this, CiLinkInfo);
        gridViewCloudIconLinkInfo.setAdapter(CiLinkInfoAdapter);

        // A one-item CiList lets setVisibilityCI(0) and the zoomed-icon tap work as they do for a
        // group.
        CiListVO = null;
        CiList = new ArrayList<>();

        CiListVO = new CloudIconListVO();
        CiListVO.setCiId(resultCloudIconId);
        CiListVO.setPic(resultPicPath);
        CiListVO.setTitle(sTitle);
        CiListVO.setPriceStatus(sPriceStatus);
        CiList.add(CiListVO);

        CiDetailAdapter = new CloudIconGroupDetailAdapter(this, CiList);
        gridViewCloudIcon.setAdapter(CiDetailAdapter);

        setVisibilityCI(0);

        opacityLayout.setEnabled(false);

        pager.setVisibility(View.INVISIBLE);
        pd.dismiss();
    }

    /**
     * Fills the same panel for a group, then requests the group's icon list, which
     * setCloudIconList puts into the grid. For paid groups the download button stays visible so
     * the user can add or remove the group.
     */
    public void setViewCiGroupChild(){
        Picasso.with(context)
                .load(resultPicPath)
                .placeholder(R.drawable.progress_circle)
                .into(pic);

        designer.setText(sDesigner);
        title.setText(sTitle);
        description.setText(sDescription);
        CiStatus(sIsOwn);
        barcodeChildLayout.setVisibility(View.GONE);
        baseLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        baseLayout.setVisibility(View.VISIBLE);
        barcodeGroupDetailLayout.setVisibility(View.VISIBLE);
        // setViewCiGroupOneChild disables the overlay; a group's zoomed icon can be closed again.
        opacityLayout.setEnabled(true);

        if(barcodeGroupTypePrice.equals("F")){
            download.setVisibility(View.GONE);
        }

        phoneNumber.setText(sPnumber);
        if(sPnumber.equals("")){
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
        }

        email.setText(sEmail);
        if(sEmail.equals("")){
            emailLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
        }

        //Link info Facebook, Instagram, Twitter and website
        CiListLinkInfoVO = null;
        CiLinkInfo = new ArrayList<>();

        if(!fb.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(fb);
            CiListLinkInfoVO.setLinkInfoType("facebook");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        if(!ig.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(ig);
            CiListLinkInfoVO.setLinkInfoType("instagram");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        if(!twitter.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(twitter);
            CiListLinkInfoVO.setLinkInfoType("twitter");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        if(!website.equals("")) {
            CiListLinkInfoVO = new CloudIconListVO();
            CiListLinkInfoVO.setLinkInfo(website);
            CiListLinkInfoVO.setLinkInfoType("website");
            CiLinkInfo.add(CiListLinkInfoVO);
        }

        CiLinkInfoAdapter = new CloudIconDetailInfoAdapter(this, CiLinkInfo);
        gridViewCloudIconLinkInfo.setAdapter(CiLinkInfoAdapter);

        pager.setVisibility(View.INVISIBLE);
        this.getCiList(barcodeId);
        pd.dismiss();
    }

    /**
     * The three positive branches differ only in their log tag: the result is true when GPS or
     * network location is on. When neither is, the progress is dismissed and a dialog offers the
     * location settings; Cancel drops the pending location check, while Settings leaves it pending
     * for onResume.
     */
    public void checkNetworkAndGpsStatus(){
        //Internet and GPS
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            Log.v("-> ","GPS + NETWORK");
            isProviderActive = true;
        } else if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            Log.v("-> ","GPS");
            isProviderActive = true;
        } else if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Log.v("-> ","NETWORK");
            isProviderActive = true;
        } else {
            Log.v("-> ","DISCONNECT");
            isProviderActive = false;
        }

        //GPS
        if(isProviderActive){
            //do nothing
        } else {
            pd.dismiss();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("GPS is settings");
            alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            alertDialog.setIcon(R.drawable.ic_action_locate);
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    scanBarcodeOnProcess = false;
                    dialog.dismiss();
                }
            });
            alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * function to load map. If map is not created it will create it for you
     * */
    private void initializeMap() {
        // Looks the map up only once; later calls keep the existing instance.
        if (googleMap == null) {
            googleMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();


            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Não foi possível carregar o mapa", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    Marker mMarker;
    /**
     * Adds a 100 m circle and a marker at the position; earlier ones stay on the map and mCircle
     * now points to the newest. Colours are ARGB: 0xffff0000 is opaque red, 0x44ff0000 is red at
     * 68/255, about 27 percent opacity.
     */
    private void drawMarkerWithCircle(LatLng position){
        double radiusInMeters = 100.0;
        int strokeColor = 0xffff0000; //red outline
        int shadeColor = 0x44ff0000; //translucent red fill


        CircleOptions circleOptions = new CircleOptions().center(position).radius(radiusInMeters).fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(8);
        mCircle = googleMap.addCircle(circleOptions);

        MarkerOptions markerOptions = new MarkerOptions().position(position);
        mMarker = googleMap.addMarker(markerOptions);
    }

    /**
     * On failure the Play Services error dialog is shown under request code 0 before onCreate
     * finishes the activity.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    /**
     * Picks up a pending location check when the user comes back, for example from the settings
     * screen: if a provider is now on, the progress shows a new message until the location
     * listener dismisses it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(scanBarcodeOnProcess) {
            if(!isProviderActive) {
                checkNetworkAndGpsStatus();
                if(isProviderActive) {
                    pd.setMessage("Determine your location...");
                    pd.show();
                }
            }
        }
    }
}
