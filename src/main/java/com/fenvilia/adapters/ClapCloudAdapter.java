/*
 * Supplies rows from a list of ClapVO entries, each showing a full name, two counts and a circular
 * picture. getView reuses a recycled row when one is offered, keeping its ViewHolder in the view's
 * tag so view lookups happen once per inflated row, then fills the holder from the entry at that
 * position. The list is held by reference, so getCount reflects whatever the caller's list holds
 * when it is asked.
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
import com.fenvilia.vo.ClapVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClapCloudAdapter extends BaseAdapter {

    static class ViewHolder {

        @InjectView(R.id.pic)
        ImageView picImg;

        @InjectView(R.id.fullname)
        TextView fullNameTxt;

        @InjectView(R.id.folks_num_id)
        TextView folksNumTxt;

        @InjectView(R.id.my_folks_num_id)
        TextView myFolksNumTxt;

        /**
         * Rewritten on every bind, because a recycled row may now show a different entry.
         */
        public int position;

        public ViewHolder(View view) {

            ButterKnife.inject(this, view);

        }

    } // ViewHolder ends here...

    public Context context;
    private ArrayList<ClapVO> mList;

    public ClapCloudAdapter(Context context, ArrayList<ClapVO> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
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

            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;

            // A null view means there is nothing to recycle, so a fresh row is inflated and its
            // holder attached as the tag. Otherwise the tag from that earlier inflate is reused,
            // so the tag of any row passed back in must be a ViewHolder.
            if (view == null) {

                view = inflater.inflate(R.layout.list_mention_adapter, null);

                holder = new ViewHolder(view);

                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();

            } // else ends here...

            String fullNameStr  = mList.get(position).getFullname();
            String picUrlStr    = mList.get(position).getPicture();
            String folksNumStr  = mList.get(position).fenviLiaNumber();
            String myFolksStr   = mList.get(position).getMyfolksNumber();
            String friendId =   mList.get(position).getFriendId();

            // Only an exactly empty count is shown as "0"; any other value is displayed as given.
            if( "".equals(folksNumStr)){
                folksNumStr = "0";
            }
            if( "".equals(myFolksStr)){
             myFolksStr = "0";
            }

            holder.fullNameTxt.setText(fullNameStr);
            holder.folksNumTxt.setText(folksNumStr);
            holder.myFolksNumTxt.setText(myFolksStr);

            holder.folksNumTxt.setText(folksNumStr);
            holder.position = position;

            // The placeholder shows while the picture loads, and CircleTransform is applied before
            // the image is set on picImg.
            Picasso.with(context).load(picUrlStr)
                    .placeholder(R.drawable.progress_circle).transform(new CircleTransform()).into(holder.picImg);

            setClapCloudActions(view);

        } catch (Exception e) {
            // Concatenation keeps the log message non-null even when getMessage returns null; the
            // row is still returned, possibly only partly filled.
            Log.e("Error", e.getMessage() + " ");
        }

        return view;
    }

    private void setClapCloudActions(View view) {
    }

}
