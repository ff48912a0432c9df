/*
 * Binds TopIconFragment's progress bar, list view and loading label from a source through
 * ButterKnife's Finder by resource id, and reset nulls the same three fields; inject has to run
 * before the fragment uses them.
 */
package com.melveren.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class TopIconFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of the three ids stops binding there; the
   * string only names the field in the failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.melveren.fragments.TopIconFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.cloudicon_top_listview, "field 'listViewCloudIcon'");
    target.listViewCloudIcon = (ListView) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
  }

  public static void reset(com.melveren.fragments.TopIconFragment target) {
    target.mProgress = null;
    target.listViewCloudIcon = null;
    target.loadingInfo = null;
  }
}
