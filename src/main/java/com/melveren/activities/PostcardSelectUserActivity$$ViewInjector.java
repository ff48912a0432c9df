/*
 * Binds the three views of the user-picker screen to PostcardSelectUserActivity's fields, and
 * clears them again. findRequiredView throws when an id is absent from the layout, naming the
 * field in its message. reset sets each field back to null so the views can be released.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class PostcardSelectUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.PostcardSelectUserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_list, "field 'userListView'");
    target.userListView = (ListView) view;
  }

  public static void reset(com.melveren.activities.PostcardSelectUserActivity target) {
    target.search = null;
    target.searchBtn = null;
    target.userListView = null;
  }
}
