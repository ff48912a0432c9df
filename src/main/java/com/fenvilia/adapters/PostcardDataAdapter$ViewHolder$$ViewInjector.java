/*
 * Binds the single postcard ImageView of a postcard list row into its holder field and clears it
 * again on reset. A layout without the postcard id cannot be bound.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class PostcardDataAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.adapters.PostcardDataAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postcard, "field 'postcard'");
    target.postcard = (ImageView) view;
  }

  public static void reset(com.fenvilia.adapters.PostcardDataAdapter.ViewHolder target) {
    target.postcard = null;
  }
}
