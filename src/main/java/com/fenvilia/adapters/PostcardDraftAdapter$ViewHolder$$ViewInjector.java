/*
 * Binds the postcard image, date text, receiver name text and profile picture of a draft row into
 * its holder, and clears all four fields on reset. Each id is required, so a row layout lacking
 * any of them fails at binding, and each view must match its field's widget type.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class PostcardDraftAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.adapters.PostcardDraftAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postcard, "field 'postcard'");
    target.postcard = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pcard_date, "field 'pcardDate'");
    target.pcardDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'profilePicture'");
    target.profilePicture = (ImageView) view;
  }

  public static void reset(com.fenvilia.adapters.PostcardDraftAdapter.ViewHolder target) {
    target.postcard = null;
    target.pcardDate = null;
    target.fullname = null;
    target.profilePicture = null;
  }
}
