/*
 * Looks up the required notification grid in a source through the ButterKnife finder and stores it
 * on a NotifActivity; reset clears that field again.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class NotifActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.NotifActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_notif_gridview, "field 'listNotifGridView'");
    target.listNotifGridView = (GridView) view;
  }

  public static void reset(com.melveren.activities.NotifActivity target) {
    target.listNotifGridView = null;
  }
}
