/*
 * Binds six widgets of a search result row to the fields of CloudIconSearchAdapter.ViewHolder, and
 * clears them again. inject looks each id up through the finder and casts it to the field's widget
 * type, and reset nulls the same six fields.
 */
package com.fenvilia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudIconSearchAdapter$ViewHolder$$ViewInjector {
  /**
   * Every id is looked up as required, so a row layout lacking any of these six ids fails here,
   * even the ones the adapter never writes to.
   */
  public static void inject(ButterKnife.Finder finder, CloudIconSearchAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloud_downloaded, "field 'downloaded'");
    target.downloaded = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_desc, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.cloud_icon_designer, "field 'designer'");
    target.designer = (TextView) view;
  }

  public static void reset(CloudIconSearchAdapter.ViewHolder target) {
    target.downloaded = null;
    target.price = null;
    target.pic = null;
    target.description = null;
    target.title = null;
    target.designer = null;
  }
}
