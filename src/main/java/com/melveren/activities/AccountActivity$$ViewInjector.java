/*
 * Binds the account screen's form container, loading text and progress bar into AccountActivity's
 * fields, and clears them again. ButterKnife.inject in the activity reaches inject; reset nulls
 * all three fields.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class AccountActivity$$ViewInjector {
  /**
   * Each description string names the field in the error ButterKnife raises when a required view
   * id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final AccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_account, "field 'layoutAccount'");
    target.layoutAccount = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.loading_info, "field 'loadingInfo'");
    target.loadingInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
  }

  public static void reset(AccountActivity target) {
    target.layoutAccount = null;
    target.loadingInfo = null;
    target.mProgress = null;
  }
}
