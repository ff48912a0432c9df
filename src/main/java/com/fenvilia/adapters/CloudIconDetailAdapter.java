/*
 * Shows a list of CloudIconListVO pictures, one image per row, and reports taps to the hosting
 * CloudIconDetailActivity. Rows are recycled through a ViewHolder kept in the view's tag. Each
 * bind loads the picture and records the position so that the click handler can read it later.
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

import com.melveren.activities.CloudIconDetailActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.vo.CloudIconListVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CloudIconDetailAdapter extends BaseAdapter {
	
	static class ViewHolder {

		@InjectView(R.id.pic)
		ImageView pic;
		/**
		 * Refreshed on each bind; the click handler reads it at tap time.
		 */
		int position;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	} // ViewHolder ends here...

	public Context context;
	private ArrayList<CloudIconListVO> CloudIconList;

	public CloudIconDetailAdapter(Context context,
			ArrayList<CloudIconListVO> CloudIconList) {
		this.context = context;
		this.CloudIconList = CloudIconList;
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
	public View getView(int position, View view, ViewGroup parent) {

		try {

			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;

			if (view == null) {

				view = inflater.inflate(R.layout.cloud_icon_detail_adapter,
						null);

				holder = new ViewHolder(view);

				view.setTag(holder);

			} else {

				holder = (ViewHolder) view.getTag();

			} // else ends here...
			String picUrl = CloudIconList.get(position).getPic();
			String ciId = CloudIconList.get(position).getCiId();
			String isOwn = CloudIconList.get(position).getIsOwn();
			Picasso.with(context).load(picUrl)
					.placeholder(R.drawable.loading).into(holder.pic);
			holder.position = position;

			// The listener reads the holder back from the row's tag when tapped rather than
			// capturing position, so a recycled row reports the entry it shows at that moment. The
			// context must be a CloudIconDetailActivity, because the cast runs inside onClick,
			// outside the surrounding try.
			final View finalView = view;
			holder.pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ViewHolder holder = (ViewHolder) finalView.getTag();
					((CloudIconDetailActivity) context).setVisibilityCI(holder.position);
				}
			});
		} catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
	     return view;
  }
}
