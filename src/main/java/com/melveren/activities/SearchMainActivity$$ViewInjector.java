/*
 * Fills SearchMainActivity's two GridView fields with views found in source by resource id; reset
 * sets both fields back to null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class SearchMainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SearchMainActivity target, Object source) {
        // Basic field views
        View view;

        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that failure.
        view = finder.findRequiredView(source, R.id.cloud_icon_detail_gridview, "field 'gridViewCloudIcon'");
        target.gridViewCloudIcon = (GridView) view;

        view = finder.findRequiredView(source, R.id.cloud_icon_detail_gridview_info, "field 'gridViewCloudIconLinkInfo'");
        target.gridViewCloudIconLinkInfo = (GridView) view;
    }

    public static void reset(SearchMainActivity target) {
        target.gridViewCloudIcon = null;
        target.gridViewCloudIconLinkInfo = null;
    }
}
