/*
 * Connects the CloudDraftAdapter holder fields image, caption and time to the views with matching
 * ids in a row, casting each one, and reset nulls all three so the holder stops referring to the
 * row's views.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudDraftAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CloudDraftAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.caption, "field 'caption'");
    target.caption = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
  }

  public static void reset(CloudDraftAdapter.ViewHolder target) {
    target.image = null;
    target.caption = null;
    target.time = null;
  }
}
