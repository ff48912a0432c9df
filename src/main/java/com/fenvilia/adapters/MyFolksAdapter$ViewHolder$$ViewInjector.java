/*
 * Binds the five views of one MyFolksAdapter row, including the add-friend Button, to the holder's
 * fields, and clears them again. inject finds each view by resource id in the source and casts it
 * to the field's type, so a layout that lacks one of these ids, or uses a different widget type
 * for it, makes injection fail. reset nulls every field it set.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class MyFolksAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.adapters.MyFolksAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_friend_btn, "field 'addFriendBtn'");
    target.addFriendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.my_folks_num_id, "field 'myFolksNumTxt'");
    target.myFolksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullNameTxt'");
    target.fullNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.folks_num_id, "field 'folksNumTxt'");
    target.folksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'picImg'");
    target.picImg = (ImageView) view;
  }

  public static void reset(MyFolksAdapter.ViewHolder target) {
    target.addFriendBtn = null;
    target.myFolksNumTxt = null;
    target.fullNameTxt = null;
    target.folksNumTxt = null;
    target.picImg = null;
  }
}
