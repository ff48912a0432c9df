/*
 * Binds the four views of SuperAwesomeCardFragment from its inflated layout and clears them again:
 * inject looks each view up by id, failing with the field's name in the message when the id is
 * absent, and reset sets the same four fields back to null.
 */
package com.fenvilia.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class SuperAwesomeCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SuperAwesomeCardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_gridview, "field 'searchGridView'");
    target.searchGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_info, "field 'resultmsg'");
    target.resultmsg = (TextView) view;
  }

  /**
   * Run this once the fragment's view hierarchy is gone, so the fragment stops holding the old
   * views.
   */
  public static void reset(SuperAwesomeCardFragment target) {
    target.loadingInfo = null;
    target.searchGridView = null;
    target.mProgress = null;
    target.resultmsg = null;
  }
}
