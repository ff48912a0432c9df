/*
 * Binds CloudImageDetailActivity's progress bar: inject finds the required view R.id.m_progress
 * through ButterKnife's finder and stores it in pb, and reset sets pb back to null.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class CloudImageDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.CloudImageDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'pb'");
    target.pb = (ProgressBar) view;
  }

  public static void reset(com.melveren.activities.CloudImageDetailActivity target) {
    target.pb = null;
  }
}
