/*
 * Binds a CloudIconDetailInfoAdapter holder's pic to the row's info_pic view and linkInfo to its
 * txt_info view, and reset nulls both so the holder drops its references to them.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconDetailInfoAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CloudIconDetailInfoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_info, "field 'linkInfo'");
    target.linkInfo = (TextView) view;
  }

  public static void reset(CloudIconDetailInfoAdapter.ViewHolder target) {
    target.pic = null;
    target.linkInfo = null;
  }
}
