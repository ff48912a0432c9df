/*
 * Binds the four view fields of PostcardOutboxAdapter.ViewHolder to the row's child views by id,
 * and nulls them again. ButterKnife.inject, called in the holder's constructor, looks up and runs
 * inject here.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class PostcardOutboxAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView fails with the quoted field name when its id is absent. The following
   * cast fails if the widget has another type.
   */
  public static void inject(ButterKnife.Finder finder, final PostcardOutboxAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pcard_date, "field 'pcardDate'");
    target.pcardDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (TextView) view;
    view = finder.findRequiredView(source, R.id.postcard, "field 'postcard'");
    target.postcard = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'profilePicture'");
    target.profilePicture = (ImageView) view;
  }

  /**
   * Clears each bound field so the holder no longer keeps the row's views.
   */
  public static void reset(PostcardOutboxAdapter.ViewHolder target) {
    target.pcardDate = null;
    target.fullname = null;
    target.postcard = null;
    target.profilePicture = null;
  }
}
