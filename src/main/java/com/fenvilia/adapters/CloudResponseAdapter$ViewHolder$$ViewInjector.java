/*
 * Connects a CloudResponseAdapter.ViewHolder to the widgets of one row. inject asks the
 * ButterKnife Finder for each of the eight views by resource id and casts it to the type of the
 * matching holder field. reset sets those same eight fields back to null.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudResponseAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking one of these ids fails with the quoted field
   * named. An id that belongs to another widget type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final CloudResponseAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.imageWrapper, "field 'imageWrapper'");
    target.imageWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.caption, "field 'caption'");
    target.caption = (TextView) view;
    view = finder.findRequiredView(source, R.id.datetime, "field 'datetime'");
    target.datetime = (TextView) view;
    view = finder.findRequiredView(source, R.id.resp_fullname, "field 'responseFullname'");
    target.responseFullname = (TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
  }

  public static void reset(CloudResponseAdapter.ViewHolder target) {
    target.pic = null;
    target.location = null;
    target.mProgress = null;
    target.imageWrapper = null;
    target.caption = null;
    target.datetime = null;
    target.responseFullname = null;
    target.image = null;
  }
}
