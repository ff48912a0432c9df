/*
 * Binds the search button, search field and list of the mention-user screen to fields of the
 * activity. Each view is found by id through findRequiredView, which fails when a view is absent,
 * and reset sets the three fields back to null.
 */
package com.melveren.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudMentionUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudMentionUserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.list, "field 'lv'");
    target.lv = (android.widget.ListView) view;
  }

  /**
   * Clears only the field references; any listeners already set on the views stay attached.
   */
  public static void reset(com.melveren.activities.CloudMentionUserActivity target) {
    target.searchBtn = null;
    target.search = null;
    target.lv = null;
  }
}
