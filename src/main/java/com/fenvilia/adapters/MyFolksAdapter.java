/*
 * Feeds a list view one row per MyFolksVO, each with a name, two counts, a circular picture and a
 * +/- button for adding or removing that person as a friend. getView inflates or reuses a
 * myfolks_adapter row with its ViewHolder tag, binds the data, then attaches click listeners
 * through setMyFolksActions. The button text carries the state: sign turns status "0" into "+" and
 * "1" into "-". A click on "+" or "-" starts AddFriendService or RemoveFriendService, writes the
 * new status back into the list and flips the button. Tapping the picture opens ProfileActivity
 * for that row's user.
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
import com.fenvilia.vo.MyFolksVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class MyFolksAdapter extends BaseAdapter {
	
	private ArrayList<MyFolksVO> myFolksList;
	public Context context;
	
	public MyFolksAdapter(Context c,ArrayList<MyFolksVO>list) {
		this.context=c;
		this.myFolksList=list;
	}

	@Override
	public int getCount() {
		return myFolksList.size();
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
			LayoutInflater inflater = (LayoutInflater) context.
					  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			ViewHolder holder;
			 
			 if (view == null) {
				 
				  view = inflater.inflate(R.layout.myfolks_adapter, null);
				  holder = new ViewHolder(view);
				  view.setTag(holder);
			} else {
				 holder = (ViewHolder) view.getTag();
			}

			// The signed-in user's id is read from the config row "KEY_FIRST_TIMER" on every bind;
			// if that row is missing, the exception is caught below and the row is left partly
			// bound.
			String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			String fullName=myFolksList.get(position).getUsername();
			String dp=myFolksList.get(position).getDp();
			String userIdDB=myFolksList.get(position).getUserId();
			String folksStatus=myFolksList.get(position).fenviLiaStatus();
			String myFolksNum=myFolksList.get(position).getMyFolksNum();
			String folksNum=myFolksList.get(position).fenviLiaNum();
			holder.fullNameTxt.setText(fullName);
			holder.position=position;
			// friendId and position are what the click listeners read back from the tag later, so
			// they must be set on every bind.
			holder.friendId=userIdDB;
			
			Picasso.with(context)
	        .load(dp)
	        .placeholder(R.drawable.loading)
	        .transform(new CircleTransform())
	        .into(holder.picImg);

			// On the user's own row the button is blanked; with empty text, the click handler
			// matches neither "+" nor "-" and does nothing.
			if(userId.equals(userIdDB)){
				holder.addFriendBtn.setText("");
				holder.addFriendBtn.setClickable(false);
			}else{
				holder.addFriendBtn.setText(sign(folksStatus));
				holder.addFriendBtn.setTextColor(context.getResources().getColor(R.color.white));
				// Only statuses "0" and "1" set a background; any other value keeps whatever
				// background the recycled row had.
				if(folksStatus.equals("0")){
					holder.addFriendBtn.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
				}else if(folksStatus.equals("1")){
					holder.addFriendBtn.setBackgroundResource(R.drawable.rounded_blue_border_solid);
				}
			}
			holder.myFolksNumTxt.setText(myFolksNum);
			holder.folksNumTxt.setText(folksNum);

			// Listeners are set again on each bind, replacing the previous ones, and they look up
			// the holder at click time rather than capturing it.
			setMyFolksActions(view);
			
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
		return view;
	}
	
	/**
	 * Maps status "0" to "+" and "1" to "-", and returns any other value unchanged; a null input
	 * throws inside the try and comes back as null.
	 */
	public String sign(String data){
		
		try {
			if(data.equals("0")){
				data= "+";
			}else if(data.equals("1")){
				data= "-";
			}
		} catch (Exception e) {
		}
		
		return data;
	}
	
	static class ViewHolder{
		public int position;
		@InjectView(R.id.add_friend_btn)
		Button addFriendBtn;
		@InjectView(R.id.my_folks_num_id)
		TextView myFolksNumTxt;
		@InjectView(R.id.fullname)
		TextView fullNameTxt;
		@InjectView(R.id.folks_num_id)
		TextView folksNumTxt;	
		@InjectView(R.id.pic)
		ImageView picImg;
		//someone else's userid
		public String friendId;
		public ViewHolder(View v) {
			ButterKnife.inject(this,v);
		}
	}
	
	void setMyFolksActions(final View view) {
		try {
			view.findViewById(R.id.add_friend_btn).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							ViewHolder holder = (ViewHolder) view.getTag();

							Log.d("DEBUG", "Add friends button has been clicked !");
							Log.d("DEBUG", "Friend id : " + holder.friendId);

							String userId = GDHelper.getSession().getConfigDao()
									.load("KEY_FIRST_TIMER").getValue();
							String friendId = holder.friendId;
							// The button's current label, not the stored status, decides whether
							// to add or to remove.
							if ("+".equals(holder.addFriendBtn.getText())) {
								Intent i = new Intent(context, AddFriendService.class);
								i.putExtra("user_id", userId);
								i.putExtra("fid", friendId);
								context.startService(i);

								// Writing the status back to the list keeps the new state when
								// this row is rebound after scrolling.
								myFolksList.get(holder.position).setFolksStatus("1");
								holder.addFriendBtn.setText("-");
								holder.addFriendBtn.setTextColor(context.getResources().getColor(R.color.white));
								holder.addFriendBtn.setBackgroundResource(R.drawable.rounded_blue_border_solid);

							} else if ("-".equals(holder.addFriendBtn.getText())) {
								Intent i = new Intent(context, RemoveFriendService.class);
								i.putExtra("user_id", userId);
								i.putExtra("fid", friendId);
								context.startService(i);

								myFolksList.get(holder.position).setFolksStatus("0");
								holder.addFriendBtn.setText("+");
								holder.addFriendBtn.setTextColor(context.getResources().getColor(R.color.white));
								holder.addFriendBtn.setBackgroundResource(R.drawable.rounded_blue_border_solid_gf);
							}

						}
					});
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
		try {
			// Opens the profile of the row's user, taken from friendId at the time of the click.
			view.findViewById(R.id.pic).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							ViewHolder holder = (ViewHolder) view.getTag();
							String userid = holder.friendId;
							Intent i = new Intent(context, ProfileActivity.class);
							i.putExtra("user_id", userid);
							context.startActivity(i);
						}
					});
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
	
	
}
