/*
 * Binds the two grid views of CloudIconDetailActivity by resource id for ButterKnife. inject looks
 * up each view through the finder, which fails with the quoted field name if a view is missing,
 * and casts it to GridView. reset sets both fields back to null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudIconDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloud_icon_detail_gridview_info, "field 'gridViewCloudIconLinkInfo'");
    target.gridViewCloudIconLinkInfo = (GridView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_detail_gridview, "field 'gridViewCloudIcon'");
    target.gridViewCloudIcon = (GridView) view;
  }

  public static void reset(com.melveren.activities.CloudIconDetailActivity target) {
    target.gridViewCloudIconLinkInfo = null;
    target.gridViewCloudIcon = null;
  }
}
