/*
 * Binds the views of CloudComposeActivity's layout to its fields and wires three click handlers,
 * using ButterKnife's Finder. inject looks up each view id in source, casts it to the field's
 * widget type and stores it on target. For cloud_icon, location_icon and mention_users it also
 * attaches a DebouncingOnClickListener that calls the matching activity method. reset nulls the
 * same ten fields so the activity no longer holds those views.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class CloudComposeActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source; the quoted text names the field and
   * method only for that failure message. Each view is looked up once, so a field and its click
   * listener always share the same view.
   */
  public static void inject(ButterKnife.Finder finder, final CloudComposeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock, "field 'lockIcon'");
    target.lockIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon, "field 'cloudIcon' and method 'moveToCloudIcon'");
    target.cloudIcon = (ImageView) view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.moveToCloudIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.caption, "field 'caption'");
    target.caption = (EditText) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.twitter_icon, "field 'twitterShare'");
    target.twitterShare = (ImageView) view;
    view = finder.findRequiredView(source, R.id.handwriting, "field 'handwriting'");
    target.handwriting = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_icon, "field 'locationIcon' and method 'moveLocation'");
    target.locationIcon = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.moveLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.mention_users, "field 'mentionIcon' and method 'onMention'");
    target.mentionIcon = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onMention();
      }
    });
    view = finder.findRequiredView(source, R.id.profpic, "field 'profPicture'");
    target.profPicture = (ImageView) view;
  }

  /**
   * Clears exactly the fields inject set; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(CloudComposeActivity target) {
    target.lockIcon = null;
    target.cloudIcon = null;
    target.caption = null;
    target.location = null;
    target.twitterShare = null;
    target.handwriting = null;
    target.fullname = null;
    target.locationIcon = null;
    target.mentionIcon = null;
    target.profPicture = null;
  }
}
