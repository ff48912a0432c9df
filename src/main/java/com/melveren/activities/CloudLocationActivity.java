/*
 * Searches venues for the typed text near the device's last known fix and lets the user pick one.
 * doSearch fills a CloudLocationVO and runs CloudLocationHandler.get in a GenericAsyncTask behind
 * a progress dialog. postExecute then refills venueList, the list the SimpleAdapter was built on.
 * The item click reads back from that same list by position, so rows must stay in list order.
 */
package com.melveren.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudLocationHandler;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.CloudLocationVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Venue picker: searches Foursquare venues near the device's last known location and returns the
 * tapped one as the extras "loc" (name), "lt" and "ln".
 */
public class CloudLocationActivity extends ErjiActionBarActivity {

	@InjectView(R.id.search_btn)
	ImageView searchBtn;
	@InjectView(R.id.search)
	EditText search;
	@InjectView(R.id.list)
	ListView lv;
	/**
	 * Rows are keyed by the Constants names that the adapter and click handler use. The list is
	 * cleared and refilled in place, never replaced, because the adapter keeps this exact list.
	 */
	ArrayList<HashMap<String, String>> venueList;
	SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_location);
		ButterKnife.inject(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		venueList = new ArrayList<HashMap<String, String>>();
		// Only name and address are displayed, in text1 and text2. Latitude and longitude ride
		// along in each row for the click handler.
		adapter = new SimpleAdapter(this, venueList, android.R.layout.simple_list_item_2,
				new String[] { Constants.FOURSQUARE_NAME, Constants.FOURSQUARE_ADDRESS },
				new int[] { android.R.id.text1, android.R.id.text2 });
		lv.setAdapter(adapter);

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is sent as is, so an empty query still starts a search.
				doSearch(search.getText().toString().trim());
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight into venueList because the adapter shows it unchanged.
				HashMap<String, String> venue = venueList.get(position);
				Intent data = new Intent();
				data.putExtra("loc", venue.get(Constants.FOURSQUARE_NAME));
				data.putExtra("lt", venue.get(Constants.FOURSQUARE_LATITUDE));
				data.putExtra("ln", venue.get(Constants.FOURSQUARE_LONGITUDE));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void doSearch(String query) {
		CloudLocationVO locationVO = new CloudLocationVO();
		locationVO.setClientId(Constants.CLIENT_ID);
		locationVO.setClientSecret(Constants.CLIENT_SECRET);
		locationVO.setVersion("20140806");
		// Blank coordinates stay in place when no last-known fix exists.
		locationVO.setLatitude("");
		locationVO.setLongitude("");
		locationVO.setQuery(query);
		Location location = lastKnownLocation();
		if (location != null) {
			// Concatenating with "" turns the double into text, e.g. 37.5 becomes "37.5".
			locationVO.setLatitude(location.getLatitude() + "");
			locationVO.setLongitude(location.getLongitude() + "");
		}

		final ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage("Loading...");
		pdialog.show();
		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				// Foursquare replies carry no rc.
				outParameters[0] = CloudLocationHandler.get((CloudLocationVO) inParameters[0]);
			}

			@Override
			public void postExecute(Object result) {
				pdialog.dismiss();
				// Cleared first, so an error reply or a parse failure ends with an empty list
				// rather than the last search's rows.
				venueList.clear();
				try {
					APIParam apiParam = (APIParam) result;
					// Returning here still runs the finally block, so the cleared list is shown,
					// but the no-location message below is skipped.
					if (!"0".equals(apiParam.get("is_success"))) {
						Crouton.makeText(CloudLocationActivity.this, GFHelpers.errorMessage("9999"),
								GFHelpers.errorStyle()).show();
						return;
					}
					JSONArray venues = new JSONObject(apiParam.get("response").toString())
							.getJSONArray(Constants.FOURSQUARE_VENUES);
					for (int i = 0; i < venues.length(); i++) {
						JSONObject venue = venues.getJSONObject(i);
						// getJSONObject and getString throw when location or name is missing,
						// which ends the loop; rows already added stay. Address and coordinates
						// use optString and come back as "" when absent.
						JSONObject loc = venue.getJSONObject(Constants.FOURSQUARE_LOCATION);
						HashMap<String, String> row = new HashMap<String, String>();
						row.put(Constants.FOURSQUARE_NAME, venue.getString(Constants.FOURSQUARE_NAME));
						row.put(Constants.FOURSQUARE_ADDRESS, loc.optString(Constants.FOURSQUARE_ADDRESS));
						row.put(Constants.FOURSQUARE_LATITUDE, loc.optString(Constants.FOURSQUARE_LATITUDE));
						row.put(Constants.FOURSQUARE_LONGITUDE, loc.optString(Constants.FOURSQUARE_LONGITUDE));
						venueList.add(row);
					}
				} catch (Exception e) {
					Log.e("Error", e.getMessage() + " ");
				} finally {
					// Runs on success, early return and exception alike, so the list view always
					// matches venueList.
					adapter.notifyDataSetChanged();
				}
				// Reached after zero venues or a parse failure.
				if (venueList.isEmpty()) {
					Crouton.makeText(CloudLocationActivity.this, "There is no location found !",
							GFHelpers.errorStyle()).show();
				}
			}
		}).execute(locationVO);
	}

	/**
	 * The last known fix, GPS first, then network; null when there is none or no permission.
	 */
	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried before network, and the first non-null fix wins.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// getLastKnownLocation can throw, for example without permission or for an unknown
			// provider. Catching per provider lets the second one still be tried.
			try {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage() + " ");
			}
		}
		return null;
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Every instance compares equal to any other activity.
		return 0;
	}
}
