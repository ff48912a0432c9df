/*
 * Lists cloud icon groups with a title, a description and a picture, and opens
 * SearchCloudIconActivity for the tapped group. getView reuses or inflates the row, fills it from
 * the CloudIconGroupVO at that position, sets the price view's visibility from the from string
 * given at construction, and installs a click listener that passes only the group id. The context
 * must be an Activity, since the tap starts the activity for a result.
 */
package com.fenvilia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.melveren.activities.ProfileActivity;
import com.melveren.activities.SearchCloudIconActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.vo.CloudIconGroupVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CloudIconSearchAdapter extends BaseAdapter {

	public Context context;

	private ArrayList<CloudIconGroupVO> CloudIconList;

	String from;

	public CloudIconSearchAdapter(Context context,
			ArrayList<CloudIconGroupVO> CloudIconList, String from) {

		this.context = context;
		this.CloudIconList = CloudIconList;
		this.from = from;

	}

	@Override
	public int getCount() {
		return CloudIconList.size();
	}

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

		try {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.cloud_icon_search,
						null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String groupId = CloudIconList.get(position).getGroupId();
			final String picUrl = CloudIconList.get(position).getPic();
			final String description = CloudIconList.get(position).getDesc();

			// Calling equals on the literal means a null from throws nothing. A null or any value
			// other than "trending" or "search" changes nothing, so the row keeps the visibility
			// its recycled view had.
			if ("trending".equals(from)) {
				holder.price.setVisibility(View.VISIBLE);
			} else if ("search".equals(from)) {
				// INVISIBLE, unlike GONE, still keeps the price view's space in the row.
				holder.price.setVisibility(View.INVISIBLE);
			}
			final String title = CloudIconList.get(position).getTitle();

			holder.title.setText(title);
			holder.description.setText(description);

			Picasso.with(context).load(picUrl).placeholder(R.drawable.loading)
					.into(holder.pic);

			holder.position = position;

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							SearchCloudIconActivity.class);
					// The group id travels under the extra name "ci_id", not "ci_grp_id".
					intent.putExtra("ci_id", groupId);
					((Activity) context).startActivityForResult(intent, 0);
				}
			});

		} catch (Exception ex) {
			// Binding errors, such as an index past the end of the list, are logged, and the row
			// is returned as far as it was filled.
			Log.e("Error", ex.getMessage() + " ");
		}

		return convertView;
	}

	/**
	 * Makes a tap on the view with id pic open ProfileActivity with plain startActivity; a row
	 * without that id makes the lookup return null, and the resulting exception is logged.
	 */
	void setCloudIconSearchActions(View convertView) {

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
