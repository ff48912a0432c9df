/*
 * Binds the four views of a ClapCloudAdapter row holder and unbinds them. inject looks each view
 * up by id in the inflated row and casts it into the matching holder field. reset sets the same
 * four fields back to null.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ClapCloudAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is given a field description, so a row layout missing one of these ids fails at
   * inject time with that field named.
   */
  public static void inject(ButterKnife.Finder finder, final ClapCloudAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullNameTxt'");
    target.fullNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.folks_num_id, "field 'folksNumTxt'");
    target.folksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.my_folks_num_id, "field 'myFolksNumTxt'");
    target.myFolksNumTxt = (TextView) view;
  }

  public static void reset(ClapCloudAdapter.ViewHolder target) {
    target.fullNameTxt = null;
    target.folksNumTxt = null;
    target.picImg = null;
    target.myFolksNumTxt = null;
  }
}
