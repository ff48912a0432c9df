/*
 * Binds CloudLocationActivity's search button, search field and result list by id into its fields,
 * casting each found view. reset clears the same three fields to null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

// Generated code from Butter Knife. Do not modify!

public class CloudLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudLocationActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) view;
    view = finder.findRequiredView(source, R.id.list, "field 'lv'");
    target.lv = (ListView) view;
  }

  public static void reset(com.melveren.activities.CloudLocationActivity target) {
    target.searchBtn = null;
    target.search = null;
    target.lv = null;
  }
}
