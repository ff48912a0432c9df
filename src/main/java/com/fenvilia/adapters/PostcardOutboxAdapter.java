/*
 * Fills the rows of a list of sent postcards, using the same row layout as the inbox. Each row
 * shows the recipient name, a relative date, a circular recipient photo and a half-transparent
 * postcard front. A ViewHolder kept in the row's tag is reused across recycled rows. Images come
 * from a disk copy named after the URL's last path segment when one exists. Otherwise they load
 * from the URL and are fetched again into ImageSaver for next time. Exceptions in getView are
 * logged and the row is returned anyway.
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
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.ImageSaver;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.PostcardOutboxVO;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PostcardOutboxAdapter extends BaseAdapter {

    Context context;
    /**
     * Referenced, not copied. Count and items always reflect the list's current contents.
     */
    ArrayList<PostcardOutboxVO> postcardOutboxList;

    public PostcardOutboxAdapter(Context context, ArrayList<PostcardOutboxVO> postcardOutboxList) {
        this.context = context;
        this.postcardOutboxList = postcardOutboxList;
    }

    public int getCount() {
        return postcardOutboxList.size();
    }

    public Object getItem(int position) {
        return postcardOutboxList.get(position);
    }

    public long getItemId(int position) {
        // A constant id of 0 for all rows.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            String recipientName, recipientPicture, postcardDate;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder = null;
            // A null convertView means a fresh row: inflate it and keep its holder in the tag. A
            // recycled row gives its holder back, so the tag must always be a holder of this
            // class.
            if (convertView == null) {
                // Uses the inbox row layout. The holder needs only the four ids that the layout
                // provides.
                convertView = inflater.inflate(R.layout.list_pcard_inbox_adapter, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.position = position;
            recipientName = postcardOutboxList.get(position).getRecvName();
            postcardDate = postcardOutboxList.get(position).getPcardDate();
            recipientPicture = postcardOutboxList.get(position).getPicture();

            viewHolder.fullname.setText(recipientName);
            viewHolder.pcardDate.setText(GFHelpers.dateDifferent(postcardDate,""));

            //loading images from cache if exists or from internet
            String picFolder = Constants.PICTURES_FOLDER;
            // Cache name is the last segment after the final "/", e.g. x/y/pic7.jpg gives
            // PICTURES_FOLDER/pic7.jpg.
            String[] picChunk = recipientPicture.split("/");
            String localPic = picChunk[picChunk.length-1];
            localPic = picFolder + File.separator + localPic;
            // Creates the picture folder if absent. mkdir makes a single level and its return
            // value is not checked.
            if(!GFHelpers.isExist(picFolder))
            {
                File imgStore = new File(picFolder);
                imgStore.mkdir();
            }
            // Disk copy present: load it by file: URI without using the memory cache, then apply
            // the circular crop.
            if(GFHelpers.isExist(localPic))
            {
                Picasso.with(context)
                        .load("file:"+localPic)
                        .skipMemoryCache()
                        .transform(new CircleTransform())
                        .into(viewHolder.profilePicture);
            }
            else {
                // No disk copy: show the remote photo, then start a second download. That download
                // hands the bitmap to ImageSaver with the local path and ".jpg", while the
                // postcard below passes ".png".
                Picasso.with(context)
                        .load(recipientPicture)
                        .skipMemoryCache()
                        .transform(new CircleTransform())
                        .into(viewHolder.profilePicture);

                Picasso.with(context)
                        .load(recipientPicture)
                        .into(new ImageSaver(localPic,".jpg"));
            }


            //loading postcard images from cache if exists or from internet
            String postcardImg = postcardOutboxList.get(position).getFrontsidePostcard();
            String postcardsFolder = Constants.POSTCARDS_FOLDER;
            // The postcard front uses the same last-segment naming, inside POSTCARDS_FOLDER.
            String[] postcardTemp = postcardImg.split("/");
            String postcardChunk = postcardTemp[postcardTemp.length-1];
            String postcardLocal = postcardsFolder + File.separator + postcardChunk;

            if(!GFHelpers.isExist(postcardsFolder)) { File postcardDir = new File(postcardsFolder); postcardDir.mkdir();}

            if(GFHelpers.isExist(postcardLocal))
            {
                // fit() defers loading until the ImageView has a size. centerCrop() then fills it,
                // trimming the edges.
                Picasso.with(context)
                        .load("file:"+postcardLocal)
                        .skipMemoryCache()
                        .fit().centerCrop()
                        .into(viewHolder.postcard);
            } else {
                Picasso.with(context)
                        .load(postcardImg)
                        .skipMemoryCache()
                        .fit().centerCrop()
                        .into(viewHolder.postcard);

                // This extra download only writes the postcard to postcardLocal; the visible image
                // comes from the request above.
                Picasso.with(context)
                        .load(postcardImg)
                        .into(new ImageSaver(postcardLocal,".png"));
            }


            // Set the Opacity Level of this view

            viewHolder.postcard.setAlpha(0.5F);


        } catch (Exception e) {
            // Any failure, such as a null image URL reaching split, ends up here. The partly
            // filled row is still returned and may show a recycled row's old content.
            Log.e("Error", e.getMessage() + " ");
        }

        return convertView;
    }

    /**
     * Caches the row's four views. position is set each time but not read by this adapter.
     */
    static class ViewHolder {
        public int position;
        @InjectView(R.id.pcard_date)
        TextView pcardDate;
        @InjectView(R.id.fullname)
        TextView fullname;
        @InjectView(R.id.postcard)
        ImageView postcard;
        @InjectView(R.id.pic)
        ImageView profilePicture;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
