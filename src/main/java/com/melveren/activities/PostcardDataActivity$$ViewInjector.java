/*
 * Binds PostcardDataActivity's views for ButterKnife. inject looks up each view by id in the
 * source, casts it into the matching field of the target, and attaches the listeners that call the
 * target's doOK, doFlip, showDetailPcard and moveToDetailPostcards. reset clears the same eleven
 * fields afterwards.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class PostcardDataActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.PostcardDataActivity target, Object source) {
    View view;
        // findRequiredView throws if the id is absent from the source, and the quoted description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.postcard_detail_wrapper, "field 'postcardDetailWrapper'");
    target.postcardDetailWrapper = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.pcard_price, "field 'pcardPrice'");
    target.pcardPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.opacity_wrapper, "field 'opacityWrapper'");
    target.opacityWrapper = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'doOK'");
    target.okButton = (ImageView) view;
    // The debouncing listener drops a second tap that arrives in quick succession, so a double tap
    // does not start doOK twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doOK();
        }
      });
        view = finder.findRequiredView(source, R.id.pcard_title, "field 'pcardTitle'");
    target.pcardTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.flip_button, "field 'flipButton' and method 'doFlip'");
    target.flipButton = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doFlip();
        }
      });
        view = finder.findRequiredView(source, R.id.postcard_gridview, "field 'postcardGridView'");
    target.postcardGridView = (GridView) view;
        view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.postcard_by, "field 'postcardBy'");
    target.postcardBy = (TextView) view;
        view = finder.findRequiredView(source, R.id.postcard_detail, "field 'postcardDetail', method 'showDetailPcard', and method 'moveToDetailPostcards'");
    target.postcardDetail = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showDetailPcard();
        }
      });
    // Returning the handler's result marks the long press as consumed. moveToDetailPostcards
    // returns true, so a long press does not also fire the plain click above.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          return target.moveToDetailPostcards();
        }
      });
        view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) view;
  }

  /**
   * Nulls every injected field but leaves the listeners already set on the views in place.
   */
  public static void reset(com.melveren.activities.PostcardDataActivity target) {
    target.postcardDetailWrapper = null;
    target.pcardPrice = null;
    target.opacityWrapper = null;
    target.okButton = null;
    target.pcardTitle = null;
    target.flipButton = null;
    target.postcardGridView = null;
    target.searchBtn = null;
    target.postcardBy = null;
    target.postcardDetail = null;
    target.search = null;
  }
}
