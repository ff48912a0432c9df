/*
 * Connects the seven widget fields of a ListContactFromHPAdapter.ViewHolder to one row. inject
 * looks each view up by resource id through the ButterKnife Finder and casts it to the field's
 * type, and reset sets the same seven fields back to null.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ListContactFromHPAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup must succeed: findRequiredView fails with the quoted field named when an id is
   * missing, and a view of another widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ListContactFromHPAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myfolks_wrapper, "field 'myfolksWrapper'");
    target.myfolksWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_btn, "field 'friendBtn'");
    target.friendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullNameTxt'");
    target.fullNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.folks_wrapper, "field 'folksWrapper'");
    target.folksWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_folks_num_id, "field 'myFolksNumTxt'");
    target.myFolksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.folks_num_id, "field 'folksNumTxt'");
    target.folksNumTxt = (TextView) view;
  }

  /**
   * Afterwards the holder keeps no reference to the row's views.
   */
  public static void reset(ListContactFromHPAdapter.ViewHolder target) {
    target.myfolksWrapper = null;
    target.friendBtn = null;
    target.picImg = null;
    target.fullNameTxt = null;
    target.folksWrapper = null;
    target.myFolksNumTxt = null;
    target.folksNumTxt = null;
  }
}
