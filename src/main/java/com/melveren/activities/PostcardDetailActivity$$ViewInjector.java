/*
 * Looks up the postcard image, price text, cloud icon and OK button by id in source. The first
 * three are cast into the target's fields, and the button gets a listener that calls target.doOK.
 * reset nulls only those three fields, and the click listener stays on the button.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

/**
 * Binds the scanned postcard's views and the OK click for ButterKnife.inject.
 */
public class PostcardDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.PostcardDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postcard_detail, "field 'postcardDetail'");
    target.postcardDetail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pcard_price, "field 'pcardPrice'");
    target.pcardPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon, "field 'cloudIcon'");
    target.cloudIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ok_button, "method 'doOK'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doOK();
        }
      });
  }

  public static void reset(com.melveren.activities.PostcardDetailActivity target) {
    target.postcardDetail = null;
    target.pcardPrice = null;
    target.cloudIcon = null;
  }
}
