/*
 * Connects the five widget fields of a FolksAdapter.ViewHolder to one row. inject finds each view
 * by resource id through the ButterKnife Finder and casts it to the field's type, and reset nulls
 * the same five fields.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class FolksAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with the quoted field named, and a widget of another
   * type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final FolksAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_friend_btn, "field 'addFriendBtn'");
    target.addFriendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.folks_num_id, "field 'folksNumTxt'");
    target.folksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullNameTxt'");
    target.fullNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_folks_num_id, "field 'myFolksNumTxt'");
    target.myFolksNumTxt = (TextView) view;
  }

  public static void reset(FolksAdapter.ViewHolder target) {
    target.addFriendBtn = null;
    target.folksNumTxt = null;
    target.picImg = null;
    target.fullNameTxt = null;
    target.myFolksNumTxt = null;
  }
}
