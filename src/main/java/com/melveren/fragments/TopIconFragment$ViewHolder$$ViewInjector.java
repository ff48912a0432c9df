/*
 * Binds the six row views of a TopIconFragment.ViewHolder from one inflated row through
 * ButterKnife's Finder, and reset nulls the same six fields. The ViewHolder constructor reaches
 * inject through ButterKnife.inject, so each newly inflated row is bound once and then reused
 * through its tag.
 */
package com.melveren.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class TopIconFragment$ViewHolder$$ViewInjector {
  /**
   * All six lookups are required, so the row layout must contain every id; the cast to TextView or
   * ImageView must match the widget in that layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.melveren.fragments.TopIconFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloud_downloaded, "field 'downloaded'");
    target.downloaded = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_designer, "field 'designer'");
    target.designer = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_desc, "field 'description'");
    target.description = (TextView) view;
  }

  public static void reset(com.melveren.fragments.TopIconFragment.ViewHolder target) {
    target.downloaded = null;
    target.designer = null;
    target.pic = null;
    target.title = null;
    target.price = null;
    target.description = null;
  }
}
