package com.melveren.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

/**
 * Generated for PostcardDraftActivity, so the field names must match that activity's
 * package-visible fields.
 */
public class PostcardDraftActivity$$ViewInjector {
  /**
   * Binds the draft grid and the empty-list message. It throws if an id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.PostcardDraftActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.draft_gridview, "field 'gv'");
    target.gv = (GridView) view;
    view = finder.findRequiredView(source, R.id.m_text, "field 'mText'");
    target.mText = (TextView) view;
  }

  /**
   * Clears the injected views.
   */
  public static void reset(com.melveren.activities.PostcardDraftActivity target) {
    target.gv = null;
    target.mText = null;
  }
}
