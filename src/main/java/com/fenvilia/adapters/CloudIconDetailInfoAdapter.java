/*
 * Lists CloudIconListVO link entries, each row showing an icon chosen by link type next to the
 * link text. Rows reuse a ViewHolder stored in the view tag, and each bind picks the icon, sets
 * the text and stores the position. A long press on the icon passes that position to the hosting
 * CloudIconDetailActivity.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.CloudIconDetailActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.vo.CloudIconListVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CloudIconDetailInfoAdapter extends BaseAdapter {

	static class ViewHolder {

		@InjectView(R.id.info_pic)
		ImageView pic;

        @InjectView(R.id.txt_info)
        TextView linkInfo;

		/**
		 * Updated on every bind and read back by the long-press handler.
		 */
		int position;

		public ViewHolder(View view) {

			ButterKnife.inject(this, view);

		}

	} // ViewHolder ends here...

	public Context context;
	private ArrayList<CloudIconListVO> CloudIconList;

	public CloudIconDetailInfoAdapter(Context context,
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

				view = inflater.inflate(R.layout.cloud_icon_detail_info_adapter, null);

				holder = new ViewHolder(view);

				view.setTag(holder);

			} else {

				holder = (ViewHolder) view.getTag();

			} // else ends here...

			String pictUrl = CloudIconList.get(position).getPic();
			String textLink = CloudIconList.get(position).getLinkInfo();
            String linkType = CloudIconList.get(position).getLinkInfoType();

            // Only the four exact, case-sensitive values facebook, instagram, twitter and website
            // are handled, and each loads a bundled drawable behind the loading placeholder. Any
            // other value sets neither the icon nor the text; "Facebook", for example, matches
            // none of them. linkType must not be null, since equals is called on it.
            if( linkType.equals("facebook") ) {
                Picasso.with(context)
                        .load(R.drawable.facebook_long)
                        .placeholder(R.drawable.loading)
                        .into(holder.pic);
                holder.linkInfo.setText( textLink );
            } else if( linkType.equals("instagram") ) {
                Picasso.with(context)
                        .load(R.drawable.instagram_long)
                        .placeholder(R.drawable.loading)
                        .into(holder.pic);
                holder.linkInfo.setText( textLink );
            } else if( linkType.equals("twitter") ) {
                Picasso.with(context)
                        .load(R.drawable.twitter_enabled)
                        .placeholder(R.drawable.loading)
                        .into(holder.pic);
                holder.linkInfo.setText( textLink );
            } else if( linkType.equals("website") ) {
                Picasso.with(context)
                        .load(R.drawable.website)
                        .placeholder(R.drawable.loading)
                        .into(holder.pic);
                holder.linkInfo.setText( textLink );
            }

            holder.position = position;

            // The holder is fetched from the row's tag at press time, so the position matches the
            // row's current entry. Returning true consumes the long press, so no click is
            // delivered after it.
            final View finalView = view;
            holder.pic.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final ViewHolder holder = (ViewHolder) finalView.getTag();
                         ((CloudIconDetailActivity) context).setVisibilityCI(holder.position);
                    return true;
                }
            });

            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
		} catch (Exception e) {
			// Concatenation with an empty string turns a null getMessage into the text "null"
			// rather than passing a null argument.
			Log.e("Error", e.getMessage() + "");
		}
		return view;
	}

}
