/*
 * Fills each row of a notification list from a list of Notification records, choosing which parts
 * of one shared row layout show according to the record's type code. getView inflates or recycles
 * the row and keeps its widgets in a ViewHolder bound by ButterKnife. It loads avatars and icons
 * with Picasso and sets the text, including a relative date from GFHelpers.dateDifferent. It also
 * attaches click handlers that use the same type code to open a cloud response, the postcard
 * inbox, a profile or the balance screen, or, for type 5, start a friend approval service. The
 * list passed to the constructor is kept by reference, so getCount reflects its current size.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Notification;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NotificationAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor; getView reads the record for each position from it.
	 */
	private List<Notification> notifList;
	public Context context;
	/**
	 * Shared across getView calls and reassigned on every call to the holder of the row being
	 * bound, so it only refers to the row currently in getView.
	 */
	ViewHolder holder;

	@Override
	public int getCount() {
		return notifList.size();
	}

	@Override
	public Integer getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public NotificationAdapter(Context context, List<Notification> getNotif) {
		this.context = context;
		this.notifList = getNotif;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Any exception while binding, such as a NullPointerException from a null type code or a
		// null notification date, is caught and logged. The view is then returned with whatever
		// was set before the failure.
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final String notifId, notifType, userid, entityId, notifDate, pic, username, cloudCaption, cloudImage;
			
			// A null view means there is no row to reuse, so the layout is inflated and its holder
			// stored as the tag. Otherwise the holder stored earlier is taken back from the tag,
			// so the widget lookups are not repeated.
			if (view == null) {
				view = inflater.inflate(
						com.melveren.fenvilia.R.layout.notif_adapter, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			notifId = notifList.get(position).getNotif_id();
			notifType = notifList.get(position).getNotif_type();
			userid = notifList.get(position).getUserid();
			entityId = notifList.get(position).getEntity_id();
			notifDate = notifList.get(position).getNotif_date().toString();
			pic = notifList.get(position).getPic();
			username = notifList.get(position).getUsername();
			cloudCaption = notifList.get(position).getCloudCaption();
			cloudImage = notifList.get(position).getCloudImage();

			// Double-quote character used to wrap captions. Adding it to a String concatenates, so
			// a caption Nice view shows as "Nice view" with the quotes.
			final Character kutip = '\"';

			// The sender's avatar is cropped to a circle and shows a progress placeholder until it
			// loads. The same pic value is reused for the friend picture in types 3 and 5.
			Picasso.with(context).load(pic)
					.placeholder(com.melveren.fenvilia.R.drawable.progress_circle)
					.transform(new CircleTransform()).into(holder.pic);

			holder.fullName.setText(username);
			holder.notifDate.setText(GFHelpers.dateDifferent(notifDate, "NOTIFICATION"));

			// NEW FOLKS
			if (notifType.equals("3")) {
				// Types 3, 8, 9 and 5 share one look: the header is hidden but keeps its space
				// (INVISIBLE), the new-folks frame shows, the message picture and text are
				// removed, and the friend name line plus the type text carry the message. Each of
				// these branches sets all of these widgets, so a recycled row keeps none of their
				// state from a previous type.
				holder.notifFriendSign.setVisibility(View.VISIBLE);
				Picasso.with(context)
						.load(pic)
						.placeholder(com.melveren.fenvilia.R.drawable.progress_circle)
						.transform(new CircleTransform())
						.into(holder.notifFriendPic);
				holder.notifHeader.setVisibility(View.INVISIBLE);
				holder.notifNewFolks.setVisibility(View.VISIBLE);
				holder.notifMessagePic.setVisibility(View.GONE);
				holder.notifMessage.setVisibility(View.GONE);
				holder.notifFriendName.setVisibility(View.VISIBLE);
				holder.notifFriendName.setText(username);
				holder.notifTypePic.setVisibility(View.GONE);
				holder.notifType.setText("is now your folks");
			} else if (notifType.equals("8")) {
				// Top-up results show a fixed local icon instead of an avatar, without the circle
				// transform. They also hide the friend sign, whose click listener does nothing for
				// these types.
				holder.notifFriendSign.setVisibility(View.INVISIBLE);
				Picasso.with(context)
						.load(R.drawable.centang_biru)
						.placeholder(com.melveren.fenvilia.R.drawable.progress_circle)
						.into(holder.notifFriendPic);
				holder.notifHeader.setVisibility(View.INVISIBLE);
				holder.notifNewFolks.setVisibility(View.VISIBLE);
				holder.notifMessagePic.setVisibility(View.GONE);
				holder.notifMessage.setVisibility(View.GONE);
				holder.notifFriendName.setVisibility(View.VISIBLE);
				holder.notifFriendName.setText("your top up request");
				holder.notifTypePic.setVisibility(View.GONE);
				holder.notifType.setText("is now complete");
			} else if (notifType.equals("9")) {
				holder.notifFriendSign.setVisibility(View.INVISIBLE);
				Picasso.with(context)
						.load(R.drawable.silang)
						.placeholder(com.melveren.fenvilia.R.drawable.progress_circle)
						.into(holder.notifFriendPic);
				holder.notifHeader.setVisibility(View.INVISIBLE);
				holder.notifNewFolks.setVisibility(View.VISIBLE);
				holder.notifMessagePic.setVisibility(View.GONE);
				holder.notifMessage.setVisibility(View.GONE);
				holder.notifFriendName.setVisibility(View.VISIBLE);
				holder.notifFriendName.setText("your top up request");
				holder.notifTypePic.setVisibility(View.GONE);
				holder.notifType.setText("has been declined");
			} else if (notifType.equals("5")) {
				// Type 5 is the only type whose friend sign click does anything: the listener
				// below starts the approval service.
				holder.notifFriendSign.setVisibility(View.VISIBLE);
				Picasso.with(context)
						.load(pic)
						.placeholder(com.melveren.fenvilia.R.drawable.progress_circle)
						.transform(new CircleTransform())
						.into(holder.notifFriendPic);
				holder.notifHeader.setVisibility(View.INVISIBLE);
				holder.notifNewFolks.setVisibility(View.VISIBLE);
				holder.notifMessagePic.setVisibility(View.GONE);
				holder.notifMessage.setVisibility(View.GONE);
				holder.notifFriendName.setVisibility(View.VISIBLE);
				holder.notifFriendName.setText(username);
				holder.notifTypePic.setVisibility(View.GONE);
				holder.notifType.setText("waiting your approval");
			} else if (notifType.equals("1")) {
				// CLAP
					holder.notifHeader.setVisibility(View.VISIBLE);
					// Clap, mention and response rows (types 1, 7 and 2) show the header with a
					// type icon, then choose the body. A cloud image is used if one is set, else
					// the quoted caption, else the type icon repeated in the message picture.
					holder.notifNewFolks.setVisibility(View.GONE);
					holder.notifFriendName.setVisibility(View.GONE);
					holder.notifTypePic.setVisibility(View.VISIBLE);
					
						Picasso.with(context)
								.load(R.drawable.unclap_48)
								.placeholder(R.drawable.loading)
								.into(holder.notifTypePic);
						
							holder.notifType.setText("Give you a clap!");
							
							if (cloudImage == null) {
								if (cloudCaption != null) {
									holder.notifMessagePic.setVisibility(View.GONE);
									holder.notifMessage.setVisibility(View.VISIBLE);
									holder.notifMessage.setText(kutip + cloudCaption + kutip);
								} else {
									holder.notifMessagePic.setVisibility(View.VISIBLE);
									holder.notifMessage.setVisibility(View.GONE);
									Picasso.with(context)
											.load(R.drawable.unclap_48)
											.placeholder(R.drawable.loading)
											.into(holder.notifMessagePic);
									// When the icon moves into the message picture, the header
									// icon is made INVISIBLE rather than GONE, so it is not shown
									// twice and the header keeps its layout space.
									holder.notifTypePic.setVisibility(View.INVISIBLE);
								}
							} else {
								holder.notifMessagePic.setVisibility(View.VISIBLE);
								holder.notifMessage.setVisibility(View.GONE);
								// Only the clap branch applies fit and centerCrop to the cloud
								// image; the mention and response branches load it without them.
								Picasso.with(context).load(cloudImage)
										.fit().centerCrop()
										.placeholder(R.drawable.loading)
										.into(holder.notifMessagePic);
							}
			} else if (notifType.equals("4")) {
				// POSTCARD
					holder.notifHeader.setVisibility(View.VISIBLE);
					// Postcard rows always show the postcard icon in the message picture and
					// ignore any cloud image or caption.
					holder.notifNewFolks.setVisibility(View.GONE);
					holder.notifMessagePic.setVisibility(View.VISIBLE);
					holder.notifFriendName.setVisibility(View.GONE);
					Picasso.with(context)
							.load(R.drawable.postcard_icon)
							.placeholder(R.drawable.loading)
							.into(holder.notifMessagePic);
					holder.notifMessage.setVisibility(View.GONE);
					holder.notifTypePic.setVisibility(View.INVISIBLE);
					holder.notifType.setText("Send you a postcard");
					
			} else if (notifType.equals("7")) {
				// MENTION
					holder.notifHeader.setVisibility(View.VISIBLE);
					holder.notifNewFolks.setVisibility(View.GONE);
					holder.notifFriendName.setVisibility(View.GONE);
					holder.notifTypePic.setVisibility(View.VISIBLE);
					Picasso.with(context)
							.load(R.drawable.mention_48)
							.placeholder(R.drawable.loading)
							.into(holder.notifTypePic);
					holder.notifType.setText("Mention you !");
					
					if (cloudImage == null) {
						if (cloudCaption != null) {
							holder.notifMessagePic.setVisibility(View.GONE);
							holder.notifMessage.setVisibility(View.VISIBLE);
							holder.notifMessage.setText(kutip + cloudCaption + kutip);
						} else {
							holder.notifMessagePic.setVisibility(View.VISIBLE);
							holder.notifMessage.setVisibility(View.GONE);
							Picasso.with(context)
									.load(R.drawable.mention_48)
									.placeholder(R.drawable.loading)
									.into(holder.notifMessagePic);
							holder.notifTypePic.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.notifMessagePic.setVisibility(View.VISIBLE);
						holder.notifMessage.setVisibility(View.GONE);
						Picasso.with(context).load(cloudImage)
								.placeholder(R.drawable.loading)
								.into(holder.notifMessagePic);
					}

			} else if (notifType.equals("2")) {
				// RESPONSE CLOUD
					holder.notifHeader.setVisibility(View.VISIBLE);
					holder.notifNewFolks.setVisibility(View.GONE);
					holder.notifFriendName.setVisibility(View.GONE);
					holder.notifTypePic.setVisibility(View.VISIBLE);

					Picasso.with(context)
							.load(R.drawable.comment_48)
							.placeholder(R.drawable.loading)
							.into(holder.notifTypePic);

					holder.notifType.setText("Give you a response!");

					if (cloudImage == null) {
						if (cloudCaption != null) {
							holder.notifMessagePic.setVisibility(View.GONE);
							holder.notifMessage.setVisibility(View.VISIBLE);
							holder.notifMessage.setText(kutip + cloudCaption + kutip);
						} else {
							holder.notifMessagePic.setVisibility(View.VISIBLE);
							holder.notifMessage.setVisibility(View.GONE);
							Picasso.with(context)
									.load(R.drawable.comment_48)
									.placeholder(R.drawable.loading)
									.into(holder.notifMessagePic);
							holder.notifTypePic.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.notifMessagePic.setVisibility(View.VISIBLE);
						holder.notifMessage.setVisibility(View.GONE);
						Picasso.with(context).load(cloudImage)
								.placeholder(R.drawable.loading)
								.into(holder.notifMessagePic);
					}
			}

			holder.position = position;

			// Listeners are replaced on every bind and capture this call's final locals, so a
			// click on a recycled row acts on the notification the row currently shows.
			holder.notifFriendSign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (notifType.equals("5")) {
						// The user's own id is read from the KEY_FIRST_TIMER config entry through
						// the GreenDAO session. This runs at click time, outside the try in
						// getView, so an absent entry (load returning null) throws here.
						final String selfUserId = GDHelper.getSession().getConfigDao()
								.load("KEY_FIRST_TIMER").getValue();
						final String friendId = userid;
						// The service receives the user's own id as user_id, the other user's id
						// as fid and the notification id as NOTIF_ID.
						Intent approveFriendService = new Intent(context,
								com.fenvilia.intentservices.ApproveFriendService.class);
						approveFriendService.putExtra("user_id", selfUserId);
						approveFriendService.putExtra("fid", friendId);
						approveFriendService.putExtra("NOTIF_ID", notifId);
						context.startService(approveFriendService);
					}
				}
			});

			holder.notifLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Routes a row tap by type: 7, 2 and 1 open the cloud response screen with
					// entityId as cloud_id and the sender as user_id; 4 opens the postcard inbox;
					// 3 and 5 open the sender's profile. Types 8 and 9 open the balance screen,
					// told it came from NOTIFICATION, and any other type does nothing.
					if (notifType.equals("7")  || notifType.equals("2") || notifType.equals("1")) {
						Intent i = new Intent(context,
								com.melveren.activities.CloudResponseActivity.class);
						i.putExtra("cloud_id", entityId);
						i.putExtra("user_id", userid);
						context.startActivity(i);
					} else if (notifType.equals("4")) {
						Intent i = new Intent(context,
								com.melveren.activities.PostcardInboxActivity.class);
						context.startActivity(i);
					} else if (notifType.equals("3") || notifType.equals("5")) {
						Intent profileActivity = new Intent(context,
								com.melveren.activities.ProfileActivity.class);
						profileActivity.putExtra("user_id", userid);
						context.startActivity(profileActivity);
					} else if (notifType.equals("8") || notifType.equals("9")) {
						Intent balanceActivity = new Intent(context,
								com.melveren.activities.BalanceMainActivity.class);
						balanceActivity.putExtra("FromActivity", "NOTIFICATION");
						context.startActivity(balanceActivity);
					}
				}
			});

		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text null, so Log.e never
			// receives null.
			Log.e("Error", String.valueOf(e.getMessage()));
		}
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	private String convertDate(String dateString) {
		String formattedDate = "";
		try {
			SimpleDateFormat originalDate = new SimpleDateFormat(
					"dd MMM yyyy hh:mm:ss");
			Date originalFormat = originalDate.parse(dateString);
			SimpleDateFormat formattedNewDate = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			formattedDate = formattedNewDate.format(originalFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}

	/**
	 * Caches one row's widgets so recycled rows skip the lookups. ButterKnife.inject fills each
	 * annotated field from the row view in the constructor and requires every listed id to be
	 * present in the inflated layout.
	 */
	@SuppressWarnings("unused")
	static class ViewHolder {

		@InjectView(R.id.notif_new_folks)
		FrameLayout notifNewFolks;
		@InjectView(R.id.notif_layout)
		LinearLayout notifLayout;
		@InjectView(R.id.notif_header)
		LinearLayout notifHeader;
		@InjectView(R.id.notif_type_pic)
		ImageView notifTypePic;
		@InjectView(R.id.notif_message_pic)
		ImageView notifMessagePic;
		@InjectView(R.id.notif_date)
		TextView notifDate;
		@InjectView(R.id.pic)
		ImageView pic;
		@InjectView(R.id.fullname)
		TextView fullName;
		@InjectView(R.id.notif_friend_pic)
		ImageView notifFriendPic;
		@InjectView(R.id.notif_friend_name)
		TextView notifFriendName;
		@InjectView(R.id.notif_type)
		TextView notifType;
		@InjectView(R.id.notif_message)
		TextView notifMessage;
		@InjectView(R.id.notif_friend_sign)
		ImageView notifFriendSign;
		
		/**
		 * Set to the index of the bound row on every getView call.
		 */
		public int position;
		public String friendId;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
