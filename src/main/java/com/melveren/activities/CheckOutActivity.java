/*
 * Shows one item with its price and lets the user buy it after a confirmation. onCreate binds the
 * views, reads the item id, item type and optional post type from the intent, and calls doLoad.
 * doLoad fetches the item through CheckOutHandler.getItem in a GenericAsyncTask and hands a
 * successful response to setupDisplay. setupDisplay stores the price and, for the "offline_pcard"
 * post type, a total that adds shipment and printing. doCheckOut later sends that stored amount
 * through CheckOutHandler.checkOut. The response code then decides whether the activity returns a
 * balance history id, opens a balance screen or shows an error crouton.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CheckOutHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.CheckOutVO;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.NumberFormat;
import java.util.Locale;

public class CheckOutActivity extends ErjiActionBarActivity{
	
	TextView itemPrice, itemTitle;
	ImageView itemImage;
	LinearLayout offlinePostcardBill;
	Button buy;
	String itemIdStr = "";
	String itemTypeStr = "";
	/**
	 * Filled from item_price only by setupDisplay. doCheckOut sends it as the amount for every
	 * post type other than "offline_pcard", so it is still "" if Yes is pressed before a
	 * successful load.
	 */
	String amountStr = "";
	/**
	 * getStringExtra returns null when an extra is absent, which replaces these "" defaults; the
	 * constant-first equals calls below give false on null instead of throwing.
	 */
	String postcardType = "";
	
	private TextView shipmentPrice;
	private TextView printPrice;
	private TextView grandTotal;
	
	/**
	 * Whole-rupiah amounts set by setupDisplay for offline postcards. grandTotalInt is the amount
	 * doCheckOut sends in that case, and it stays 0 until a load succeeds.
	 */
	private int shipmentPriceInt = 0;
	private int printPriceInt = 0;
	private int grandTotalInt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_out);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			itemTitle = (TextView) findViewById(R.id.item_title);
			itemPrice = (TextView) findViewById(R.id.item_price);
			itemImage = (ImageView) findViewById(R.id.item_image);
			offlinePostcardBill = (LinearLayout) findViewById(R.id.offline_poscard_bill);
			shipmentPrice = (TextView) findViewById(R.id.shipment_price);
			printPrice = (TextView) findViewById(R.id.charge_print_price);
			grandTotal = (TextView) findViewById(R.id.grand_total);
			// The offline postcard bill starts hidden; setupDisplay shows it only for the
			// "offline_pcard" post type.
			offlinePostcardBill.setVisibility(View.GONE);
			buy = (Button) findViewById(R.id.buy_btn);
			itemIdStr = getIntent().getStringExtra("item_id");
			itemTypeStr = getIntent().getStringExtra("item_typ");
			try{
				postcardType = getIntent().getStringExtra("post_typ");
			}catch(Exception e){
				
			}
			doLoad();
			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The purchase runs only after Yes; No just closes the dialog.
						AlertDialog alert = new AlertDialog.Builder(CheckOutActivity.this)
						.setMessage("Are sure want to buy this item ?")
						.setTitle("Confirmation")
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try{
									// Exceptions thrown while building the checkout request are
									// printed to the stack trace, and nothing is shown to the
									// user.
									doCheckOut();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						})
						.create();
						alert.show();
					}catch(Exception e){
						Log.e("Error", e.getMessage()+" ");
					}
				}
			});
			
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}	
	
	private void doLoad() throws Exception{
		CheckOutVO checkOutVO = new CheckOutVO();		
		checkOutVO.setItemType(itemTypeStr);
		checkOutVO.setItemId(itemIdStr);
		// Final so the callback can reach it; postExecute dismisses it after both the success and
		// the error branches.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		
		// execute casts inParameters[0] to CheckOutVO and stores the getItem response in
		// outParameters[0]; postExecute casts its result to APIParam.
		GenericAction loadAction = new GenericAction() {
			@Override
			public void postExecute(Object result) {
				APIParam apiParam = (APIParam) result;
				// The item is shown only when both is_success and rc are "0". Any other rc, and a
				// failed call, is turned into a message by GFHelpers.errorMessage and shown as a
				// crouton.
				if("0".equals(apiParam.get("is_success"))){
					if ("0".equals(apiParam.get("rc").toString())) { // success
						try{
							// A missing or malformed field throws inside setupDisplay and is only
							// logged, so the screen can stay partly filled.
							setupDisplay(apiParam);
						}catch(Exception e){
							Log.e("Error", e.getMessage()+" ");
						}
        			}else{
						// ========================================================
						// IMPORTANT : Display Error Message For This Transaction
						// ========================================================
						String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(CheckOutActivity.this, errorMessage, style).show();
					}
				}else{
					String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(CheckOutActivity.this, errorMessage, style).show();
				}
				pd.dismiss();
			}
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				CheckOutVO checkOutVO = (CheckOutVO) inParameters[0];
				outParameters[0] = CheckOutHandler.getItem(checkOutVO);	
			}
		};
		GenericAsyncTask task = new GenericAsyncTask(loadAction);
		task.execute(checkOutVO);
	}
	
	protected void setupDisplay(APIParam apiParam) throws Exception{
		// Locale.GERMAN groups thousands with dots, so an item_price of "150000" shows as "Rp
		// 150.000".
		NumberFormat nf = NumberFormat.getInstance(Locale.GERMAN);
		// Kept as the raw string, because doCheckOut sends it unchanged for items that are not
		// offline postcards.
		amountStr = apiParam.get("item_price").toString();
		itemPrice.setText("Rp "+nf.format(Double.parseDouble(apiParam.get("item_price").toString())));
		
		itemTitle.setText(apiParam.get("item_title").toString());
		String itemImagePath = GFHelpers.getPicture(apiParam.get("item_image").toString(),Constants.GF_FOLDER.toString(), context);
		Picasso.with(context).load(itemImagePath).into(itemImage);
		
		// doCheckOut uses the same post type test, which keeps the total shown here equal to the
		// amount charged.
		if("offline_pcard".equals(postcardType)){			
			nf = NumberFormat.getInstance(Locale.GERMAN);
			offlinePostcardBill.setVisibility(View.VISIBLE);
			shipmentPriceInt = Integer.parseInt(apiParam.get("shipment").toString());
			printPriceInt = Integer.parseInt(apiParam.get("printing").toString());
			
			// The fields are added as ints, so each one must be a whole-number string here even
			// though item_price is parsed as a double above. For example, shipment 10000 +
			// printing 5000 + price 20000 = 35000, shown as "Rp 35.000".
			grandTotalInt = shipmentPriceInt+printPriceInt+Integer.parseInt(apiParam.get("item_price").toString());
			
			shipmentPrice.setText("Rp "+nf.format(Double.parseDouble(String.valueOf(shipmentPriceInt))));
			printPrice.setText("Rp "+nf.format(Double.parseDouble(String.valueOf(printPriceInt))));
			grandTotal.setText("Rp "+nf.format(Double.parseDouble(String.valueOf(grandTotalInt))));
			offlinePostcardBill.setVisibility(View.VISIBLE);
		}
	}
	
	private void doCheckOut() throws Exception{
		// A fresh request is built: item type and id come from the intent, and the amount comes
		// from the values setupDisplay stored.
		CheckOutVO checkOutVO = new CheckOutVO();		
		checkOutVO.setItemType(itemTypeStr);
		checkOutVO.setItemId(itemIdStr);
		
		// Offline postcards are charged the grand total including shipment and printing;
		// everything else is charged only the item price.
		if("offline_pcard".equals(postcardType)){
			checkOutVO.setAmount(String.valueOf(grandTotalInt));
		}else{
			checkOutVO.setAmount(amountStr);	
		}
		
		// The user id is the value stored under the "KEY_FIRST_TIMER" config key. greenDAO's load
		// returns null when no such row exists, so getValue then throws, and the Yes handler
		// catches it.
		checkOutVO.setUserId(GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		GenericAction loadAction = new GenericAction() {
			@Override
			public void postExecute(Object result) {
				APIParam apiParam = (APIParam) result;
				// A failed call shows a fixed "Connection unstable" message here, whereas doLoad
				// maps the rc to a message.
				if("0".equals(apiParam.get("is_success"))){
					if ("0".equals(apiParam.get("rc").toString())) { // success
						// Read before the dialog is built and made final, so the Yes handler can
						// return it.
						final String BAL_HIST_ID = apiParam.get("bal_hist_id").toString();
							AlertDialog alert = new AlertDialog.Builder(CheckOutActivity.this)
								.setMessage("Checkout success !")
								.setTitle("Success")								
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent returnIntent = new Intent();
										returnIntent.putExtra("bal_hist_id", BAL_HIST_ID);
										// The caller receives RESULT_OK with bal_hist_id as an
										// extra, and finish closes this screen.
										setResult(RESULT_OK,returnIntent);
										finish();
									}
								})
								.create();
								alert.show();					
					}
					else if ("7001".equals(apiParam.get("rc"))) {
									AlertDialog alert = new AlertDialog.Builder(CheckOutActivity.this)
										.setMessage("You need to top up your balance first !")
										.setTitle("Success")
										.setNegativeButton("No", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent(CheckOutActivity.this, BalanceMainActivity.class);
												startActivity(intent);
												finish();
											}
										})
										.create();
										alert.show();			  
					}else if("7002".equals(apiParam.get("rc"))){
						AlertDialog alert = new AlertDialog.Builder(CheckOutActivity.this)
						.setMessage("You need to create your balance first !")
						.setTitle("Success")
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(CheckOutActivity.this, TopupActivity.class);
								startActivity(intent);
								finish();
							}
						})
						.create();
						alert.show();			  
					}else{
						// ========================================================
						// IMPORTANT : Display Error Message For This Transaction
						// ========================================================
						String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
						// Any other rc is mapped to a message by GFHelpers.errorMessage, the same
						// way doLoad does.
						Style style = GFHelpers.errorStyle();
						Crouton.makeText(CheckOutActivity.this, errorMessage, style).show();
					}
				}else{
					String connUnstable = "Connection unstable";
					Style style = GFHelpers.errorStyle();
					Crouton.makeText(CheckOutActivity.this, connUnstable, style).show();
				}
				// Runs after every branch, including the ones that open a dialog, which stays open
				// on its own.
				pd.dismiss();
			}
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				CheckOutVO checkOutVO = (CheckOutVO) inParameters[0];
				// Stores the checkOut response in outParameters[0] for postExecute.
				outParameters[0] = CheckOutHandler.checkOut(checkOutVO);
			}
		};
		GenericAsyncTask task = new GenericAsyncTask(loadAction);
		task.execute(checkOutVO);
	}
	
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Always returns 0, so every instance compares as equal to any other.
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
}
