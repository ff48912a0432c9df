/*
 * Binds PostcardSelectUserAdapter.ViewHolder's picture and name views by id, and clears them.
 * ButterKnife.inject runs inject from the holder's constructor.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class PostcardSelectUserAdapter$ViewHolder$$ViewInjector {
  /**
   * Throws, naming the field, if an id is missing. Each cast requires the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final PostcardSelectUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (TextView) view;
  }

  /**
   * Releases both view references.
   */
  public static void reset(PostcardSelectUserAdapter.ViewHolder target) {
    target.picture = null;
    target.fullname = null;
  }
}
