/*
 * Looks up ClapCloudActivity's progress bar, grid and loading text by view id and assigns them to
 * its fields; findRequiredView fails if a view is missing from the layout.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ClapCloudActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.ClapCloudActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.user_list_gridview, "field 'gv'");
    target.gv = (GridView) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
  }

  /**
   * Nulls the same three fields, so the target no longer holds its views.
   */
  public static void reset(com.melveren.activities.ClapCloudActivity target) {
    target.mProgress = null;
    target.gv = null;
    target.loadingInfo = null;
  }
}
