/*
 * Looks up each widget the notification row holder needs in a given source and stores it, cast to
 * its widget type, in the matching holder field. reset clears those same thirteen fields back to
 * null. ButterKnife.inject in the holder's constructor is the entry point that binds the holder,
 * so every field is set before the adapter first uses it.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class NotificationAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required: when an id is absent from the source, findRequiredView fails with an
   * error naming the field given in the third argument. A row layout missing any of these ids
   * therefore cannot be bound. The cast after each lookup also throws if the view has another
   * widget type; for example, notif_header must be a LinearLayout.
   */
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.adapters.NotificationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notif_new_folks, "field 'notifNewFolks'");
    target.notifNewFolks = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.notif_type_pic, "field 'notifTypePic'");
    target.notifTypePic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notif_message_pic, "field 'notifMessagePic'");
    target.notifMessagePic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notif_header, "field 'notifHeader'");
    target.notifHeader = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.notif_date, "field 'notifDate'");
    target.notifDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.notif_layout, "field 'notifLayout'");
    target.notifLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notif_friend_name, "field 'notifFriendName'");
    target.notifFriendName = (TextView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullName'");
    target.fullName = (TextView) view;
    view = finder.findRequiredView(source, R.id.notif_friend_pic, "field 'notifFriendPic'");
    target.notifFriendPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notif_type, "field 'notifType'");
    target.notifType = (TextView) view;
    view = finder.findRequiredView(source, R.id.notif_message, "field 'notifMessage'");
    target.notifMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.notif_friend_sign, "field 'notifFriendSign'");
    target.notifFriendSign = (ImageView) view;
  }

  /**
   * Nulls every field that inject sets, so the holder keeps no reference to the row's views
   * afterwards. It leaves position and friendId untouched.
   */
  public static void reset(com.fenvilia.adapters.NotificationAdapter.ViewHolder target) {
    target.notifNewFolks = null;
    target.notifTypePic = null;
    target.notifMessagePic = null;
    target.notifHeader = null;
    target.notifDate = null;
    target.notifLayout = null;
    target.pic = null;
    target.notifFriendName = null;
    target.fullName = null;
    target.notifFriendPic = null;
    target.notifType = null;
    target.notifMessage = null;
    target.notifFriendSign = null;
  }
}
