/*
 * Binds RegistrationActivity's seven view fields to their layout ids and hooks the registration
 * button to doRegister. Each findRequiredView throws when its id is missing, and its string names
 * the field for that error. reset nulls every field so the views can be released.
 */
package com.melveren.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melveren.fenvilia.R;

public class RegistrationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melveren.activities.RegistrationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = (EditText) view;
    view = finder.findRequiredView(source, R.id.email, "field 'emailInput'");
    target.emailInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.success_message, "field 'successMessage'");
    target.successMessage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameInput'");
    target.usernameInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.registration_button, "field 'registrationBtn' and method 'doRegister'");
    target.registrationBtn = (Button) view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a quick double tap runs doRegister once and starts a single request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The click goes straight to the activity's doRegister, the same method its @OnClick
          // annotation names.
          target.doRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.password, "field 'passwordInput'");
    target.passwordInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.re_password, "field 'rePasswordInput'");
    target.rePasswordInput = (EditText) view;
  }

  public static void reset(com.melveren.activities.RegistrationActivity target) {
    target.fullname = null;
    target.emailInput = null;
    target.successMessage = null;
    target.usernameInput = null;
    target.registrationBtn = null;
    target.passwordInput = null;
    target.rePasswordInput = null;
  }
}
