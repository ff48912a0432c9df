/*
 * Binds the loading text, the cloud icon group list and the progress bar of
 * SearchCloudIconGroupActivity's layout to its fields, and clears them again.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

// Generated code from Butter Knife. Do not modify!

public class SearchCloudIconGroupActivity$$ViewInjector {
  /**
   * Each id must resolve to a view in source, and the quoted field name labels the failure when it
   * does not.
   */
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.SearchCloudIconGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloudicon_free_listview, "field 'listViewCloudIcon'");
    target.listViewCloudIcon = (ListView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
  }

  /**
   * Nulls the three bound fields.
   */
  public static void reset(com.melveren.activities.SearchCloudIconGroupActivity target) {
    target.loadingInfo = null;
    target.listViewCloudIcon = null;
    target.mProgress = null;
  }
}
