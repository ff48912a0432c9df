/*
 * Binds six views of LoginActivity's layout to its fields and attaches click listeners to three of
 * them: the register text calls toRegistrationActivity, the login button calls doLogin and the
 * forget text calls toForgetPasswordActivity. Each listener is a ButterKnife
 * DebouncingOnClickListener, which drops further clicks until the current one has been handled, so
 * a quick double tap does not start two logins. reset clears the six fields.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class LoginActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call its methods later.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameInput'");
    target.usernameInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.border_textview, "field 'borderTxt'");
    target.borderTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.password, "field 'passwordInput'");
    target.passwordInput = (EditText) view;
    // The description string names both the field and the method so a missing view can be reported
    // against both.
    view = finder.findRequiredView(source, R.id.register_textview, "field 'registerTxt' and method 'toRegistrationActivity'");
    target.registerTxt = (TextView) view;
    // The listener calls the activity's protected method, which is reachable because this class is
    // in the same package.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toRegistrationActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginBtn' and method 'doLogin'");
    target.loginBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_textview, "field 'forgetPassTxt' and method 'toForgetPasswordActivity'");
    target.forgetPassTxt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toForgetPasswordActivity();
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners attached in inject stay on the views.
   */
  public static void reset(LoginActivity target) {
    target.usernameInput = null;
    target.borderTxt = null;
    target.passwordInput = null;
    target.registerTxt = null;
    target.loginBtn = null;
    target.forgetPassTxt = null;
  }
}
