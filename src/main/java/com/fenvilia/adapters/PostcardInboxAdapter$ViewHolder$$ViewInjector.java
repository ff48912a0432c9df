/*
 * Binds the four view fields of PostcardInboxAdapter.ViewHolder to the child views with the
 * matching ids in a row, and clears them again. ButterKnife.inject, called in the holder's
 * constructor, looks up and runs inject here.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class PostcardInboxAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description if an id is missing from the layout.
   * Each cast ties the id to a widget type, so a widget of another type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PostcardInboxAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'profilePicture'");
    target.profilePicture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pcard_date, "field 'pcardDate'");
    target.pcardDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.postcard, "field 'postcard'");
    target.postcard = (ImageView) view;
  }

  /**
   * Nulls every bound field so the holder stops referring to the row's views.
   */
  public static void reset(PostcardInboxAdapter.ViewHolder target) {
    target.fullname = null;
    target.profilePicture = null;
    target.pcardDate = null;
    target.postcard = null;
  }
}
