/*
 * Looks up the fragment's three view fields by resource id under the given source and casts each
 * to its widget type; reset sets them back to null so the fragment keeps no views once its view is
 * gone.
 */
package com.fenvilia.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.fragment.CloudIconNewFragment target, Object source) {
    View view;
    // The last argument names the field this lookup fills, so a missing view can be reported by
    // field name.
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.cloudicon_free_listview, "field 'listViewCloudIcon'");
    target.listViewCloudIcon = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (android.widget.TextView) view;
  }

  public static void reset(com.fenvilia.fragment.CloudIconNewFragment target) {
    target.mProgress = null;
    target.listViewCloudIcon = null;
    target.loadingInfo = null;
  }
}
