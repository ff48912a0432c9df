/*
 * Fills the eleven view fields of CloudResponseActivity.ViewHolderHeader from an inflated header
 * row and clears them again. The holder's constructor triggers inject through
 * ButterKnife.inject(this, view), with the header view as source. Each id must exist in that
 * header layout, and each cast must match the widget type declared there, or the lookup or cast
 * fails with the quoted field name. reset nulls the same eleven fields. The holder's public
 * position field is set by neither method.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudResponseActivity$ViewHolderHeader$$ViewInjector {
  /**
   * Lookups run in a fixed order, and a failure stops the method, so a missing id leaves all later
   * fields unset.
   */
  public static void inject(ButterKnife.Finder finder, CloudResponseActivity.ViewHolderHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caption, "field 'caption'");
    target.caption = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageWrapper, "field 'imageWrapper'");
    target.imageWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.clap_icon, "field 'clapIcon'");
    target.clapIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.clap_num, "field 'clapNumber'");
    target.clapNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.lock, "field 'lock'");
    target.lock = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mention_num, "field 'mentionNumber'");
    target.mentionNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.mention_icon, "field 'mentionIcon'");
    target.mentionIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.location_wrap, "field 'locationWrap'");
    target.locationWrap = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
  }

  public static void reset(CloudResponseActivity.ViewHolderHeader target) {
    target.caption = null;
    target.imageWrapper = null;
    target.clapIcon = null;
    target.clapNumber = null;
    target.lock = null;
    target.mentionNumber = null;
    target.mentionIcon = null;
    target.image = null;
    target.locationWrap = null;
    target.mProgress = null;
    target.location = null;
  }
}
