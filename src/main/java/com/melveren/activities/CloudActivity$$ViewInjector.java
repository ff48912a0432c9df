/*
 * Binds the four views of CloudActivity's layout to its fields by id, and clears them again.
 * inject looks up each id through the finder on the given source and casts it to the field's type.
 * reset sets the same four fields back to null.
 */
package com.melveren.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

// Generated code from Butter Knife. Do not modify!

public class CloudActivity$$ViewInjector {
  /**
   * Each lookup throws when the id is missing from source, naming the field given as its third
   * argument. The casts assume the layout's view types match the fields.
   */
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.cloud_listview, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.cloud_swipe, "field 'cloudSwipe'");
    target.cloudSwipe = (SwipeRefreshLayout) view;
  }

  public static void reset(com.melveren.activities.CloudActivity target) {
    target.loadingInfo = null;
    target.mProgress = null;
    target.lv = null;
    target.cloudSwipe = null;
  }
}
