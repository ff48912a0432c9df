/*
 * Feeds a list of CloudResponseVO items to a list view, one row each. getView inflates a row or
 * reuses one, keeps the row's widgets in a ViewHolder stored as the view tag, and fills them from
 * the item at that position. Each row shows a name, location, relative date, a circular avatar and
 * either a caption or a remote image loaded by Picasso behind a progress bar. Tapping the image
 * opens CloudImageDetailActivity with the image URL, and tapping the avatar opens ProfileActivity
 * with the user id.
 */
package com.fenvilia.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.CloudImageDetailActivity;
import com.melveren.activities.ProfileActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.CloudResponseVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CloudResponseAdapter extends BaseAdapter {
	public Context context;
	private ArrayList<CloudResponseVO> cloudResponseList;
	/**
	 * Points at the holder of the row bound last; getView reassigns it at the start of every call,
	 * so its value only means something inside one getView call.
	 */
	private ViewHolder holder;
	static Integer FIRST_ROW = 0;

	public CloudResponseAdapter(Context context,
			ArrayList<CloudResponseVO> cloudResponseList) {
		this.context = context;
		this.cloudResponseList = cloudResponseList;
	}

	@Override
	public int getCount() {
		return cloudResponseList.size();
	}

	@Override
	public Object getItem(int position) {
		return cloudResponseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row gets its own holder stored as the view tag, so a recycled row skips the
			// view lookups and is only rebound with data.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_cloud_response_adapter, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.position = position;
			String responseFullname = cloudResponseList.get(position)
					.getFullname();
			String caption = cloudResponseList.get(position).getCaption();
			final String image = cloudResponseList.get(position).getImage();
			String pic = cloudResponseList.get(position).getPic();
			String location = cloudResponseList.get(position).getLocation();
			String datetime = cloudResponseList.get(position)
					.getResponseCloudDate();
			cloudResponseList.get(position).getUserId();

			holder.responseFullname.setText(responseFullname);
			holder.location.setText(location);
			holder.datetime.setText(GFHelpers.dateDifferent(datetime, "CLOUD"));
			
			// Only the empty string loads the bundled person icon; a null URL still takes the
			// first branch.
			if(!"".equals(pic)){
				Picasso.with(context).load(pic)
				.placeholder(R.drawable.progress_circle).transform(new CircleTransform())
				.into(holder.pic);
			}else{
				Picasso.with(context).load(R.drawable.person_icon)
				.placeholder(R.drawable.progress_circle).transform(new CircleTransform())
				.into(holder.pic);
			}
			
			// Displays the image with a loading progress
			holder.mProgress.setVisibility(View.VISIBLE);
			// Displays the image
			if ("".equals(caption)) {
				// With an empty caption the row shows the image. Picasso fits and center-crops it
				// and tags the request with the context. The callback hides the progress bar, made
				// visible just above, whether the load succeeds or fails.
				Picasso.with(context).load(image).fit().centerCrop().error(R.drawable.error)
						.tag(context).into(holder.image, new ImageLoadedCallback(holder.mProgress) {
							@Override
							public void onSuccess() {
								if (this.progressBar != null) {
									this.progressBar
											.setVisibility(View.GONE);
								}
							}

							@Override
							public void onError() {
								if (this.progressBar != null) {
									this.progressBar
											.setVisibility(View.GONE);
									// A failed URL is evicted from Picasso's memory cache, so the
									// next bind of this row requests it again.
									Picasso.with(context).invalidate(image);
								}

							}
						});
				
				holder.image.setVisibility(View.VISIBLE);
				holder.caption.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
			} else {
				// A non-empty caption replaces the image, hiding both the image and its progress
				// bar, which also clears what a recycled row left from showing an image.
				holder.image.setVisibility(View.GONE);
				holder.mProgress.setVisibility(View.GONE);
				holder.caption.setVisibility(View.VISIBLE);
				holder.caption.setText(caption);
			}
			
			/**
			 * On click image, then redirect to CloudImageDetailActivity
			 */
			convertView.findViewById(R.id.image).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The item is looked up when clicked, using the position captured for
							// this bind, so the click acts on whatever sits at that index in the
							// list at that moment.
							CloudResponseVO cloudVO = cloudResponseList
									.get(position);
							Intent intent = new Intent(context,
									CloudImageDetailActivity.class);
							intent.putExtra("img", cloudVO.getImage());
							context.startActivity(intent);
						}
					});
			
			/**
			 * On click profile icon, then redirect to ProfileActivity
			 */
			convertView.findViewById(R.id.pic).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CloudResponseVO cloudVO = cloudResponseList
									.get(position);
							Intent intent = new Intent(context,
									ProfileActivity.class);
							intent.putExtra("user_id", cloudVO.getUserId());
							context.startActivity(intent);
						}
					});
			
			setCloudResponseActions(convertView);
		} catch (Exception e) {
			// A failure while binding is only logged, and the row is returned with whatever was
			// set before the exception.
			Log.e("Error", e.getMessage() + " ");
		}
		return convertView;
	}
	
	/**
	 * Carries the row's progress bar into a Picasso load; both callbacks here do nothing, and
	 * getView supplies the behavior by overriding them.
	 */
	private class ImageLoadedCallback implements Callback {
		ProgressBar progressBar;

		public ImageLoadedCallback(ProgressBar progBar) {
			progressBar = progBar;
		}

		@Override
		public void onSuccess() {

		}

		@Override
		public void onError() {

		}
	}

	private void setCloudResponseActions(final View convertview) {

	}

	static class ViewHolder {
		public int position;

		@InjectView(R.id.pic)
		ImageView pic;
		@InjectView(R.id.location)
		TextView location;
		@InjectView(R.id.m_progress)
		ProgressBar mProgress;
		@InjectView(R.id.imageWrapper)
		RelativeLayout imageWrapper;
		@InjectView(R.id.caption)
		TextView caption;
		@InjectView(R.id.datetime)
		TextView datetime;
		@InjectView(R.id.resp_fullname)
		TextView responseFullname;
		@InjectView(R.id.image)
		ImageView image;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
