/*
 * Binds five views of the response-compose screen to fields of the activity and wires taps on the
 * location icon and the mention button to moveLocation and onMention. Both click handlers use
 * ButterKnife's DebouncingOnClickListener, which drops a second tap that arrives before the first
 * has been handled. reset clears only the five field references; it leaves the two click listeners
 * on their views, and those listeners still hold the target.
 */
package com.melveren.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class CloudResponseComposeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudResponseComposeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handwriting, "field 'handwriting'");
    target.handwriting = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.profpic, "field 'profPicture'");
    target.profPicture = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.caption, "field 'caption'");
    target.caption = (android.widget.EditText) view;
    // The location icon has no field of its own and is looked up only to receive the click
    // handler.
    view = finder.findRequiredView(source, R.id.location_icon, "method 'moveLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.moveLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.mention_users, "method 'onMention'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMention();
        }
      });
  }

  public static void reset(com.melveren.activities.CloudResponseComposeActivity target) {
    target.handwriting = null;
    target.fullname = null;
    target.location = null;
    target.profPicture = null;
    target.caption = null;
  }
}
