/*
 * Shows a profile image full screen from the URL in the "img" extra, loading it with Picasso into
 * a TouchImageView while a placeholder drawable stands in. The layout's progress bar and the
 * action bar are both hidden straight away, leaving only the image. The activity registers with
 * EventBus on create and unregisters on destroy.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.TouchImageView;
import com.fenvilia.vo.CloudVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class ProfileImageDetailActivity extends ErjiActionBarActivity {

    @InjectView(R.id.m_progress)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String imageUrl = getIntent().getStringExtra("img");

        TouchImageView detailImage = (TouchImageView) findViewById(R.id.detail_image);
        Picasso.with(ProfileImageDetailActivity.this).load(imageUrl).placeholder(R.drawable.progress_circle).into(detailImage);

        // Hidden before the image arrives; Picasso's placeholder is what shows while it loads.
        pb.setVisibility(View.GONE);
        getSupportActionBar().hide();
    }

    @Override
    public int compareTo(ErjiActionBarActivity erjiActionBarActivity) {
        return 0;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * An empty handler gives the class an onEvent method, which greenrobot EventBus 2 requires
     * before it accepts the register call in onCreate.
     */
    public void onEvent(CloudVO cloudVO) {

    }
}
