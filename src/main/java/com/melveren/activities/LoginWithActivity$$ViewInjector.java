/*
 * Binds the login_with_button view to LoginWithActivity.loginWithBtn once the layout is set, and
 * reset clears that field; no click listener is attached here.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;

public class LoginWithActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LoginWithActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_with_button, "field 'loginWithBtn'");
    target.loginWithBtn = (Button) view;
  }

  public static void reset(LoginWithActivity target) {
    target.loginWithBtn = null;
  }
}
