/*
 * Binds the one ImageView with id pic to CloudIconGroupDetailAdapter.ViewHolder.pic, casting the
 * view the finder returns, and reset sets that field back to null.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconGroupDetailAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CloudIconGroupDetailAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
  }

  public static void reset(CloudIconGroupDetailAdapter.ViewHolder target) {
    target.pic = null;
  }
}
