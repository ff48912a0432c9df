/*
 * Lists CloudDraftVO drafts as rows showing a caption, a relative time and an optional local
 * image. getView recycles rows through a ViewHolder stored in the view's tag, then sets every row
 * field on each bind so nothing from an earlier entry is left showing. All the work sits in one
 * try, so a failing entry is logged and the row is still returned.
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
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.vo.CloudDraftVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CloudDraftAdapter extends BaseAdapter {

    static class ViewHolder {

        @InjectView(R.id.image)
        ImageView image;

        @InjectView(R.id.caption)
        TextView caption;

        @InjectView(R.id.time)
        TextView time;

        public int position;

        public ViewHolder(View view) {

            ButterKnife.inject(this, view);

        }

    } // ViewHolder ends here...

    public Context context;
    private ArrayList<CloudDraftVO> mList;

    public CloudDraftAdapter(Context context, ArrayList<CloudDraftVO> mList) {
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

            if (view == null) {

                view = inflater.inflate(R.layout.list_cloud_draft_adapter, null);

                holder = new ViewHolder(view);

                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();

            } // else ends here...

            holder.position = position;

            // Only an exactly empty caption is replaced by the placeholder text.
            if (!"".equals(mList.get(position).getCaption())) {
                holder.caption.setText(mList.get(position).getCaption());
            } else {
                holder.caption.setText("No subject.");
            }

            // The time text comes from GFHelpers.dateDifferent, given the draft's stored date and
            // the "CLOUD" mode string.
            holder.time.setText(GFHelpers.dateDifferent(mList.get(position).getDateNow(), "CLOUD"));

            // The image path is a local file, so it is prefixed with "file:" for Picasso, and fit
            // with centerCrop scales it to the view. Both branches set visibility because a
            // recycled row may still carry the previous entry's state; INVISIBLE keeps the image's
            // space in the layout.
            if (!"".equals(mList.get(position).getImagePath())) {
                Picasso.with(context).load("file:" + mList.get(position).getImagePath()).fit().centerCrop().into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }

        return view;
    }

}
