/*
 * Binds the checkbox, picture and full-name views of a mention row to the fields of
 * CloudMentionUserAdapter.ViewHolder through the finder, casting each to its widget type, and
 * reset sets all three fields back to null so the holder drops its views.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudMentionUserAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CloudMentionUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (TextView) view;
  }

  public static void reset(CloudMentionUserAdapter.ViewHolder target) {
    target.checkbox = null;
    target.picture = null;
    target.fullname = null;
  }
}
