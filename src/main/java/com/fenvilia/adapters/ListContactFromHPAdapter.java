/*
 * Lists contacts, each with a name, circular picture, two counts and a "+"/"-" follow button.
 * getView fills a new or recycled row through its ViewHolder, then setListContactFromHPActions
 * attaches the button listener. That listener starts AddFriendService or RemoveFriendService for
 * the current user and the row's friend. The followed list is the only record of the follows made
 * here: clicks add or remove ids, and each bind derives the button label and background from it.
 * That state lasts only as long as this adapter instance.
 */
package com.fenvilia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.intentservices.AddFriendService;
import com.fenvilia.intentservices.RemoveFriendService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.ListContactFromHPVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ListContactFromHPAdapter extends BaseAdapter {
	public Context context;
	private ArrayList<ListContactFromHPVO> contactList;
	// Friend ids followed from this list; the contact items hold no such state.
	private ArrayList<String> followed = new ArrayList<String>();

	public ListContactFromHPAdapter(Context context,
			ArrayList<ListContactFromHPVO> contactList) {
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		return contactList.size();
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
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_contact_adapter,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String fullName = contactList.get(position).getFullName();
			String picUrl = contactList.get(position).getPic();
			String folksNumId = contactList.get(position).fenviLiaNum();
			String myfolksNumId = contactList.get(position).getMyFolksNum();
			String friendId = contactList.get(position).getFriendId();

			// Empty counts are shown as "0"; a null count is not equal to "" and is passed to
			// setText as it is.
			if ("".equals(folksNumId)) {
				folksNumId = "0";
			}

			if ("".equals(myfolksNumId)) {
				myfolksNumId = "0";
			}

			holder.fullNameTxt.setText(fullName);
			holder.folksNumTxt.setText(folksNumId);
			holder.myFolksNumTxt.setText(myfolksNumId);
			holder.folksNumTxt.setText(folksNumId);

			// Stored so the click listener, which reads the holder from the row tag, acts on the
			// contact now bound to the row.
			holder.position = position;
			holder.friendId = friendId;
			// A recycled view still shows the button of the row it held before.
			holder.friendBtn.setText(followed.contains(friendId) ? "-" : "+");
			// Example: after "+" is clicked for friend id "42", followed holds "42", so a later
			// bind of that contact shows "-" on the solid blue background. An id not in followed
			// shows "+" on the other background.
			holder.friendBtn.setBackgroundResource(followed.contains(friendId) ? R.drawable.rounded_blue_border_solid : R.drawable.rounded_blue_border_solid_gf);
			Picasso.with(context).load(picUrl)
					.placeholder(R.drawable.progress_circle).transform(new CircleTransform())
					.into(holder.picImg);
			// The listener is attached again on each bind, replacing the one set for the row's
			// previous contact.
			setListContactFromHPActions(convertView);

		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}

		return convertView;
	}

	/**
	 * Responsible to manage button click events
	 * 
	 * @param convertview the row view
	 */
	void setListContactFromHPActions(final View convertview) {
		try {
			final View finalView = convertview;
			/**
			 * On click friend button, then start the add or remove friend service
			 */
			convertview.findViewById(R.id.friend_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The holder comes from the row tag at click time, so friendId is that
							// of the contact currently bound.
							final ViewHolder holder = (ViewHolder)finalView.getTag();
							Log.d("DEBUG",
									"Add friends button has been clicked !");
							Log.d("DEBUG", "Friend id : " + holder.friendId);

							// The current user id is the config value stored under
							// KEY_FIRST_TIMER, read on each click.
							String userId = GDHelper.getSession().getConfigDao()
									.load("KEY_FIRST_TIMER").getValue();
							String friendId = holder.friendId;

							// The button text and followed change here, so a rebind shows the
							// state after the click.
							if ("+".equals(holder.friendBtn.getText())) {
								Intent addFriendService = new Intent(context,
										AddFriendService.class);
								addFriendService.putExtra("user_id", userId);
								addFriendService.putExtra("fid", friendId);

								context.startService(addFriendService);
								// Each "+" click adds the id once. The label then becomes "-", so
								// the next click on this row takes the remove branch instead of
								// adding again.
								followed.add(friendId);
								holder.friendBtn
										.setText("-");
								holder.friendBtn.setTextColor(context
										.getResources().getColor(R.color.white));
								holder.friendBtn
										.setBackgroundResource(R.drawable.rounded_blue_border_solid);
							} else if ("-".equals(holder.friendBtn.getText())) {
								Intent removeFriendService = new Intent(context,
										RemoveFriendService.class);
								removeFriendService.putExtra("user_id", userId);
								removeFriendService.putExtra("fid", friendId);

								context.startService(removeFriendService);
								// After one add and one remove the id is gone from followed, so
								// rebinds of this contact show "+" again.
								followed.remove(friendId);
								holder.friendBtn
										.setText("+");
								holder.friendBtn.setTextColor(context
										.getResources().getColor(R.color.white));
								holder.friendBtn
										.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
							}
						}
					});
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	static class ViewHolder {
		public int position;
		public String friendId;

		@InjectView(R.id.myfolks_wrapper)
		LinearLayout myfolksWrapper;
		@InjectView(R.id.friend_btn)
		Button friendBtn;
		@InjectView(R.id.pic)
		ImageView picImg;
		@InjectView(R.id.fullname)
		TextView fullNameTxt;
		@InjectView(R.id.folks_wrapper)
		LinearLayout folksWrapper;
		@InjectView(R.id.my_folks_num_id)
		TextView myFolksNumTxt;
		@InjectView(R.id.folks_num_id)
		TextView folksNumTxt;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
