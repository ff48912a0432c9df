/*
 * Binds the six widgets of a cloud icon group row to the fields of
 * CloudIconGroupAdapter.ViewHolder, and clears them again. inject looks each id up in the source
 * through the finder and casts the result to the field's widget type, while reset sets the same
 * six fields to null so the holder no longer refers to the row.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconGroupAdapter$ViewHolder$$ViewInjector {
  /**
   * Each description string names its field, so a missing id reports which field failed, and a
   * view of the wrong type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, CloudIconGroupAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_designer, "field 'designer'");
    target.designer = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_downloaded, "field 'downloaded'");
    target.downloaded = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_desc, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_price, "field 'price'");
    target.price = (TextView) view;
  }

  public static void reset(CloudIconGroupAdapter.ViewHolder target) {
    target.pic = null;
    target.designer = null;
    target.downloaded = null;
    target.title = null;
    target.description = null;
    target.price = null;
  }
}
