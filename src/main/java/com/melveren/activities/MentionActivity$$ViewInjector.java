/*
 * Binds a MentionActivity's loading text, progress bar and grid from a source through the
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

public class MentionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.MentionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.user_list_gridview, "field 'mentionGridView'");
    target.mentionGridView = (GridView) view;
  }

  /**
   * Clears exactly the three fields inject assigns, so the activity keeps no view references
   * afterwards.
   */
  public static void reset(com.melveren.activities.MentionActivity target) {
    target.loadingInfo = null;
    target.mProgress = null;
    target.mentionGridView = null;
  }
}
