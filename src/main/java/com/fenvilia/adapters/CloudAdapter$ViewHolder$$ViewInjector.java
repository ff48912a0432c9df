/*
 * Fills the eleven widget fields of a CloudAdapter.ViewHolder with views found by resource id in a
 * source, and clears them again. inject goes through ButterKnife's Finder, whose findRequiredView
 * fails with an error naming the quoted field when that id is absent, so a layout missing any of
 * these ids stops the binding. reset nulls the same eleven fields.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudAdapter$ViewHolder$$ViewInjector {
  /**
   * Each found view is cast to the field's widget type, so a view with a matching id but another
   * class throws ClassCastException. Fields are set in this fixed order, and a failure leaves the
   * later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final CloudAdapter.ViewHolder target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.response_num, "field 'responseNumber'");
      target.responseNumber = (TextView) view;
      view = finder.findRequiredView(source, R.id.location_wrap, "field 'locationWrap'");
      target.locationWrap = (RelativeLayout) view;
      view = finder.findRequiredView(source, R.id.clap_icon, "field 'clapIcon'");
      target.clapIcon = (ImageView) view;
      view = finder.findRequiredView(source, R.id.profpic, "field 'picImg'");
      target.picImg = (ImageView) view;
      view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
      target.fullname = (TextView) view;
      view = finder.findRequiredView(source, R.id.datetime, "field 'datetime'");
      target.datetime = (TextView) view;
      view = finder.findRequiredView(source, R.id.cloud_icon, "field 'cloudIcon'");
      target.cloudIcon = (ImageView) view;
      view = finder.findRequiredView(source, R.id.clap_num, "field 'clapNumber'");
      target.clapNumber = (TextView) view;
      view = finder.findRequiredView(source, R.id.location, "field 'location'");
      target.location = (TextView) view;
      view = finder.findRequiredView(source, R.id.mention_num, "field 'mentionNumber'");
      target.mentionNumber = (TextView) view;
      view = finder.findRequiredView(source, R.id.lock, "field 'lock'");
      target.lock = (ImageView) view;
    }

  public static void reset(CloudAdapter.ViewHolder target) {
      target.responseNumber = null;
      target.locationWrap = null;
      target.clapIcon = null;
      target.picImg = null;
      target.fullname = null;
      target.datetime = null;
      target.cloudIcon = null;
      target.clapNumber = null;
      target.location = null;
      target.mentionNumber = null;
      target.lock = null;
    }
}
