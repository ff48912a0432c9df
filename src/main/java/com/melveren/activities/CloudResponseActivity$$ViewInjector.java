/*
 * Connects CloudResponseActivity's fields to the views in its layout, and connects two of those
 * views to click handlers. inject looks up each id in source through the finder. It casts the view
 * into the matching field and, for handwriting and okButton, attaches listeners that call back
 * into the target. reset nulls the same eight fields. inject must run after the layout is set, and
 * the quoted description names the field in the error raised when a required view is absent.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class CloudResponseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CloudResponseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handwriting, "field 'handwriting' and method 'onHandwriting'");
    target.handwriting = (ImageView) view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches
    // onHandwriting once rather than opening the editor twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHandwriting();
        }
      });
    target.cloudResponseListView = (ListView) finder.findRequiredView(source, R.id.cloud_resp_listview, "field 'cloudResponseListView'");
    view = finder.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'doSend'");
    target.okButton = (ImageView) view;
    // This listener calls doSend, but setCloudResponse later calls okButton.setOnClickListener
    // again, which replaces it with the doPostResponse handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doSend();
        }
      });
    target.cloudIcon = (ImageView) finder.findRequiredView(source, R.id.cloud_icon, "field 'cloudIcon'");
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullnameHeader'");
    target.fullnameHeader = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_response, "field 'textResponse'");
    target.textResponse = (EditText) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'picHeader'");
    target.picHeader = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_resp, "field 'imageResponse'");
    target.imageResponse = (ImageView) view;
  }

  /**
   * Clears only the field references; the click listeners attached by inject stay on the views.
   */
  public static void reset(CloudResponseActivity target) {
    target.handwriting = null;
    target.cloudResponseListView = null;
    target.okButton = null;
    target.cloudIcon = null;
    target.fullnameHeader = null;
    target.textResponse = null;
    target.picHeader = null;
    target.imageResponse = null;
  }
}
