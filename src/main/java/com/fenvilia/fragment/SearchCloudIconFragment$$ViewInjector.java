/*
 * Binds the loading text, progress bar and list of SearchCloudIconFragment from its inflated
 * layout into its fields, and clears them again; inject has to run before the fragment uses any of
 * the three.
 */
package com.fenvilia.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class SearchCloudIconFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.fragment.SearchCloudIconFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.cloudicon_free_listview, "field 'listViewCloudIcon'");
    target.listViewCloudIcon = (ListView) view;
  }

  /**
   * Nulls the three fields that inject filled, so the fragment stops referencing views of a layout
   * that is no longer shown.
   */
  public static void reset(com.fenvilia.fragment.SearchCloudIconFragment target) {
    target.loadingInfo = null;
    target.mProgress = null;
    target.listViewCloudIcon = null;
  }
}
