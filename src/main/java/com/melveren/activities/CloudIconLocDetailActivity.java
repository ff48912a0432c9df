/*
 * Shows one cloud icon and the place it is tied to. The launching intent's extras supply
 * coordinates, place name, picture URL and ids. If the coordinates parse as numbers the
 * map-and-icon layout stays, with a marker; if not, the no-location layout is shown instead.
 * Picasso loads the picture into both icon views once their containers are measured. When a group
 * id is present, a background request fetches the title and status, and both layouts' text is
 * filled in. Taps on an icon or description open CloudIconDetailActivity with the stored status,
 * which stays empty until that request has finished.
 */
package com.melveren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconGroupVO;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class CloudIconLocDetailActivity extends ErjiActionBarActivity {

    private TextView locationName;
    private RelativeLayout listcloud_container;
    private ImageView cloudIcon_no_loc, cloudIcon, searchCi, searchCi_no_loc;
    private GoogleMap googleMap;
    private TextView searchCloudIcon, cloud_icon_title_loc, cloud_icon_desc_loc, cloud_icon_title_no_loc, cloud_icon_desc_no_loc, searchCloudIcon_no_loc;
    private LinearLayout layout_map, layout_ci_with_loc, layout_ci_no_loc, layout_ci_desc_with_loc, layout_ci_desc_no_loc;
    private ProgressDialog pd;
    /**
     * Filled from the "ci_title" extra and shown as the description text once the detail request
     * succeeds.
     */
    private String cloudIconTitle = "";
    /**
     * Set only by doDisplayCloudDetailInfo from the response's "sts" value and forwarded by every
     * icon and description click handler, so a tap before the response arrives forwards "".
     */
    private String cloudIconStatus = "";
    /**
     * Picture URL; the empty string selects the default drawable and also disables the
     * click-through to the detail screen.
     */
    String cloudPic = "";

    /**
     * Holds the single marker added by initializeMap.
     */
    Marker mMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without Play Services there is no map, so the screen closes after the error dialog is
        // shown.
        if (!isGooglePlayServicesAvailable()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cloud_icon_loc_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listcloud_container = (RelativeLayout) findViewById(R.id.listcloud_container);
        cloudIcon = (ImageView) findViewById(R.id.cloudIcon);
        cloudIcon_no_loc = (ImageView) findViewById(R.id.cloudIcon_no_loc);
        searchCi = (ImageView) findViewById(R.id.searchCi);
        searchCi_no_loc = (ImageView) findViewById(R.id.searchCi_no_loc);
        locationName = (TextView) findViewById(R.id.locName);
        searchCloudIcon = (TextView) findViewById(R.id.searchCloudIcon);

        searchCloudIcon_no_loc = (TextView) findViewById(R.id.searchCloudIcon_no_loc);

        layout_ci_desc_with_loc = (LinearLayout) findViewById(R.id.layout_ci_desc_with_loc);
        layout_ci_desc_no_loc = (LinearLayout) findViewById(R.id.layout_ci_desc_no_loc);

        layout_map = (LinearLayout) findViewById(R.id.layout_map);

        cloud_icon_title_loc = (TextView) findViewById(R.id.cloud_icon_title_loc);
        cloud_icon_desc_loc = (TextView) findViewById(R.id.cloud_icon_desc_loc);

        cloud_icon_title_no_loc = (TextView) findViewById(R.id.cloud_icon_title_no_loc);
        cloud_icon_desc_no_loc = (TextView) findViewById(R.id.cloud_icon_desc_no_loc);


        layout_ci_with_loc = (LinearLayout) findViewById(R.id.layout_ci_with_loc);
        layout_ci_no_loc = (LinearLayout) findViewById(R.id.layout_ci_no_loc);

        changeActivityBackground(listcloud_container);

        Intent intent = getIntent();
        // Both coordinates arrive as strings; a missing or non-numeric value makes the parse below
        // fail, which switches the screen to its no-location layout.
        final String lat = intent.getStringExtra("lt");
        final String lng = intent.getStringExtra("ln");
        final String locStr = intent.getStringExtra("loc");

        cloudPic = intent.getStringExtra("cld_pic");
        final String cloudIconId = intent.getStringExtra("ci_id");

        final String FromActivity = intent.getStringExtra("FromActivity");
        setFromActivity(FromActivity);

        final String cloudIconGroupId = intent.getStringExtra("ci_grp_id");
        cloudIconTitle = intent.getStringExtra("ci_title");
        // The string comparison also handles a null FromActivity, which simply takes the visible
        // branch; INVISIBLE keeps the hidden shortcuts' space in the layout.
        if ("FromCloudSearchCI".equals(FromActivity)) {
            searchCi.setVisibility(View.INVISIBLE);
            searchCloudIcon.setVisibility(View.INVISIBLE);
            searchCi_no_loc.setVisibility(View.INVISIBLE);
            searchCloudIcon_no_loc.setVisibility(View.INVISIBLE);
        } else {
            searchCi.setVisibility(View.VISIBLE);
            searchCloudIcon.setVisibility(View.VISIBLE);
            searchCi_no_loc.setVisibility(View.VISIBLE);
            searchCloudIcon_no_loc.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a null extra into the text "null", so this test is true
        // only when a group id was passed. An id whose literal text is "null" counts as absent.
        if (!"null".equals(String.valueOf(getIntent().getStringExtra("ci_grp_id")))) {
            // The user id sent with the detail request is the value stored under the
            // KEY_FIRST_TIMER config entry of the session.
            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
            getDetailCloudIcon(cloudIconGroupId, userId);
        } else {
            // With no group id no request is made, so both layouts keep this fixed text and
            // cloudIconStatus stays "".
            cloud_icon_title_loc.setText("A plain cloud icon");
            cloud_icon_desc_loc.setText("When folks not attach any cloud icon");

            cloud_icon_title_no_loc.setText("A plain cloud icon");
            cloud_icon_desc_no_loc.setText("When folks not attach any cloud icon");
        }

        // Only an exact empty string picks the default image; an absent "cld_pic" extra leaves
        // cloudPic null and takes the else branch.
        if ("".equals(cloudPic)) {
            Picasso.with(CloudIconLocDetailActivity.this.context)
                    .load(R.drawable.default_cloud)
                    .into(cloudIcon);

            Picasso.with(CloudIconLocDetailActivity.this.context)
                    .load(R.drawable.default_cloud)
                    .into(cloudIcon_no_loc);
        } else {
            layout_ci_with_loc = (LinearLayout) findViewById(R.id.layout_ci_with_loc);
            layout_ci_no_loc = (LinearLayout) findViewById(R.id.layout_ci_no_loc);

            // Load the picture only once the container has been measured, so fit() has a size
            final ViewTreeObserver vto = layout_ci_with_loc.getViewTreeObserver();
            // The listener removes itself on the first layout pass, so the load is tried at most
            // once; if the no-location branch below has set this layout GONE, it measures 0 by 0
            // and the hidden icon is never loaded.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // This field of the anonymous listener shadows the activity field of the same name
                // and is looked up again when the listener is created.
                LinearLayout layout_ci_with_loc = (LinearLayout) findViewById(R.id.layout_ci_with_loc);

                @Override
                public void onGlobalLayout() {
                    layout_ci_with_loc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = layout_ci_with_loc.getMeasuredWidth();
                    int height = layout_ci_with_loc.getMeasuredHeight();

                    // fit() needs a target with a nonzero size, so a zero-sized container skips
                    // the load entirely.
                    if (width > 0 && height > 0) {
                        Picasso.with(CloudIconLocDetailActivity.this.context)
                                .load(cloudPic)
                                .fit()
                                .centerInside()
                                .into(cloudIcon);
                    }

                }
            });

            // Same one-shot, measure-then-load logic for the icon in the no-location layout.
            final ViewTreeObserver vto2 = layout_ci_no_loc.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                LinearLayout layout_ci_no_loc = (LinearLayout) findViewById(R.id.layout_ci_no_loc);

                @Override
                public void onGlobalLayout() {
                    layout_ci_no_loc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = layout_ci_no_loc.getMeasuredWidth();
                    int height = layout_ci_no_loc.getMeasuredHeight();

                    if (width > 0 && height > 0) {
                        Picasso.with(CloudIconLocDetailActivity.this.context)
                                .load(cloudPic)
                                .fit()
                                .centerInside()
                                .into(cloudIcon_no_loc);
                    }

                }
            });


        }
        // Each value keeps 0.0 unless its own parse succeeds. For example, lat "1.5" and lng "x"
        // leave dlat 1.5 and dlong 0.0, while a null string fails on the first parse, so both stay
        // 0.0.
        double dlat = 0.0, dlong = 0.0;
        try {
            dlat = Double.parseDouble(lat);
            dlong = Double.parseDouble(lng);

        } catch (Exception e) {
            // A parse failure, whether from null or from non-numeric text, shows the no-location
            // panels and removes the map and the located icon from the layout.
            layout_ci_desc_no_loc.setVisibility(View.VISIBLE);
            layout_ci_no_loc.setVisibility(View.VISIBLE);

            layout_ci_desc_with_loc.setVisibility(View.GONE);
            layout_map.setVisibility(View.GONE);
            layout_ci_with_loc.setVisibility(View.GONE);
        }

        final double latitude = dlat;
        final double longitude = dlong;

        locationName.setText(locStr);

        // Both search shortcuts open SearchCloudIconActivity with the "ci_id" extra passed
        // straight through.
        searchCi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CloudIconLocDetailActivity.this, SearchCloudIconActivity.class);
                i.putExtra("ci_id", cloudIconId);
                startActivity(i);
            }
        });

        searchCi_no_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CloudIconLocDetailActivity.this, SearchCloudIconActivity.class);
                i.putExtra("ci_id", cloudIconId);
                startActivity(i);
            }
        });

        // The group id is read again from the intent; the screen opens only when cloudPic is not
        // exactly "", so a null cloudPic still opens it.
        cloudIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CloudIconLocDetailActivity.this, CloudIconDetailActivity.class);
                i.putExtra("ci_grp_id", getIntent().getStringExtra("ci_grp_id"));
                i.putExtra("sts", cloudIconStatus);

                if (!"".equals(cloudPic)) {
                    startActivity(i);
                }
            }
        });

        cloudIcon_no_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CloudIconLocDetailActivity.this, CloudIconDetailActivity.class);
                i.putExtra("ci_grp_id", getIntent().getStringExtra("ci_grp_id"));
                i.putExtra("sts", cloudIconStatus);

                if (!"".equals(cloudPic)) {
                    startActivity(i);
                }

            }
        });

        // The description panels navigate exactly like the icons, so a tap anywhere on the icon
        // area behaves the same way.
        layout_ci_desc_no_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CloudIconLocDetailActivity.this, CloudIconDetailActivity.class);
                i.putExtra("ci_grp_id", getIntent().getStringExtra("ci_grp_id"));
                i.putExtra("sts", cloudIconStatus);

                if (!"".equals(cloudPic)) {
                    startActivity(i);
                }
            }
        });

        layout_ci_desc_with_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CloudIconLocDetailActivity.this, CloudIconDetailActivity.class);
                i.putExtra("ci_grp_id", getIntent().getStringExtra("ci_grp_id"));
                i.putExtra("sts", cloudIconStatus);

                if (!"".equals(cloudPic)) {
                    startActivity(i);
                }
            }
        });

        // The map is set up even after a parse failure, using the 0.0 defaults, although its
        // layout is hidden; any exception from the map setup is printed and the screen stays open.
        try {
            initializeMap(latitude, longitude, locStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body only while googleMap is null, so repeated calls do not stack markers. It takes
     * the map from the R.id.map fragment, adds one marker whose title and snippet are both locStr,
     * and animates to zoom level 16.
     */
    private void initializeMap(double lati, double lon, String locStr) {
        if (googleMap == null) {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

            LatLng loc = new LatLng(lati, lon);
            mMarker = googleMap.addMarker(new MarkerOptions()
                    .position(loc).title(locStr)
                    .snippet(locStr));

            // check if map is created successfully or not
            if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16f));

                if (googleMap == null) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes this screen directly, without any extra back-navigation handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; for any other code it shows Play Services'
     * own error dialog (request code 0) before returning false.
     */
    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
            return false;
        }
    }

    /**
     * Every instance compares equal to any other activity.
     */
    @Override
    public int compareTo(ErjiActionBarActivity friendActivity) {
        return 0;
    }

    /**
     * Validates the group and user ids before any network work. When validation sets is_success to
     * "9999", its message is shown as an error Crouton and nothing is fetched. Otherwise the
     * progress dialog is created before doGetDetail runs, because postExecute dismisses pd.
     */
    private void getDetailCloudIcon(String cloudIconGroupId, String userId) {
        try {
            CloudIconGroupVO cIGroupVO = new CloudIconGroupVO();
            cIGroupVO.setGroupId(cloudIconGroupId);
            cIGroupVO.setUserId(userId);

            CloudIconValidation CiValidation = new CloudIconValidation();
            HashMap<String, String> result = CiValidation.validate(cIGroupVO);
            if ("9999".equals(result.get("is_success"))) {
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(this, result.get("msg").toString(), style).show();
                return;
            } else {
                pd = new ProgressDialog(this);
                pd.setMessage("Loading...");
                pd.show();
                doGetDetail(cIGroupVO);
            }

        } catch (Exception ex) {
            System.out.println("Error: " + ex.getMessage());
        }
    }

    private void doGetDetail(CloudIconGroupVO cIGroupVO) {
        // execute takes the VO passed to execute(cIGroupVO) from inParameters[0] and stores the
        // handler's APIParam in outParameters[0]; postExecute casts its result to APIParam.
        new GenericAsyncTask(new GenericAction() {

            @Override
            public void execute(Object[] inParameters, final Object[] outParameters) {
                CloudIconGroupVO cIGroupVO = (CloudIconGroupVO) inParameters[0];
                final APIParam apiParam = CloudIconHandler.getDetail(cIGroupVO);
                outParameters[0] = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam) result;
                    // Success needs two checks: is_success "0" means the call went through, and rc
                    // "0" means the server accepted it. Each outcome dismisses the dialog.
                    if ("0".equals(apiParam.get("is_success"))) {
                        if ("0".equals(apiParam.get("rc").toString())) {
                            doDisplayCloudDetailInfo(apiParam);
                            pd.dismiss();
                        } else {
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            GFHelpers.errorStyle();
                            pd.dismiss();
                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        GFHelpers.errorStyle();
                        pd.dismiss();
                    }
                } catch (Exception ex) {
                    System.out.println("Error: Connection unstable");
                }
            }
        }).execute(cIGroupVO);
    }


    /**
     * Both layouts get the response's "title" as their title and the "ci_title" extra as their
     * description. A missing key throws partway through and is only logged, so values set before
     * it stay. For example, a missing "sts" leaves the titles shown but cloudIconStatus at "".
     */
    private void doDisplayCloudDetailInfo(APIParam apiParam) {
        try {

            cloud_icon_title_loc.setText(apiParam.get("title").toString());
            cloud_icon_desc_loc.setText(cloudIconTitle);

            cloud_icon_title_no_loc.setText(apiParam.get("title").toString());
            cloud_icon_desc_no_loc.setText(cloudIconTitle);
            cloudIconStatus = apiParam.get("sts").toString();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
    }


    /**
     * Returning true makes the inflated R.menu.friend items appear in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.friend, menu);
        return true;
    }


}
