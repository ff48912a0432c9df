/*
 * Binds the progress bar with id m_progress to ProfileImageDetailActivity's pb field through
 * findRequiredView, which throws if the layout lacks it; reset nulls the field again.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class ProfileImageDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.ProfileImageDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'pb'");
    target.pb = (ProgressBar) view;
  }

  public static void reset(com.melveren.activities.ProfileImageDetailActivity target) {
    target.pb = null;
  }
}
