/*
 * Lists users who can be mentioned, each with a shortened name, a profile picture and a checkbox,
 * and keeps each user's choice in the isSelected flag of their CloudMentionUserVO. getView
 * restores the checkbox from that flag on every bind, then setAction installs a click handler that
 * flips the flag and the checkbox together. The entries are changed in place, so the selections
 * can be read from the list the adapter was given.
 */
package com.fenvilia.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.CloudMentionUserVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CloudMentionUserAdapter extends BaseAdapter {

	Context context;
	ArrayList<CloudMentionUserVO> mList;

	public CloudMentionUserAdapter(Context context,
			ArrayList<CloudMentionUserVO> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public CloudMentionUserVO getItem(int position) {

		// Returns the entry itself, whose isSelected reflects the taps made so far; an
		// out-of-range position throws.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.list_mention_user_adapter, null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.position = position;

			String fullname = mList.get(position).getFullname();

			// Names over 20 characters are cut to their first 20 plus "...", so a 25-character
			// name becomes 23 characters, while a name of exactly 20 is kept. A null name throws
			// and is logged.
			if (fullname.length() > 20) {

				fullname = fullname.substring(0, 20) + "...";
			}

			String profPic = mList.get(position).getProfPic();

			holder.fullname.setText(fullname);

			// cek selected / tdk
			boolean selected = mList.get(position).isSelected();

			// Both branches are needed, since a recycled checkbox may still show the previous
			// row's state.
			if (selected == true) {// jk true, set true

				holder.checkbox.setChecked(true);
			} else {// jk false, set false

				holder.checkbox.setChecked(false);

			}

			Picasso.with(context).load(profPic)
					.transform(new CircleTransform()).into(holder.picture);

			setAction(convertView);

		} catch (Exception ex) {
			Log.e("Error", ex.getMessage() + " ");
		}

		return convertView;
	}

	private void setAction(View convertView) {

		final View finalview = convertView;

		try {

			// A CheckBox toggles itself before calling this listener, and setting it again from
			// the flipped flag keeps the box and the entry in step.
			convertView.findViewById(R.id.checkbox).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							ViewHolder holder = (ViewHolder) finalview
									.getTag();
							// The object from the list is used itself, so the
							// toggle changes the list entry directly.
							CloudMentionUserVO mentionUserVO = mList.get(holder.position);

							// cek to set selected true or false
							if (!mentionUserVO.isSelected()) {
								// kalok false set true
								mentionUserVO.setSelected(true);
								holder.checkbox.setChecked(true);

							} else {

								// kalo true, set false
								mentionUserVO.setSelected(false);
								holder.checkbox.setChecked(false);

							}

							mList.set(holder.position, mentionUserVO);

						}
					});

		} catch (Exception ex) {
			Log.e("Error", ex.getMessage() + " ");
		}

	}

	static class ViewHolder {

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.checkbox)
		CheckBox checkbox;

		@InjectView(R.id.picture)
		ImageView picture;

		@InjectView(R.id.fullname)
		TextView fullname;

		public int position;

	}
}
