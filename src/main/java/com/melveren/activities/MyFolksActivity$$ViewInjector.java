/*
 * Binds a MyFolksActivity's loading text, folks grid and progress bar from a source through the
 * ButterKnife finder, casting each required view to its field type; reset sets those same fields
 * back to null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class MyFolksActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.MyFolksActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.myfolks_gridview, "field 'MyfolksGridView'");
    target.MyfolksGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
  }

  /**
   * Clears exactly the three fields inject assigns, so the activity keeps no view references
   * afterwards.
   */
  public static void reset(com.melveren.activities.MyFolksActivity target) {
    target.loadingInfo = null;
    target.MyfolksGridView = null;
    target.mProgress = null;
  }
}
