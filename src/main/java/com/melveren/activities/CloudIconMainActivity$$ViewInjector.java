/*
 * Copies the two grid views of CloudIconMainActivity into its fields by resource id, and reset
 * nulls them again; findRequiredView gets a field description to name the view when it cannot be
 * found.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudIconMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloud_icon_detail_gridview, "field 'gridViewCloudIcon'");
    target.gridViewCloudIcon = (GridView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_detail_gridview_info, "field 'gridViewCloudIconLinkInfo'");
    target.gridViewCloudIconLinkInfo = (GridView) view;
  }

  /**
   * Clears both fields that inject set, so the activity stops holding those two views.
   */
  public static void reset(com.melveren.activities.CloudIconMainActivity target) {
    target.gridViewCloudIcon = null;
    target.gridViewCloudIconLinkInfo = null;
  }
}
