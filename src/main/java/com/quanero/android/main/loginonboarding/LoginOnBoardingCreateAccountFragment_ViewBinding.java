/*
 * Binds the create-account button field of LoginOnBoardingCreateAccountFragment to the view with
 * that id in a source view, failing if the view is absent. Unbind clears the field and may run
 * only once.
 */
package com.quanero.android.main.loginonboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class LoginOnBoardingCreateAccountFragment_ViewBinding implements Unbinder {
  private LoginOnBoardingCreateAccountFragment target;

  public LoginOnBoardingCreateAccountFragment_ViewBinding(LoginOnBoardingCreateAccountFragment target, View source) {
    this.target = target;

    target.createAccountBtn = Utils.findRequiredView(source, R.id.login_onboarding_create_account_button, "field 'createAccountBtn'");
  }

  @Override
  public void unbind() {
    LoginOnBoardingCreateAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createAccountBtn = null;
  }
}
