/*
 * Fills a list with one row per CloudIconGroupVO and sends a tap on a row either to the detail
 * screen or to an expiry dialog. getView reuses or inflates the row, shows a validity label for
 * groups with status "Y" and a price for the others, loads the picture with Picasso, and installs
 * a click listener that captures that row's values. The context must be an Activity, since taps
 * start activities for a result.
 */
package com.fenvilia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.CloudIconDetailActivity;
import com.melveren.activities.ProfileActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.intentservices.RemoveCloudIconService;
import com.fenvilia.vo.CloudIconGroupVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CloudIconGroupAdapter extends BaseAdapter {

	public Context context;

	/**
	 * Set only while binding a status "Y" row, so it holds the duration of the last such row
	 * rather than of the current row.
	 */
	String duration = "";

	private ArrayList<CloudIconGroupVO> CloudIconList;

	public CloudIconGroupAdapter(Context context,
			ArrayList<CloudIconGroupVO> CloudIconList) {

		this.context = context;
		this.CloudIconList = CloudIconList;

	}

	@Override
	public int getCount() {
		return CloudIconList.size();
	}

	/**
	 * Returns 0 for every position, as getItemId does, so neither of them maps a position to a
	 * list entry.
	 */
	@Override
	public Integer getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any exception while binding, such as a null status or a non-numeric duration, is logged
		// and swallowed; the row is returned partly filled, or null if inflation itself failed.
		try {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.cloud_icon_group, null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String groupId = CloudIconList.get(position).getGroupId();
			final String picUrl = CloudIconList.get(position).getPic();
			final String description = CloudIconList.get(position).getDesc();
			final String designer = CloudIconList.get(position).getDesigner();
			final String price = CloudIconList.get(position).getPrice();
			final String status = CloudIconList.get(position).getStatus();
			final String title = CloudIconList.get(position).getTitle();
			final String expDate = CloudIconList.get(position).getexpDate();
			final String isOwn = CloudIconList.get(position).getIsOwn();
			CloudIconList.get(position).getCounter();

			holder.designer.setText(designer);
			holder.title.setText(title);
			holder.description.setText(description);

			// Hidden first because a recycled row may still show the label of the row it displayed
			// before.
			holder.downloaded.setVisibility(View.GONE);
			if (status.equals("Y")) {

				// set harga kosong jika cloud icon nya owned

				holder.price.setVisibility(View.GONE);

				duration = CloudIconList.get(position).getDuration();

				holder.downloaded.setVisibility(View.VISIBLE);

				// A non-numeric duration throws here and ends binding in the catch. Worked values:
				// 3 gives "Valid for 3 days"; 20 gives 20 / 7 = 2, "Valid for 2 week"; 45 gives 45
				// / 30 = 1, "Valid for 1 months"; 9999 gives "Unlimited"; 0, a negative number or
				// anything above 9999 gives "Expired".
				int dur = Integer.parseInt(duration);

				// The day, week and month chain closes with its own else, so the else if below
				// pairs with this range test.
				if (dur > 0 && dur < 9999)
					if (dur < 7) {
						holder.downloaded.setText("Valid for " + dur + " days");
					} else if (dur < 32) {
						dur = dur / 7;
						holder.downloaded.setText("Valid for " + dur + " week");
					} else {
						dur = dur / 30;
						holder.downloaded
								.setText("Valid for " + dur + " months");

					}
				else if (dur == 9999) {

					holder.downloaded.setText("Unlimited");

				} else {
					holder.downloaded.setText("Expired");
				}

			} else {

				holder.downloaded.setVisibility(View.GONE);
				holder.price.setVisibility(View.VISIBLE);

				// set harga jika tidak owned

				if (price.equals("0")) {
					holder.price.setText("Free");
				} else {

					holder.price.setText("Rp " + price);
				}

			}

			// Picasso shows the loading drawable until the image arrives, and a new into() on a
			// recycled ImageView replaces the request made for its earlier row.
			Picasso.with(context).load(picUrl).placeholder(R.drawable.loading)
					.into(holder.pic);

			holder.position = position;

			// the duration field is overwritten by every row rendered later
			final String rowDuration = duration;

			// Setting a new listener on each bind replaces the old one, so a recycled row acts on
			// the values it shows now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only the sign of the duration matters here: any positive value opens the
					// detail screen, while 0 or below offers to remove the group.
					if (status.equals("Y")) {

						int dur = Integer.parseInt(rowDuration);

						if (dur > 0) {

							Intent intent = new Intent(context,
									CloudIconDetailActivity.class);
							intent.putExtra("ci_grp_id", groupId);
							intent.putExtra("pic", picUrl);
							intent.putExtra("dscp", description);
							intent.putExtra("designer", designer);
							intent.putExtra("price", price);
							intent.putExtra("sts", status);
							intent.putExtra("title", title);
							intent.putExtra("exp_dt", expDate);
							intent.putExtra("is_own", isOwn);
							intent.putExtra("dur", rowDuration);

							((Activity) CloudIconGroupAdapter.this.context)
									.startActivityForResult(intent, 0);

						} else {

							// Only the OK button removes the group; closing the dialog any other
							// way leaves it in place.
							AlertDialog alert = new AlertDialog.Builder(
									CloudIconGroupAdapter.this.context)
									.setMessage("Your cloud icon has expired")
									.setTitle("Expired")
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// Reads the value stored under "KEY_FIRST_TIMER" as
													// the user id. This runs after getView has returned,
													// so an exception here, such as load finding no
													// entry, is not caught by its try.
													String userId = GDHelper
															.getSession()
															.getConfigDao()
															.load("KEY_FIRST_TIMER")
															.getValue();

													Intent intent = new Intent(
															CloudIconGroupAdapter.this.context,
															RemoveCloudIconService.class);

													intent.putExtra("user_id",
															userId);
													intent.putExtra(
															"ci_grp_id",
															groupId);

													CloudIconGroupAdapter.this.context
															.startService(intent);

													dialog.dismiss();

												}
											}).create();

							alert.show();

						}

					} else {

						Intent intent = new Intent(context,
								CloudIconDetailActivity.class);
						intent.putExtra("ci_grp_id", groupId);
						intent.putExtra("pic", picUrl);
						intent.putExtra("dscp", description);
						intent.putExtra("designer", designer);
						intent.putExtra("price", price);
						intent.putExtra("sts", status);
						intent.putExtra("title", title);
						intent.putExtra("exp_dt", expDate);
						intent.putExtra("sts", status);
						intent.putExtra("is_own", isOwn);
						intent.putExtra("dur", rowDuration);

						((Activity) CloudIconGroupAdapter.this.context)
								.startActivityForResult(intent, 0);
					}
				}
			});

		} catch (Exception ex) {
			Log.e("Error", ex.getMessage() + " ");
		}

		return convertView;
	}

	/**
	 * Makes a tap on the view with id pic inside the given row open ProfileActivity with plain
	 * startActivity; if the row has no such view, the null lookup throws and the exception is
	 * logged.
	 */
	void setCloudIconGroupActions(View convertView) {

		final View finalConvertView = convertView;

		try {

			finalConvertView.findViewById(R.id.pic).setOnClickListener(

			new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ViewHolder holder = (ViewHolder) finalConvertView.getTag();

					Intent intent = new Intent(context, ProfileActivity.class);

					context.startActivity(intent);

				}

			});

		} catch (Exception ex) {
			Log.e("Error", ex.getMessage() + " ");
		}
	}

	/**
	 * Kept in the row's tag so a recycled row reuses its bound widgets without new id lookups.
	 */
	static class ViewHolder {

		@InjectView(R.id.icon_pic)
		ImageView pic;

		@InjectView(R.id.cloud_icon_designer)
		TextView designer;

		@InjectView(R.id.cloud_downloaded)
		TextView downloaded;

		@InjectView(R.id.cloud_icon_title)
		TextView title;

		@InjectView(R.id.cloud_icon_desc)
		TextView description;

		@InjectView(R.id.cloud_icon_price)
		TextView price;

		int position;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

}
