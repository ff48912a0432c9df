/*
 * Shows one icon picture per CloudIconListVO and reports a tap on a picture to the hosting screen.
 * getView reuses or inflates the row, loads the picture with Picasso and sets a click listener on
 * the image. The entry's fromActivity value decides whether the context is cast to
 * SearchMainActivity or to CloudIconMainActivity, and that screen's setVisibilityCI then gets the
 * row position.
 */
package com.fenvilia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.CloudIconMainActivity;
import com.melveren.activities.SearchMainActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.vo.CloudIconListVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CloudIconGroupDetailAdapter extends BaseAdapter {

	public Context context;

	private ArrayList<CloudIconListVO> CloudIconList;

	public CloudIconGroupDetailAdapter(Context context, ArrayList<CloudIconListVO> CloudIconList) {

		this.context = context;
		this.CloudIconList = CloudIconList;

	}

	@Override
	public int getCount() {
		return CloudIconList.size();
	}

	/**
	 * Returns 0 for every position instead of a list entry.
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

		try {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.cloud_icon_detail_adapter, null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String picUrl = CloudIconList.get(position).getPic();
			CloudIconList.get(position).getCiId();
			CloudIconList.get(position).getPriceStatus();

			final String fromActivity = CloudIconList.get(position).getFromActivity();

			Picasso.with(context).load(picUrl).placeholder(R.drawable.loading).into(holder.pic);

			holder.position = position;

			final View finalView = convertView;

			holder.pic.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The value must match one of these two names exactly, or the tap does
					// nothing; a context of another type throws at the cast, outside getView's
					// try.
					if (fromActivity.equals("SearchMainActivity")) {

						// The position is read from the holder at tap time, so a recycled view
						// reports the row it shows now.
						ViewHolder holder = (ViewHolder) finalView.getTag();
						SearchMainActivity activity = (SearchMainActivity) context;
						activity.setVisibilityCI(holder.position);

					} else if (fromActivity.equals("CloudIconMainActivity")) {

						ViewHolder holder = (ViewHolder) finalView.getTag();
						CloudIconMainActivity activity = (CloudIconMainActivity) context;
						activity.setVisibilityCI(holder.position);
					}

				}
			});

		} catch (Exception ex) {
			// Errors while binding are only logged, and the row comes back as far as it got.
			Log.e("Error", ex.getMessage() + " ");
		}

		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.pic)
		ImageView pic;
		int position;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

}
