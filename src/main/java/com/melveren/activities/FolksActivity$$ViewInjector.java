/*
 * Binds the three views of the folks screen onto FolksActivity's fields and clears them again.
 * inject looks up each id in the source through findRequiredView and casts the result to the
 * field's widget type; reset nulls the same three fields so the activity stops holding the views.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class FolksActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.FolksActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.folks_gridview, "field 'folksGridView'");
    target.folksGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
  }

  public static void reset(com.melveren.activities.FolksActivity target) {
    target.mProgress = null;
    target.folksGridView = null;
    target.loadingInfo = null;
  }
}
