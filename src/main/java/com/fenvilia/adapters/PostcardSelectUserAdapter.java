/*
 * Fills a list of users to choose from, each row with a shortened name and a circular picture. A
 * ViewHolder bound by ButterKnife is stored in each row's tag and reused when rows recycle. Unlike
 * the postcard adapters, pictures are always loaded from their URL with no disk copy. Errors
 * inside getView are logged and the row is returned as it stands.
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
import com.fenvilia.vo.PostcardSelectUserVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostcardSelectUserAdapter extends BaseAdapter {
    Context context;
    ArrayList<PostcardSelectUserVO> userList;

    public PostcardSelectUserAdapter(Context context, ArrayList<PostcardSelectUserVO> userList) {
        this.context = context;
        this.userList = userList;
    }

    public int getCount() {
        return userList.size();
    }

    public Object getItem(int position) {
        return userList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            String fullname,picture;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder = null;
            // Inflates and tags a new row only when none is recycled. Otherwise the holder comes
            // back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_select_user_adapter, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.position = position;
            fullname = userList.get(position).getFullname();
            // Names longer than 20 characters are cut to 20 and given "...". A 25-character name
            // becomes 23 characters; a 20-character name is left unchanged.
            if(fullname.length()>20) { fullname = fullname.substring(0, 20); fullname = fullname + "..."; }
            picture = userList.get(position).getPicture();

            viewHolder.fullname.setText(fullname);

            // Loads the picture from the URL on every call, bypassing the memory cache, and crops
            // it to a circle.
            Picasso.with(context)
                    .load(picture)
                    .skipMemoryCache()
                    .transform(new CircleTransform())
                    .into(viewHolder.picture);

        } catch (Exception e) {
            // A null name or picture lands here. The returned row keeps any content it had before.
            Log.e("Error", e.getMessage() + " ");
        }

        return convertView;
    }

    /**
     * Holds one row's views so they are looked up only once per inflated row.
     */
    static class ViewHolder {
        public int position;
        @InjectView(R.id.picture)
        ImageView picture;
        @InjectView(R.id.fullname)
        TextView fullname;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
