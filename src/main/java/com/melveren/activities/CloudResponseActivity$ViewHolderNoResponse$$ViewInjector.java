/*
 * Binds the no_cloud_info TextView of the empty-list footer to ViewHolderNoResponse.noCloudInfo,
 * and reset clears it again; the lookup fails if that layout lacks the id.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudResponseActivity$ViewHolderNoResponse$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CloudResponseActivity.ViewHolderNoResponse target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_cloud_info, "field 'noCloudInfo'");
    target.noCloudInfo = (TextView) view;
  }

  public static void reset(CloudResponseActivity.ViewHolderNoResponse target) {
    target.noCloudInfo = null;
  }
}
