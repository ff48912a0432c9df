/*
 * Assigns the draft grid found by view id to CloudDraftActivity's gv field; reset sets it back to
 * null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudDraftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudDraftActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.draft_gridview, "field 'gv'");
    target.gv = (GridView) view;
  }

  public static void reset(com.melveren.activities.CloudDraftActivity target) {
    target.gv = null;
  }
}
