/*
 * Hosts a two-tab search screen and a barcode lookup that shows the scanned cloud icon in a popup
 * over the tabs. A submitted query goes into a field that MyPagerAdapter.getItem passes to each
 * fragment it builds. Scanning starts CaptureActivity. onActivityResult decodes the text, and
 * ValidateBarCode splits it and picks the single-icon path (getCiBarcodeDetail) or the group path
 * (getCiBarcodeDetailGroup, then getCiList). Each path checks its value object locally, runs the
 * API call through GenericAsyncTask and fills the shared popup views and grids in postExecute. The
 * ProgressDialog pd is shown by ValidateBarCode and dismissed by the step that ends the chain, and
 * resultCloudIconId is the id the useCi button passes on.
 */
package com.melveren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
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
import android.view.MenuInflater;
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
import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconDetailInfoAdapter;
import com.fenvilia.adapters.CloudIconGroupDetailAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.fragment.SearchCloudIconFragment;
import com.fenvilia.fragment.SearchFriendFragment;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.TouchImageView;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconBarcodeVO;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconListVO;
import com.google.zxing.client.android.CaptureActivity;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SearchView.OnQueryTextListener so the action-bar SearchView set up in
 * onCreateOptionsMenu reports its text here.
 */
public class SearchMainActivity extends ErjiActionBarActivity implements SearchView.OnQueryTextListener {
	/**
	 * Last submitted search text. It is null until the first submit and is read by
	 * MyPagerAdapter.getItem when it builds a page.
	 */
	public String query = null;
	@InjectView(R.id.cloud_icon_detail_gridview) GridView gridViewCloudIcon;
	@InjectView(R.id.cloud_icon_detail_gridview_info) GridView gridViewCloudIconLinkInfo;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private MenuItem searchItem;
	private SearchView searchView;
	private PagerSlidingTabStrip tabs;
	/**
	 * One-letter code of the selected tab, set in onPageSelected: "O" for position 0, "T" for 1,
	 * "N" for 2 and "F" for 3.
	 */
	private String pagePosition = "O";
	/**
	 * Index of the last selected page among positions 0 and 1; onQueryTextSubmit hands it to the
	 * adapter.
	 */
	private int mainpos;
	private static int REQUEST_CLOUD_ICON = 2;
	/**
	 * Created and shown in ValidateBarCode; the scan callbacks dismiss it where their chain stops.
	 */
	private ProgressDialog pd;
	/**
	 * Raw text returned by the scanner, before decodeBarcode runs on it.
	 */
	String QRContents = "";
	/**
	 * Id sent as the "ci_id" extra by useCi. A single-icon scan stores the response's "ci_id" and
	 * a group scan stores "ci_grp_id". setVisibilityCI overwrites it with the id of the item it
	 * shows.
	 */
	private String resultCloudIconId = "";
	private String resultPicPath = "";
	
	private ImageView pic;
	private TextView description;
	private TextView title;
	private TextView designer;
	private Button download;
	
	private RelativeLayout opacityLayout;
	private ImageView iconPicDetail;
	private TextView ciTitle;
	
	private RelativeLayout baseLayout;
	private LinearLayout barcodeChildLayout;
	private LinearLayout barcodeGroupDetailLayout;
	
	private CloudIconListVO CiListVO;
	/**
	 * Items shown in gridViewCloudIcon: one entry after a single-icon scan, or the group's list
	 * after setCloudIconList. setVisibilityCI reads an entry from it by index.
	 */
	private ArrayList<CloudIconListVO> CiList;
	private CloudIconGroupDetailAdapter CiDetailAdapter;
	
	private CloudIconListVO CiListLinkInfoVO;
	/**
	 * Social and website links of the scanned icon, one entry per non-empty link.
	 */
	private ArrayList<CloudIconListVO> CiLinkInfo;
	private CloudIconDetailInfoAdapter CiLinkInfoAdapter;
	
	/**
	 * "1" for a group barcode or "2" for a single icon, set by ValidateBarCode.
	 */
	private String barcodeType = "";
	/**
	 * Id read from the barcode. The group lookups use it as the group id, so ValidateBarCode must
	 * set it before they run.
	 */
	private String barcodeId = "";
	
	private String CloudId = "";
	
	private TouchImageView detailImage;
	private Button useCi;
	
	private TextView phoneNumber;
	private LinearLayout phoneLayout;
	private ImageView imgPhone;
	private String sPnumber;
	private TextView email;
	private LinearLayout emailLayout;
	private String sEmail = "";
	private String sIsOwn = "";
	/**
	 * Set by CiStatus; it is true only when the API's is_own value is "1".
	 */
	private Boolean isOwn = false;
	
	/**
	 * Index of the entry last opened by setVisibilityCI.
	 */
	int positionNow = 0;
	/**
	 * Value of the config row "KEY_FIRST_TIMER", sent as the user id in group lookups.
	 */
	private String userId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search);
		// Must follow setContentView, since the injector looks the grid views up in the inflated
		// layout.
		ButterKnife.inject(this);
		
		pic = (ImageView) findViewById(R.id.icon_pic);
		description = (TextView) findViewById(R.id.cloud_icon_desc);
		title = (TextView) findViewById(R.id.cloud_icon_title);
		designer = (TextView) findViewById(R.id.cloud_icon_designer);
		download = (Button) findViewById(R.id.cloud_download);
		
		opacityLayout = (RelativeLayout) findViewById(R.id.opacity_layout);
		iconPicDetail = (ImageView) findViewById(R.id.icon_pic_detail);
		ciTitle = (TextView) findViewById(R.id.cloud_icon_list_title);
		
		phoneNumber = (TextView) findViewById(R.id.cloud_icon_pnumber);
		phoneLayout = (LinearLayout) findViewById(R.id.cloud_icon_phone_layout);
		imgPhone = (ImageView) findViewById(R.id.cloud_icon_img_phone);
		
		baseLayout = (RelativeLayout) findViewById(R.id.base_popup_layout);
		barcodeChildLayout = (LinearLayout) findViewById(R.id.barcodeChildLayout);
		barcodeGroupDetailLayout = (LinearLayout) findViewById(R.id.barcodeGroupDetail);
		
		detailImage = (TouchImageView) findViewById(R.id.detail_image);
		useCi = (Button) findViewById(R.id.useCi);
		
		emailLayout = (LinearLayout) findViewById(R.id.cloud_icon_email_layout);
		email = (TextView) findViewById(R.id.cloud_icon_email);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		
		pager.setAdapter(adapter);
		
		// Loaded once here; getCiBarcodeDetailGroup later sends it unchanged.
		userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		
		// Converts 4 dp to pixels for this screen. At density 2.0 this gives 8 px; at density 1.33
		// it gives 5.32, which the int cast cuts to 5.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		// Only positions 0 and 1 update mainpos and the query hint, and the adapter creates only
		// those two pages.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						pagePosition = "O";
						mainpos = position;
						// searchView is assigned in onCreateOptionsMenu, so this relies on the
						// menu existing before the first page change.
						searchView.setQueryHint("Search Folks");
						break;
					case 1:
						pagePosition = "T";
						mainpos = position;
						searchView.setQueryHint("Search CloudIcon");
						break;
					case 2:
						pagePosition = "N";
						break;
					case 3:
						pagePosition = "F";
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Ties the strip to the pager, so its tabs show MyPagerAdapter's titles and follow page
		// changes.
		tabs.setViewPager(pager);
		
		// Opens whatever id resultCloudIconId holds at click time and tags the start with
		// FromActivity set to "FromSearch".
		useCi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SearchMainActivity.this, SearchCloudIconActivity.class);
				i.putExtra("ci_id", resultCloudIconId);
				i.putExtra("FromActivity", "FromSearch");
				startActivity(i);
			}
		});
		
		// Tapping the dim overlay closes it. This fires only while the overlay is enabled, and
		// each scan path sets that differently.
		opacityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				opacityLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Always returns 0, so every instance compares equal to any other ErjiActionBarActivity.
	 */
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}
	
	@Override
	public boolean onQueryTextSubmit(String s) {
		// Stored before notifyDataSetChanged, so any page the adapter builds afterwards gets the
		// new text through getItem.
		query = s;
		adapter.getItem(mainpos);
		adapter.notifyDataSetChanged();
		// Returning false leaves the SearchView to run its default submit handling.
		return false;
	}
	
	@Override
	public boolean onQueryTextChange(String s) {
		// Typing is ignored; only submitted text reaches the pages.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back never runs the default handling. It always moves to CloudActivity through the
		// inherited moveToActivity helper.
		moveToActivity(CloudActivity.class, "", 0);
	}
	
	/**
	 * Builds a SearchFriendFragment at position 0 and a SearchCloudIconFragment at position 1,
	 * each from its position and the current query.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Its length fixes the page count at two, which keeps getItem and getPageTitle in range.
		 */
		private final String[] TITLES = {"Folks", "Cloud Icon"};
		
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
		
		@Override
		public Fragment getItem(int position) {
			// Stays null for any position other than 0 or 1; getCount keeps callers within those
			// two.
			Fragment frag = null;
			switch (position) {
				case 0:
					frag = SearchFriendFragment.newInstance(position, query);
					break;
				case 1:
					frag = SearchCloudIconFragment.newInstance(position, query);
					break;
			}
			return frag;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Forces the pages to be recreated on notifyDataSetChanged
			return POSITION_NONE;
		}
	}
	
	// To detect from camera class
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the one onOptionsItemSelected uses for CaptureActivity. Any other code
		// reports a scan error. Code 0 with a result other than RESULT_OK, such as a cancelled
		// scan, does nothing.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				try {
					// Plays a 200 ms alert tone at maximum volume to confirm the scan.
					ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
					toneGen1.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
					QRContents = intent.getStringExtra("SCAN_RESULT");
					intent.getStringExtra("SCAN_RESULT_FORMAT");
					
					// Any failure while decoding or splitting lands in the catch below and shows
					// the same error message. This covers bad Base64, a too-short text, too few
					// fields and a non-numeric number.
					String QRContentsDecode = decodeBarcode(QRContents);
					ValidateBarCode(QRContentsDecode);
				} catch (Exception ex) {
					String errorMessage = "Scan barcode error !";
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(this, errorMessage, style).show();
				}
			}
		} else {
			String errorMessage = "Scan barcode error !";
			Style style = GFHelpers.errorStyle();
			Crouton.makeText(this, errorMessage, style).show();
		}
	}
	
	/**
	 * Decodes in two rounds. The scanned text is Base64-decoded as UTF-8, the last 32 characters
	 * of that result are dropped, and the rest is Base64-decoded again.
	 */
	public String decodeBarcode(String QRContents) {
		byte[] data = Base64.decode(QRContents, Base64.DEFAULT);
		String QRContentsDecode = "";
		try {
			QRContentsDecode = new String(data, "UTF-8");
			
			// A first result of 40 characters leaves 8 characters for the second decode. A result
			// shorter than 32 characters makes substring throw. That exception, like an
			// IllegalArgumentException from bad Base64, is not caught here and goes to the caller.
			data = Base64.decode(QRContentsDecode.substring(0, QRContentsDecode.length() - 32), Base64.DEFAULT);
			QRContentsDecode = new String(data, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return QRContentsDecode;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_friend, menu);
		
		// The SearchView comes from the action_search item's action view and gets this activity as
		// its listener.
		searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Starts with the hint of page 0, the page shown first.
		searchView.setQueryHint("Search Folks");
		
		if (searchView != null) {
			searchView.setOnQueryTextListener(this);
		}
		return true;
	}
	
	/**
	 * True when the device reports the rear-facing camera feature.
	 */
	public boolean isCameraAvailable() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.scan_barcode:
				// Request code 0 here is what onActivityResult checks for.
				if (isCameraAvailable()) {
					Intent myIntent = new Intent(this, CaptureActivity.class);
					myIntent.putExtra("FromActivity", "SearchMainActivity");
					startActivityForResult(myIntent, 0);
				} else {
					Toast toast = Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case R.id.action_search:
				// The search item returns true without further action; its SearchView takes the
				// input.
				break;
			default:
				// Other items go to the inherited handler, and its result is returned.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * Any value other than "1", including an empty string, counts as not owned and gets the
	 * "Download" style. Both branches make the button visible.
	 */
	private void CiStatus(String sisOwn) {
		if (sisOwn.equals("1")) {
			isOwn = true;
			download.setVisibility(View.VISIBLE);
			download.setText("Remove");
			download.setTextColor(context.getResources().getColor(R.color.white));
			download.setBackgroundResource(R.drawable.rounded_blue_border_solid);
		} else {
			isOwn = false;
			download.setVisibility(View.VISIBLE);
			download.setText("Download");
			download.setTextColor(context.getResources().getColor(R.color.white));
			download.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
		}
	}
	
	/**
	 * The first field of the decoded text picks the path. "1|500|G7|3" is a group barcode with
	 * price 500, id "G7" and sequence 3, and its lookup runs with userId. "2|C9|4" is a single
	 * icon with id "C9" and sequence 4. Any other first field shows "Invalid search" and closes
	 * the dialog.
	 */
	private void ValidateBarCode(String QrCode) {
		pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		
		// The brackets make '|' a literal character. A bare | in a regex matches the empty string,
		// which would split between every character.
		String[] separated = QrCode.split("[|]");
		String ChildGroup = separated[0];
		String id;
		
		if (ChildGroup.equals("1")) {
			barcodeType = ChildGroup;
			String price = separated[1];
			id = separated[2];
			String seq = separated[3];
			
			barcodeId = id;
			
			// Both numbers must parse as int, or a NumberFormatException goes up to
			// onActivityResult's catch.
			int idParse = Integer.parseInt(seq);
			int priceParse = Integer.parseInt(price);
			
			getCiBarcodeDetailGroup(userId);
		} else if (ChildGroup.equals("2")) {
			barcodeType = ChildGroup;
			id = separated[1];
			int seq = Integer.parseInt(separated[2]);
			
			barcodeId = id;
			// CloudId gets the same id and is passed on as the icon to look up.
			CloudId = id;
			
			getCiBarcodeDetail(CloudId);
		} else {
			String errorMessage = "Invalid search";
			Style style = GFHelpers.errorStyle();
			Crouton.makeText(this, errorMessage, style).show();
			pd.dismiss();
		}
	}
	
	/**
	 * Checks the value object with CloudIconValidation.validateId before any request. When
	 * is_success is "9999", the returned msg is shown and no request is made. Exceptions are
	 * printed and go no further.
	 */
	private void getCiBarcodeDetail(String id) {
		try {
			CloudIconBarcodeVO cIVO = new CloudIconBarcodeVO();
			
			cIVO.setId(id);
			
			CloudIconValidation CiValidation = new CloudIconValidation();
			HashMap<String, String> result = CiValidation.validateId(cIVO);
			if ("9999".equals(result.get("is_success"))) {
				Style style = GFHelpers.errorStyle();
				Crouton.makeText(this, result.get("msg").toString(), style).show();
			} else {
				dogetCiBarcodeDetail(cIVO);
			}
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	private void dogetCiBarcodeDetail(CloudIconBarcodeVO cIVO) {
		// The value object passed to execute(cIVO) below is read from inParameters[0], and the API
		// result goes into outParameters[0] for postExecute.
		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				CloudIconBarcodeVO ciVo = (CloudIconBarcodeVO) inParameters[0];
				APIParam apiParam = CloudIconHandler.getCiBarcodeDetail(ciVo);
				outParameters[0] = apiParam;
			}
			
			@Override
			public void postExecute(Object o) {
				try {
					APIParam apiParam = (APIParam) o;
					// Both is_success and rc must be "0" for the popup to be filled. An rc other
					// than "0" shows a scan error, and an is_success other than "0" only closes
					// the dialog.
					if ("0".equals(apiParam.get("is_success"))) {
						if ("0".equals(apiParam.get("rc").toString())) {
							String CloudIconId = apiParam.get("ci_id").toString();
							String picPath = apiParam.get("pic").toString();
							
							resultCloudIconId = CloudIconId;
							resultPicPath = picPath;
							String errorMessage = "Scan barcode success !";
							Style style = GFHelpers.successStyle();
							Crouton.makeText(SearchMainActivity.this, errorMessage, style).show();
							Picasso.with(context).load(picPath).placeholder(R.drawable.progress_circle).into(pic);
							
							designer.setText(apiParam.get("designer").toString());
							title.setText(apiParam.get("title").toString());
							description.setText(apiParam.get("dscp").toString());
							
							sIsOwn = apiParam.get("is_own").toString();
							// CiStatus records ownership and styles the button, but the button is
							// set GONE a few lines below, so it ends hidden on this path.
							CiStatus(sIsOwn);
							
							barcodeChildLayout.setVisibility(View.GONE);
							
							// Shows the popup on a light grey background and opens the
							// group-detail section, while the child section stays hidden.
							baseLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
							baseLayout.setVisibility(View.VISIBLE);
							barcodeGroupDetailLayout.setVisibility(View.VISIBLE);
							download.setVisibility(View.GONE);
							
							sPnumber = apiParam.get("pnumber").toString();
							phoneNumber.setText(sPnumber);
							
							// An empty phone number hides its row; the email row below follows the
							// same rule.
							if (sPnumber.equals("")) {
								phoneLayout.setVisibility(View.GONE);
							} else {
								phoneLayout.setVisibility(View.VISIBLE);
							}
							
							sEmail = apiParam.get("email").toString();
							email.setText(sEmail);
							
							if (sEmail.equals("")) {
								emailLayout.setVisibility(View.GONE);
							} else {
								emailLayout.setVisibility(View.VISIBLE);
							}
							
							String fb = apiParam.get("facebook").toString();
							String ig = apiParam.get("instagram").toString();
							String twitter = apiParam.get("twitter").toString();
							String website = apiParam.get("website").toString();
							
							// Only non-empty links become grid entries, in the order facebook,
							// instagram, twitter, website. If only instagram and website are set,
							// the grid gets two entries with instagram first. If none are set, it
							// gets an empty list.
							CiListLinkInfoVO = null;
							CiLinkInfo = new ArrayList<CloudIconListVO>();
							if (!fb.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(fb);
								CiListLinkInfoVO.setLinkInfoType("facebook");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							if (!ig.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(ig);
								CiListLinkInfoVO.setLinkInfoType("instagram");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							if (!twitter.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(twitter);
								CiListLinkInfoVO.setLinkInfoType("twitter");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							if (!website.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(website);
								CiListLinkInfoVO.setLinkInfoType("website");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							
							CiLinkInfoAdapter = new CloudIconDetailInfoAdapter(SearchMainActivity.this, CiLinkInfo);
							gridViewCloudIconLinkInfo.setAdapter(CiLinkInfoAdapter);
							
							// A single scan still uses the list grid, with one entry built from
							// the icon's id, picture and title.
							CiListVO = null;
							CiList = new ArrayList<CloudIconListVO>();
							CiListVO = new CloudIconListVO();
							CiListVO.setCiId(apiParam.get("ci_id").toString());
							CiListVO.setPic(apiParam.get("pic").toString());
							CiListVO.setTitle(apiParam.get("title").toString());
							CiListVO.setPriceStatus("F");
							CiList.add(CiListVO);
							
							CiDetailAdapter = new CloudIconGroupDetailAdapter(SearchMainActivity.this, CiList);
							gridViewCloudIcon.setAdapter(CiDetailAdapter);
							
							// Opens the zoom overlay on entry 0 and hides the tabs behind the
							// popup. The dialog closes here because this path makes no further
							// request.
							setVisibilityCI(0);
							opacityLayout.setEnabled(false);
							pager.setVisibility(View.INVISIBLE);
							pd.dismiss();
						} else {
							String errorMessage = "Scan barcode error !";
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(SearchMainActivity.this, errorMessage, style).show();
							pd.dismiss();
						}
					} else {
						System.out.println("Error: Connection unstable");
						Style style = GFHelpers.errorStyle();
						pd.dismiss();
					}
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}
		}).execute(cIVO);
	}
	
	/**
	 * Shows entry position of CiList in the zoom overlay and makes its id the one useCi will open.
	 * position must be a valid index into CiList, or get throws. The fade and zoom animations are
	 * attached before the overlay becomes visible, and positionNow records the open entry.
	 */
	public void setVisibilityCI(int position) {
		Picasso.with(this.context).load(CiList.get(position).getPic().toString()).placeholder(R.drawable.loading).into(iconPicDetail);
		ciTitle.setText(CiList.get(position).getTitle().toString());
		resultCloudIconId = CiList.get(position).getCiId().toString();
		
		Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
		Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		
		opacityLayout.setAnimation(animFadein);
		iconPicDetail.setAnimation(animZoomin);
		opacityLayout.setVisibility(View.VISIBLE);
		
		positionNow = position;
	}
	
	// Get Detail Group
	private void getCiBarcodeDetailGroup(String id) {
		// id is the user id, and the group id comes from barcodeId, which ValidateBarCode sets
		// first. When validate puts "9999" in is_success, its msg is shown instead of sending a
		// request.
		try {
			CloudIconGroupVO cIVO = new CloudIconGroupVO();
			cIVO.setUserId(id);
			cIVO.setGroupId(barcodeId);
			
			CloudIconValidation CiValidation = new CloudIconValidation();
			HashMap<String, String> result = CiValidation.validate(cIVO);
			if ("9999".equals(result.get("is_success"))) {
				Style style = GFHelpers.errorStyle();
				Crouton.makeText(this, result.get("msg").toString(), style).show();
			} else {
				dogetCiBarcodeDetailGroup(cIVO);
			}
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	private void dogetCiBarcodeDetailGroup(CloudIconGroupVO cIVO) {
		// Uses the same request and callback shape as dogetCiBarcodeDetail, but calls
		// CloudIconHandler.getDetail, and a success leads to a second request for the group's
		// icons.
		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				CloudIconGroupVO ciVo = (CloudIconGroupVO) inParameters[0];
				APIParam apiParam = CloudIconHandler.getDetail(ciVo);
				outParameters[0] = apiParam;
			}
			
			@Override
			public void postExecute(Object o) {
				try {
					APIParam apiParam = (APIParam) o;
					if ("0".equals(apiParam.get("is_success"))) {
						if ("0".equals(apiParam.get("rc").toString())) {
							// The group's id becomes resultCloudIconId until setVisibilityCI opens
							// one of the group's icons.
							String CloudIconId = apiParam.get("ci_grp_id").toString();
							String picPath = apiParam.get("pic").toString();
							
							resultCloudIconId = CloudIconId;
							resultPicPath = picPath;
							String errorMessage = "Scan barcode success !";
							Style style = GFHelpers.successStyle();
							Crouton.makeText(SearchMainActivity.this, errorMessage, style).show();
							Picasso.with(context).load(picPath).placeholder(R.drawable.progress_circle).into(pic);
							
							designer.setText(apiParam.get("designer").toString());
							title.setText(apiParam.get("title").toString());
							description.setText(apiParam.get("dscp").toString());
							
							sIsOwn = apiParam.get("is_own").toString();
							CiStatus(sIsOwn);
							
							barcodeChildLayout.setVisibility(View.GONE);
							
							baseLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
							baseLayout.setVisibility(View.VISIBLE);
							barcodeGroupDetailLayout.setVisibility(View.VISIBLE);
							download.setVisibility(View.GONE);
							// A single icon's scan disables the overlay; a group's zoomed icon can be
							// closed again.
							opacityLayout.setEnabled(true);
							
							sPnumber = apiParam.get("pnumber").toString();
							phoneNumber.setText(sPnumber);
							
							if (sPnumber.equals("")) {
								phoneLayout.setVisibility(View.GONE);
							} else {
								phoneLayout.setVisibility(View.VISIBLE);
							}
							
							sEmail = apiParam.get("email").toString();
							email.setText(sEmail);
							
							if (sEmail.equals("")) {
								emailLayout.setVisibility(View.GONE);
							} else {
								emailLayout.setVisibility(View.VISIBLE);
							}
							
							String fb = apiParam.get("facebook").toString();
							String ig = apiParam.get("instagram").toString();
							String twitter = apiParam.get("twitter").toString();
							String website = apiParam.get("website").toString();
							
							CiListLinkInfoVO = null;
							CiLinkInfo = new ArrayList<CloudIconListVO>();
							if (!fb.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(fb);
								CiListLinkInfoVO.setLinkInfoType("facebook");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							if (!ig.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(ig);
								CiListLinkInfoVO.setLinkInfoType("instagram");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							if (!twitter.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(twitter);
								CiListLinkInfoVO.setLinkInfoType("twitter");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							if (!website.equals("")) {
								CiListLinkInfoVO = new CloudIconListVO();
								CiListLinkInfoVO.setLinkInfo(website);
								CiListLinkInfoVO.setLinkInfoType("website");
								CiLinkInfo.add(CiListLinkInfoVO);
							}
							
							CiLinkInfoAdapter = new CloudIconDetailInfoAdapter(SearchMainActivity.this, CiLinkInfo);
							gridViewCloudIconLinkInfo.setAdapter(CiLinkInfoAdapter);
							
							// On success the dialog stays open here; setCloudIconList closes it
							// once the group's icons arrive.
							pager.setVisibility(View.INVISIBLE);
							// barcodeId still holds the scanned group id, which getCiList sends as
							// the group to list.
							getCiList(barcodeId);
						} else {
							String errorMessage = "Scan barcode error !";
							Style style = GFHelpers.errorStyle();
							Crouton.makeText(SearchMainActivity.this, errorMessage, style).show();
							pd.dismiss();
						}
					} else {
						System.out.println("Error: Connection unstable");
						Style style = GFHelpers.errorStyle();
						pd.dismiss();
					}
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}
		}).execute(cIVO);
	}
	
	/**
	 * Sends the request only when local validation does not put "9999" in is_success.
	 */
	private void getCiList(String groupId) {
		try {
			CloudIconListVO CiListVO = new CloudIconListVO();
			CiListVO.setGroupId(groupId);
			
			CloudIconValidation CiGroupValidation = new CloudIconValidation();
			HashMap<String, String> result = CiGroupValidation.validate(CiListVO);
			if ("9999".equals(result.get("is_success"))) {
				Style style = GFHelpers.errorStyle();
			} else {
				doGetCiList(CiListVO);
			}
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	private void doGetCiList(CloudIconListVO CiListVO) {
		// Runs CloudIconHandler.getCiList. When is_success and rc are both "0", it passes the
		// response to doDisplayCiList. Otherwise it closes the dialog, after handing a non-zero rc
		// to GFHelpers.errorMessage.
		new GenericAsyncTask(new GenericAction() {
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				CloudIconListVO CiListVO = (CloudIconListVO) inParameters[0];
				APIParam apiParam = CloudIconHandler.getCiList(CiListVO);
				outParameters[0] = apiParam;
			}
			
			@Override
			public void postExecute(Object o) {
				try {
					APIParam apiParam = (APIParam) o;
					if ("0".equals(apiParam.get("is_success"))) {
						if ("0".equals(apiParam.get("rc").toString())) {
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
				} catch (Exception e) {
					System.out.println("Error: Connection unstable");
				}
			}
		}).execute(CiListVO);
	}
	
	private void doDisplayCiList(APIParam apiParam) {
		try {
			// The ci_list field holds the items as JSON array text. A parse error is logged before
			// setCloudIconList runs, so the grid keeps its old content.
			String CiListStr = apiParam.get("ci_list").toString();
			JSONArray jsonArr = new JSONArray(CiListStr);
			
			setCloudIconList(CiList, jsonArr, false);
			
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}
	
	/**
	 * Replaces CiList with one entry per JSON object, each taking ci_id, pic and title, then
	 * installs a new adapter on gridViewCloudIcon. An empty array gives an empty grid. An object
	 * without one of those keys throws JSONException, which is logged.
	 */
	private void setCloudIconList(ArrayList<CloudIconListVO> fl, JSONArray jsonArr, boolean isNew) {
		try {
			
			CiListVO = null;
			CiList = new ArrayList<CloudIconListVO>();
			
			for (int i = 0; i < jsonArr.length(); i++) {
				CiListVO = new CloudIconListVO();
				JSONObject ciJsonObj = jsonArr.getJSONObject(i);
				CiListVO.setCiId(ciJsonObj.getString("ci_id"));
				CiListVO.setPic(ciJsonObj.getString("pic"));
				CiListVO.setTitle(ciJsonObj.getString("title"));
				// These entries carry the literal text "null" as price status, where the
				// single-icon path uses "F". They also name this activity as their origin.
				CiListVO.setPriceStatus("null");
				CiListVO.setFromActivity("SearchMainActivity");
				CiList.add(CiListVO);
			}
			
			CiDetailAdapter = new CloudIconGroupDetailAdapter(SearchMainActivity.this, CiList);
			gridViewCloudIcon.setAdapter(CiDetailAdapter);
			
			// Ends the group chain started in ValidateBarCode by closing its dialog.
			pd.dismiss();
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}
	
}
