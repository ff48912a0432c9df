/*
 * Binds and clears the three views of CloudIconFreeFragment: inject looks each one up by id in
 * source and casts it into the matching field, and reset sets those fields to null again.
 */
package com.fenvilia.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconFreeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CloudIconFreeFragment target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the view is missing.
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloudicon_free_listview, "field 'listViewCloudIcon'");
    target.listViewCloudIcon = (ListView) view;
  }

  public static void reset(CloudIconFreeFragment target) {
    target.mProgress = null;
    target.loadingInfo = null;
    target.listViewCloudIcon = null;
  }
}
