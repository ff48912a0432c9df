/*
 * Shows one row per FolksVO with a name, circular picture, two counts and a follow button labeled
 * "+" or "-". getView fills a new or recycled row through its ViewHolder, then setFolksActions
 * attaches the click listeners. The holder's position and friendId fields carry the row's identity
 * from binding to those listeners. A click on "+" or "-" starts AddFriendService or
 * RemoveFriendService for the current user and that friend, writes the new status into the FolksVO
 * and updates the button without waiting for the service.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.ProfileActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.intentservices.AddFriendService;
import com.fenvilia.intentservices.RemoveFriendService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.FolksVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter showing folks with an add/remove friend button
 * 
 */
@SuppressLint("ResourceAsColor")
public class FolksAdapter extends BaseAdapter {
	public Context context;
	private ArrayList<FolksVO> FolksList;

	public FolksAdapter(Context context, ArrayList<FolksVO> folksList) {
		this.context = context;
		this.FolksList = folksList;
	}

	@Override
	public int getCount() {
		return FolksList.size();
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
				convertView = mInflater.inflate(R.layout.folks_adapter, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The current user id is the config value stored under KEY_FIRST_TIMER, read on every
			// bind; the click listener repeats the same read when pressed.
			String userId = GDHelper.getSession().getConfigDao()
					.load("KEY_FIRST_TIMER").getValue();

			String fullName = FolksList.get(position).getUsername();
			String picUrl = FolksList.get(position).getDp();
			String friendId = FolksList.get(position).getUserId();
			String sign = FolksList.get(position).fenviLiaStatus();
			String myfolksNum = FolksList.get(position).getMyFolksNum();
			String folksNum = FolksList.get(position).fenviLiaNum();

			holder.fullNameTxt.setText(fullName);
			// These are stored so the listeners, which fetch the holder from the row tag, act on
			// the item the row shows now rather than one it showed before being recycled.
			holder.position = position;
			holder.friendId = friendId;
			// Used Picasso to do lazy loading and caching image
			Picasso.with(context).load(picUrl)
					.placeholder(R.drawable.loading).transform(new CircleTransform())
					.into(holder.picImg);

			// The user's own row gets an empty button label. Because the click listener acts only
			// on "+" or "-", pressing it there starts no service.
			if (userId.equals(friendId)) {
				holder.addFriendBtn.setText("");
				holder.addFriendBtn.setClickable(false);
			}else{
				holder.addFriendBtn.setText(sign(sign));
				holder.addFriendBtn.setTextColor(context.getResources()
						.getColor(R.color.white));
				
				// A status other than "0" or "1" keeps the background the recycled row had, and
				// sign leaves that status unchanged as the label.
				if (sign.equals("0")) {
					holder.addFriendBtn.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
				} else if (sign.equals("1")) {
					holder.addFriendBtn.setBackgroundResource(R.drawable.rounded_blue_border_solid);
				}
			}
			holder.myFolksNumTxt.setText(myfolksNum);
			holder.folksNumTxt.setText(folksNum);

			// Listeners are attached again on every bind, replacing those set for the row's
			// previous item.
			setFolksActions(convertView);
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
		return convertView;
	}
	
	/**
	 * Maps the folks status "0" to '+' and "1" to '-'
	 */
	public String sign(String str){
		try {
			if (str.equals("0")) {
				str = "+";
			} else if (str.equals("1")) {
				str = "-";
			}
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * Responsible to manage button click events
	 * 
	 * @param view the row view
	 */
	void setFolksActions(final View view) {
		try {
			final View finalView = view;
			/**
			 * On click add friend button, then start the add or remove friend service
			 */
			view.findViewById(R.id.add_friend_btn).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int position;
							// The holder is read from the row tag at click time, so the click uses
							// the friend and position of the item currently bound to this row.
							final ViewHolder holder = (ViewHolder)finalView.getTag();
							Log.d("DEBUG", "Add friends button has been clicked !");
							Log.d("DEBUG", "Friend id : " + holder.friendId);

							String userId = GDHelper.getSession().getConfigDao()
									.load("KEY_FIRST_TIMER").getValue();
							String friendId = holder.friendId;

							// The button label, not the FolksVO status, picks the action. The
							// holder's position then indexes the list so the stored status matches
							// the new label.
							if ("+".equals(holder.addFriendBtn.getText())) {
								Intent addFriendService = new Intent(context,
										AddFriendService.class);
								addFriendService.putExtra("user_id", userId);
								addFriendService.putExtra("fid", friendId);

								context.startService(addFriendService);

								// change the status of the current object
								position = holder.position;
								FolksVO folksVO = FolksList.get(position);
								// Status "1" makes later binds of this item show "-" on the solid
								// blue background, matching the button changed just below.
								folksVO.setFolksStatus("1");

								holder.addFriendBtn
										.setText("-");
								holder.addFriendBtn.setTextColor(context
										.getResources().getColor(R.color.white));
								holder.addFriendBtn
										.setBackgroundResource(R.drawable.rounded_blue_border_solid);

							} else if ("-".equals(holder.addFriendBtn
									.getText())) {
								Intent removeFriendService = new Intent(context,
										RemoveFriendService.class);
								removeFriendService.putExtra("user_id", userId);
								removeFriendService.putExtra("fid", friendId);

								context.startService(removeFriendService);

								// change the status of the current object
								position = holder.position;
								FolksVO folksVO = FolksList.get(position);
								folksVO.setFolksStatus("0");

								holder.addFriendBtn
										.setText("+");
								holder.addFriendBtn.setTextColor(context
										.getResources().getColor(R.color.white));
								holder.addFriendBtn
										.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
							}
						}
					});
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}

		try {
			final View finalView = view;
			// Tapping the picture opens ProfileActivity for the friendId the holder carries at
			// click time.
			finalView.findViewById(R.id.pic).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ViewHolder holder = (ViewHolder)finalView.getTag();
							String userid = holder.friendId;
							final Intent intent = new Intent(context,
									ProfileActivity.class);
							intent.putExtra("user_id", userid);
							context.startActivity(intent);
						}
					});
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	static class ViewHolder {
		public int position;
		public String friendId;

		@InjectView(R.id.pic)
		ImageView picImg;
		@InjectView(R.id.fullname)
		TextView fullNameTxt;
		@InjectView(R.id.my_folks_num_id)
		TextView myFolksNumTxt;
		@InjectView(R.id.add_friend_btn)
		Button addFriendBtn;
		@InjectView(R.id.folks_num_id)
		TextView folksNumTxt;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
