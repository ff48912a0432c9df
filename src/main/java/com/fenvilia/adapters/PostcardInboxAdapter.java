/*
 * Fills the rows of a list of received postcards. Each row shows the sender name, a relative date,
 * a circular sender photo and the postcard front at half opacity. Rows are recycled: a
 * ButterKnife-bound ViewHolder travels in the row view's tag. Both images use the same disk cache
 * scheme. The file name is the URL's last path segment, placed under a fixed folder. An existing
 * file is loaded from disk; otherwise the image is shown from the URL and a second request stores
 * it through ImageSaver. Any exception inside getView is only logged.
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
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.PostcardInboxVO;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PostcardInboxAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is held by reference, and getCount and getItem read it directly on every call.
     */
    ArrayList<PostcardInboxVO> pcardInboxList;

    public PostcardInboxAdapter(Context context, ArrayList<PostcardInboxVO> pcardInboxList) {
        this.context = context;
        this.pcardInboxList = pcardInboxList;
    }

    public int getCount() {
        return pcardInboxList.size();
    }

    public Object getItem(int position) {
        return pcardInboxList.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Suppresses lint's API-level warning, which View.setAlpha further down would raise on older
     * minimum SDKs.
     */
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            String fullname,location,picture,pcard_date;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder = null;
            // With no recycled row, a new one is inflated and its holder stored as the tag.
            // Otherwise the holder is taken back from the tag, which assumes every convertView
            // passed in came from this adapter.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_pcard_inbox_adapter, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.position = position;
            fullname = pcardInboxList.get(position).getSender();
            location = pcardInboxList.get(position).getLocation();
            picture = pcardInboxList.get(position).getPicture();
            pcard_date = pcardInboxList.get(position).getPcardDate();

            viewHolder.fullname.setText(fullname);
            viewHolder.pcardDate.setText(GFHelpers.dateDifferent(pcard_date, ""));
            //loading images from cache if exists or from internet
            String picFolder = Constants.PICTURES_FOLDER;
            // For example, a picture URL ending in a/b/abc.jpg gives abc.jpg under
            // PICTURES_FOLDER. Two URLs with the same last segment share one cached file.
            String[] picChunk = picture.split("/");
            String localPic = picChunk[picChunk.length-1];
            localPic = picFolder + File.separator + localPic;
            // mkdir creates only the last folder level, and its result is ignored.
            if(!GFHelpers.isExist(picFolder))
            {
                File imgStore = new File(picFolder);
                imgStore.mkdir();
            }
            // A cached photo is read through a file: URI, bypassing Picasso's memory cache, and
            // cropped to a circle.
            if(GFHelpers.isExist(localPic))
            {
                Picasso.with(context)
                        .load("file:"+localPic)
                        .skipMemoryCache()
                        .transform(new CircleTransform())
                        .into(viewHolder.profilePicture);
            }
            else {
                // Displays the remote photo now. The separate request below downloads it again for
                // ImageSaver, so later renderings of this URL take the disk branch.
                Picasso.with(context)
                        .load(picture)
                        .skipMemoryCache()
                        .transform(new CircleTransform())
                        .into(viewHolder.profilePicture);

                Picasso.with(context)
                        .load(picture)
                        .into(new ImageSaver(localPic,".png"));
            }

            String pcardFront = pcardInboxList.get(position).getFrontsidePostcard();
            String pcardsFolder = Constants.POSTCARDS_FOLDER;
            // Same naming scheme as the photo, but under POSTCARDS_FOLDER.
            String[] postcardTemp = pcardFront.split("/");
            String postcardImg = postcardTemp[postcardTemp.length-1];
            String postcardLocal = pcardsFolder + File.separator + postcardImg;

                if(!GFHelpers.isExist(pcardsFolder)) { File postcardDir = new File(pcardsFolder); postcardDir.mkdir();}

                if(GFHelpers.isExist(postcardLocal))
                {
                    // fit().centerCrop() waits for the ImageView to be measured, then scales the
                    // postcard to fill it, cropping the overflow.
                    Picasso.with(context)
                            .load("file:"+postcardLocal)
                            .skipMemoryCache()
                            .fit().centerCrop()
                            .into(viewHolder.postcard);
                } else {
                    Picasso.with(context)
                            .load(pcardFront)
                            .skipMemoryCache()
                            .fit().centerCrop()
                            .into(viewHolder.postcard);

                    Picasso.with(context)
                            .load(pcardFront)
                            .into(new ImageSaver(postcardLocal,".png"));
                }




            // Set the Opacity Level of this view

            viewHolder.postcard.setAlpha(0.5F);



        } catch (Exception e) {
            // Also catches a null URL failing in split and an out-of-range position. A recycled
            // row then keeps whatever it last showed, and a null message is logged as "null ".
            Log.e("Error", e.getMessage() + " ");
        }

        return convertView;
    }

    /**
     * Keeps a row's views so id lookups run once per inflated row. The adapter writes position on
     * each getView but never reads it.
     */
    static class ViewHolder {
        public int position;
        @InjectView(R.id.fullname)
        TextView fullname;
        @InjectView(R.id.pcard_date)
        TextView pcardDate;
        @InjectView(R.id.pic)
        ImageView profilePicture;
        @InjectView(R.id.postcard)
        ImageView postcard;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
