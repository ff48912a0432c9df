/*
 * Binds the four views that SearchFriendFragment uses from an inflated layout, looking each one up
 * by id and casting it to the field's type, and clears them again in reset. inject must run before
 * the fragment reads those fields, and reset nulls them so the fragment stops holding views.
 */
package com.fenvilia.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class SearchFriendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.fragment.SearchFriendFragment target, Object source) {
    View view;
    // The quoted field description goes into ButterKnife's error message when the id is absent
    // from source, so a layout without one of these ids fails here instead of later.
    view = finder.findRequiredView(source, R.id.search_gridview, "field 'searchGridView'");
    target.searchGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_info, "field 'resultmsg'");
    target.resultmsg = (TextView) view;
  }

  public static void reset(com.fenvilia.fragment.SearchFriendFragment target) {
    target.searchGridView = null;
    target.loadingInfo = null;
    target.mProgress = null;
    target.resultmsg = null;
  }
}
