/*
 * Binds the four views of SearchCloudIconActivity's layout to its fields and later clears them.
 * Both methods are static and take the activity as target.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

// Generated code from Butter Knife. Do not modify!

public class SearchCloudIconActivity$$ViewInjector {
  /**
   * Looks up each id in source through the finder. The quoted field name labels the failure when a
   * required view is missing. Each view is cast to its field's type, except backgroundView, which
   * stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.SearchCloudIconActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.listcloud_container, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.cloud_listview, "field 'lv'");
    target.lv = (ListView) view;
  }

  /**
   * Nulls all four bound fields so the activity stops holding its views.
   */
  public static void reset(com.melveren.activities.SearchCloudIconActivity target) {
    target.loadingInfo = null;
    target.mProgress = null;
    target.backgroundView = null;
    target.lv = null;
  }
}
