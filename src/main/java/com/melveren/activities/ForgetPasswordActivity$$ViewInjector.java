/*
 * Binds the reset button and the email field onto ForgetPasswordActivity, and routes the button's
 * clicks to doForgetPassword. inject looks up each id with findRequiredView and casts it; reset
 * nulls both fields.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class ForgetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgetpass_button, "field 'forgetPasswordBtn' and method 'doForgetPassword'");
    target.forgetPasswordBtn = (Button) view;
    // Clicks pass through ButterKnife's debouncing listener, so rapid repeats are dropped before
    // reaching doForgetPassword.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doForgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'emailInput'");
    target.emailInput = (EditText) view;
  }

  public static void reset(com.melveren.activities.ForgetPasswordActivity target) {
    target.forgetPasswordBtn = null;
    target.emailInput = null;
  }
}
