/*
 * Shows each postcard in a list as an image. It prefers a copy stored under the postcards folder;
 * otherwise it loads the remote image and passes a second load of it to ImageSaver for that
 * folder. getView recycles rows through a ViewHolder bound by ButterKnife, and getItem returns the
 * record at the position.
 */
package com.fenvilia.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.ImageSaver;
import com.fenvilia.vo.PostcardDataVO;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PostcardDataAdapter extends BaseAdapter {

	Context context;
	ArrayList<PostcardDataVO> pList;

	public PostcardDataAdapter(Context context, ArrayList<PostcardDataVO> pList) {
		this.context = context;
		this.pList = pList;
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public PostcardDataVO getItem(int pos) {
		return pList.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.list_pcard_adapter, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.position = position;
			
			pList.get(position).getPrice();
			
			String postcard = pList.get(position).getFrontsidePostcard();
			String postcardFolder = Constants.POSTCARDS_FOLDER;

			// The local file name is the last segment after a slash, so cards/front/a1.png becomes
			// a1.png under POSTCARDS_FOLDER. A name with no slash is used whole, and two sources
			// ending in the same name map to one local file.
			String[] postcardTemp = postcard.split("/");
			String postcardName = postcardTemp[postcardTemp.length - 1];

			String postcardLoc = postcardFolder + File.separator + postcardName;

			// mkdir creates only the last directory level, and it returns false instead of
			// throwing when it cannot.
			if (!GFHelpers.isExist(postcardFolder)) {
				File f = new File(postcardFolder);
				f.mkdir();
			}

			// Use the cached local copy if present, otherwise load remotely and save a copy
			if (GFHelpers.isExist(postcardLoc)) {
				// skipMemoryCache stops Picasso from reading or storing this image in its memory
				// cache. fit with centerCrop scales the image to fill the ImageView, so it waits
				// until the view has been measured.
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

		} catch (Exception e) {
			// Binding errors, such as a null front-side path at split, are logged with a trailing
			// space appended, so a null message logs as text; the row is returned as far as it was
			// bound.
			Log.e("Error", e.getMessage() + " ");
		}

		return view;
	}

	static class ViewHolder {
		public int position;
		@InjectView(R.id.postcard)ImageView postcard;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
