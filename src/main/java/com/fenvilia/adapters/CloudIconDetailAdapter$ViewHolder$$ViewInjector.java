/*
 * Binds the single pic ImageView of a CloudIconDetailAdapter holder by looking it up by id in the
 * row passed as source, and reset clears it.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconDetailAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CloudIconDetailAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
  }

  public static void reset(CloudIconDetailAdapter.ViewHolder target) {
    target.pic = null;
  }
}
