/*
 * Full-screen image viewer. It takes the "img" URL extra, makes sure the app folder exists, and
 * loads the image into a zoomable TouchImageView with Picasso. A progress bar is tied to the load
 * callbacks. The activity stays registered with EventBus from creation until destruction.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.TouchImageView;
import com.fenvilia.vo.CloudVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CloudImageDetailActivity extends ErjiActionBarActivity {

    @InjectView(R.id.m_progress)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_image_detail);
        // Must run before pb is used below, since injection is what assigns the field.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final String imageUrl = getIntent().getStringExtra("img");

        TouchImageView detailImage = (TouchImageView) findViewById(R.id.detail_image);
        // The file name is the text after the last '/', so ".../img/a.png" gives "a.png".
        String[] pathSegments = imageUrl.split("/");
        String imageName = pathSegments[pathSegments.length - 1];


        String s = Constants.GF_FOLDER + File.separator + imageName;
        // mkdir creates only the last directory level, so this depends on the parent of GF_FOLDER
        // already existing.
        if (!GFHelpers.isExist("" + Constants.GF_FOLDER)) {
            File f = new File("" + Constants.GF_FOLDER);
            f.mkdir();
        }

        pb.setVisibility(View.VISIBLE);

        Picasso.with(this)
                .load(imageUrl)
                .error(R.drawable.error)
                .into(detailImage, new com.squareup.picasso.Callback(){

                    @Override
                    public void onSuccess() {
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pb.setVisibility(View.GONE);
                        // Drops any cached entry for this URL, so a later load fetches it again
                        // instead of reusing a failed result.
                        Picasso.with(CloudImageDetailActivity.this.context).invalidate(imageUrl);
                    }
                });

        pb.setVisibility(View.GONE);
        getSupportActionBar().hide();
    }

    @Override
    public int compareTo(ErjiActionBarActivity cloudActivity) {

        return 0;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Gives the EventBus registration a public subscriber method; CloudVO events delivered here
     * are ignored.
     */
    public void onEvent(CloudVO cloudVO) {
    }


}
