/*
 * Binds the four views of one mention row to a MentionAdapter.ViewHolder and clears them again.
 * inject looks up each view by resource id in the source and casts it to the field's widget type.
 * reset nulls the same fields, so the holder stops referring to the row's views.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class MentionAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenvilia.adapters.MentionAdapter.ViewHolder target, Object source) {
    View view;
    // The text argument names the field in the error ButterKnife raises when the id is absent. The
    // cast on the next line fails if the id belongs to a view of another type.
    view = finder.findRequiredView(source, R.id.my_folks_num_id, "field 'myFolksNumTxt'");
    target.myFolksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.folks_num_id, "field 'folksNumTxt'");
    target.folksNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullNameTxt'");
    target.fullNameTxt = (TextView) view;
  }

  public static void reset(MentionAdapter.ViewHolder target) {
    target.myFolksNumTxt = null;
    target.folksNumTxt = null;
    target.picImg = null;
    target.fullNameTxt = null;
  }
}
