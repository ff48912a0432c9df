/*
 * Binds the four annotated views of ProfileActivity. inject looks each one up by resource id
 * through the finder, which requires the view to exist, and casts it into the matching field.
 * reset sets the same four fields back to null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.ProfileActivity target, Object source) {
    View view;
    // The quoted text names the target field, so a failed lookup can report which field it was
    // meant for.
    view = finder.findRequiredView(source, R.id.Loading_layout, "field 'LayoutProgress'");
    target.LayoutProgress = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloudprofile_listview, "field 'cloudProfileListView'");
    target.cloudProfileListView = (ListView) view;
  }

  public static void reset(com.melveren.activities.ProfileActivity target) {
    target.LayoutProgress = null;
    target.mProgress = null;
    target.loadingInfo = null;
    target.cloudProfileListView = null;
  }
}
