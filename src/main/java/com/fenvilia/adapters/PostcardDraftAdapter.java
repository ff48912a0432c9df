/*
 * Lists postcard drafts, each row showing the receiver's name, a relative date and the front image
 * drawn half transparent, with the profile picture hidden. Rows are recycled through a ViewHolder
 * bound by ButterKnife. The image comes from a copy stored under the postcards folder when one
 * exists. Otherwise it comes from the remote source, while a second load passes it to ImageSaver
 * for that folder.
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

import com.melveren.fenvilia.R;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.ImageSaver;
import com.fenvilia.vo.PostcardDraftVO;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PostcardDraftAdapter extends BaseAdapter{

	Context context;
	ArrayList<PostcardDraftVO> mList;
	
	public PostcardDraftAdapter(Context context, ArrayList<PostcardDraftVO> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		try{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			if (view == null){
				view = inflater.inflate(com.melveren.fenvilia.R.layout.list_pcard_inbox_adapter, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.position = position;
			
			String fullname = mList.get(position).getRecvName();
			mList.get(position).getLocation();
			String pcardDate = mList.get(position).getPcardDate();

			holder.fullname.setText(fullname);
			// dateDifferent is given an empty mode string here, whereas the notification list
			// passes NOTIFICATION.
			holder.pcardDate.setText(GFHelpers.dateDifferent(pcardDate, ""));
			
			// TARUH GAMBAR
			String postcard = mList.get(position).getFrontsidePostcard();
			String postcardFolder = Constants.POSTCARDS_FOLDER;

			// The cached file name is the last path segment. A front-side path shared with the
			// postcard data list therefore maps to the same local file, since both use
			// POSTCARDS_FOLDER.
			String[] postcardTemp = postcard.split("/");
			String postcardName = postcardTemp[postcardTemp.length - 1];

			String postcardLoc = postcardFolder + File.separator + postcardName;

			if (!GFHelpers.isExist(postcardFolder)) {
				File f = new File(postcardFolder);
				f.mkdir();
			}

			if (GFHelpers.isExist(postcardLoc)) {
				Picasso.with(context)
						.load("file:" + postcardLoc)
						.skipMemoryCache()
						.fit()
						.centerCrop()
						.into(holder.postcard);
			} else {
				Picasso.with(context).load(postcard).skipMemoryCache().fit().centerCrop().into(holder.postcard);
				Picasso.with(context).load(postcard).into(new ImageSaver(
						postcardLoc, ".png"));
			}
			
			// Every draft row draws its postcard at half opacity and hides the profile picture.
			// These steps run after the image load, so they are skipped if any earlier step
			// throws.
			holder.postcard.setAlpha((float)0.5);
			holder.profilePicture.setVisibility(View.GONE);
			
		} catch (Exception e){
			// Any failure, for example a null front-side path at split, is logged with a trailing
			// space appended, so a null message still logs as text. The row is returned as far as
			// it was bound.
			Log.e("Error", e.getMessage()+" ");
		}
		
		return view;
	}
	
	/**
	 * Widgets of one draft row, filled by ButterKnife.inject in the constructor; position is
	 * updated on each bind.
	 */
	static class ViewHolder {
		public int position;
		@InjectView(R.id.postcard)ImageView postcard;
		@InjectView(R.id.pcard_date)TextView pcardDate;
		@InjectView(R.id.fullname)TextView fullname;
		@InjectView(R.id.pic)ImageView profilePicture;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
