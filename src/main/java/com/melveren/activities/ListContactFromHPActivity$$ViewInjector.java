/*
 * Binds three views of ListContactFromHPActivity's layout (progress bar, grid and loading text) to
 * its fields by resource id, and reset clears them again. inject has to run after the activity's
 * layout is set, since each view is looked up in the source by its id.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ListContactFromHPActivity$$ViewInjector {
  /**
   * target is cast field by field, so each id must refer to a view of the matching type
   * (ProgressBar, GridView, TextView) or the cast throws.
   */
  public static void inject(ButterKnife.Finder finder, final ListContactFromHPActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.list_contact_gridview, "field 'listContactGridView'");
    target.listContactGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
  }

  /**
   * Nulls only the three fields; the views themselves are left untouched.
   */
  public static void reset(ListContactFromHPActivity target) {
    target.mProgress = null;
    target.listContactGridView = null;
    target.loadingInfo = null;
  }
}
