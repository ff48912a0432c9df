/*
 * Feeds a list view one row per MentionVO: the name, two counts and a circular picture. getView
 * inflates a list_mention_adapter row, or reuses a recycled one, and keeps the row's views in a
 * ViewHolder stored as the view's tag. It then fills those views from the entry at that position,
 * and Picasso loads the picture. The list is kept by reference from the constructor, so getCount
 * follows the list's current size.
 */
package com.fenvilia.adapters;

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
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.MentionVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MentionAdapter extends BaseAdapter{

	private ArrayList<MentionVO> mentionList;
	public Context context;
	
	public MentionAdapter(Context c,ArrayList<MentionVO> list) {
		this.context=c;
		this.mentionList=list;
	}

	@Override
	public int getCount() {
		return mentionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			 
			 // A recycled row already carries its holder in its tag, so the id lookups run only
			 // once for each inflated row.
			 if (view == null) {
				 
				  view = inflater.inflate(R.layout.list_mention_adapter, null);
				  holder = new ViewHolder(view);
				  view.setTag(holder);
				  
			 } else {
				 
				  holder = (ViewHolder) view.getTag();
			}
			 
			String fullname= mentionList.get(position).getFullname();
			String pic= mentionList.get(position).getPicture();	
			String folksNum= mentionList.get(position).fenviLiaNumber();
			String myfolksNum= mentionList.get(position).getMyfolksNumber();
			mentionList.get(position).getFriendId();
			
			// An empty count is shown as "0". A null count passes through unchanged, because
			// equals on the literal is false for null.
			if("".equals(folksNum))
				folksNum="0";
			if("".equals(myfolksNum))
				myfolksNum="0";
			
			holder.fullNameTxt.setText(fullname);
			holder.folksNumTxt.setText(folksNum);
			holder.myFolksNumTxt.setText(myfolksNum);
			holder.folksNumTxt.setText(folksNum);
			// Records which list entry this row currently shows, since recycled rows move between
			// positions.
			holder.position=position;
			// The progress_circle drawable stays in place until the image at pic has loaded;
			// CircleTransform then crops it round.
			Picasso.with(context)
				        .load(pic)
				        .placeholder(R.drawable.progress_circle)
				        .transform(new CircleTransform())
				        .into(holder.picImg);
			
			setMentionActions(view);
			
		} catch (Exception e) {
			// Any failure while binding is only logged, and the row is still returned, possibly
			// half-filled.
			Log.e("Error", e.getMessage()+" ");
		}
		
		return view;
	}

	/**
	 * Its widget fields are filled by ButterKnife.inject in the constructor, which goes through
	 * MentionAdapter$ViewHolder$$ViewInjector.
	 */
	static class ViewHolder{
		
		public int position;
		
		@InjectView(R.id.my_folks_num_id)
		TextView myFolksNumTxt;
		
		@InjectView(R.id.folks_num_id)
		TextView folksNumTxt;
		
		@InjectView(R.id.pic)
		ImageView picImg;
		
		@InjectView(R.id.fullname)
		TextView fullNameTxt;
		
		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
	
	private void setMentionActions(final View view){
	}
}
