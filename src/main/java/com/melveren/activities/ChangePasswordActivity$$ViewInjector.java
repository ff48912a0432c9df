/*
 * Binds the password screen's progress bar, loading text and form container into
 * ChangePasswordActivity's fields, and clears them again. ButterKnife.inject in the activity
 * reaches inject; reset nulls all three fields.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ChangePasswordActivity$$ViewInjector {
  /**
   * Each lookup requires its view id in source, and the string names the field in ButterKnife's
   * error when the view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_password, "field 'layoutPassword'");
    target.layoutPassword = (LinearLayout) view;
  }

  public static void reset(ChangePasswordActivity target) {
    target.mProgress = null;
    target.loadingInfo = null;
    target.layoutPassword = null;
  }
}
