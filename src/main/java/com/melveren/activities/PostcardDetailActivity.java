/*
 * Shows a postcard handed over in extras and, on OK, routes by pcard_type. onCreate copies the
 * extras into fields that doOK and onActivityResult read later. Online and offline postcards go
 * straight on to another screen and close this one. A timeline postcard opens the MainActivity
 * image editor for a result, and onActivityResult passes the edited image on to
 * CloudComposeActivity.
 */
package com.melveren.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melveren.fenvilia.R;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import org.catrobat.paintroid.MainActivity;

/**
 * Shows the postcard found by a QR scan in PostcardDataActivity. OK goes on as the picker's OK
 * does for the same postcard type.
 */
public class PostcardDetailActivity extends ErjiActionBarActivity {
	/**
	 * Request code that onActivityResult matches to recognise the editor's result.
	 */
	private static final int POSTCARD_TIMELINE_REQUEST = 2;

	@InjectView(R.id.postcard_detail) ImageView postcardDetail;
	@InjectView(R.id.pcard_price) TextView pcardPrice;
	@InjectView(R.id.cloud_icon) ImageView cloudIcon;

	String postcardType;
	String postcardFront;
	String price;
	String postcardId;
	String cloudIconPath;
	String cloudIconId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postcard_detail);
		ButterKnife.inject(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// One try covers every step. An exception, such as parseInt on a null or non-integer
		// price, skips the rest, but the fields already read keep their values.
		try {
			postcardFront = getIntent().getStringExtra("pcard_fside");
			postcardType = getIntent().getStringExtra("pcard_type");
			price = getIntent().getStringExtra("price");
			postcardId = getIntent().getStringExtra("pcard_id");
			cloudIconPath = getIntent().getStringExtra("ci_pic");
			cloudIconId = getIntent().getStringExtra("ci_id");

			// The front is cached in the postcards folder, where the timeline path reads it.
			Picasso.with(context).load(GFHelpers.getPicture(postcardFront, Constants.POSTCARDS_FOLDER, context)).into(postcardDetail);

			// Without a cloud icon path, the icon view is left as the layout set it.
			if (cloudIconPath != null && !"".equals(cloudIconPath)) {
				Picasso.with(context).load(cloudIconPath).into(cloudIcon);
			}

			// Same text as the picker's overlay, e.g. "150000" shows as "Rp 150.000".
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
			// A price of zero or below shows "Free".
			if (Integer.parseInt(price) > 0) {
				pcardPrice.setText("Rp " + nf.format(Double.parseDouble(price)));
			} else {
				pcardPrice.setText("Free");
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	@OnClick(R.id.ok_button)
	public void doOK() {
		try {
			Intent intent;
			if ("online_pcard".equals(postcardType)) {
				String friendId = getIntent().getStringExtra("fid");
				// With no friend chosen yet, the user picks a recipient first; otherwise the form
				// opens addressed to that friend.
				if (friendId == null || "".equals(friendId)) {
					intent = new Intent(this, PostcardSelectUserActivity.class);
				} else {
					intent = new Intent(this, PostcardFormActivity.class);
					intent.putExtra("fid", friendId);
					intent.putExtra("recv_nm", getIntent().getStringExtra("recv_nm"));
				}
				intent.putExtra("price", price);
				intent.putExtra("pcard_type", postcardType);
				intent.putExtra("pcard_id", postcardId);
				intent.putExtra("pcard_cvr", postcardFront);
				// finish drops this screen, so going back from the next screen skips it.
				startActivity(intent);
				finish();

			} else if ("offline_pcard".equals(postcardType)) {
				// Offline postcards skip choosing a recipient and go straight to the form.
				intent = new Intent(this, PostcardFormActivity.class);
				intent.putExtra("pcard_id", postcardId);
				intent.putExtra("pcard_type", postcardType);
				intent.putExtra("price", price);
				intent.putExtra("pcard_cvr", postcardFront);
				startActivity(intent);
				finish();

			} else if ("timeline_pcard".equals(postcardType)) {
				// The editor opens the cached front; the result comes back in onActivityResult.
				String[] postcardsTemp = postcardFront.split("/");
				// Only the file name of the front path is kept: "a/b/front.jpg" gives
				// POSTCARDS_FOLDER, then the separator, then "front.jpg".
				String postcardLoc = Constants.POSTCARDS_FOLDER + File.separator + postcardsTemp[(postcardsTemp.length - 1)];
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("price", price);
				intent.putExtra("load_image_path", postcardLoc);
				intent.putExtra("is_postcard", true);
				// This screen stays open here so it can receive the edited image. Any other
				// pcard_type does nothing at all.
				startActivityForResult(intent, POSTCARD_TIMELINE_REQUEST);
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the editor leaves the user on this screen.
		if (requestCode == POSTCARD_TIMELINE_REQUEST && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, CloudComposeActivity.class);
			intent.putExtra("pic", cloudIconPath);
			intent.putExtra("ci_id", cloudIconId);
			// img_path is the editor's output file, forwarded with this postcard's id, price and
			// cloud icon.
			intent.putExtra("img_path", data.getStringExtra("img_path"));
			intent.putExtra("item_id", postcardId);
			intent.putExtra("item_typ", "PC");
			intent.putExtra("FromActivity", "postcard");
			intent.putExtra("item_price", price);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}
}
