/*
 * Binds LoginOnBoardingFinishFragment's login button field to the view with the finish-button id
 * in a source view, and nulls it on unbind; a second unbind throws.
 */
package com.quanero.android.main.loginonboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class LoginOnBoardingFinishFragment_ViewBinding implements Unbinder {
  private LoginOnBoardingFinishFragment target;

  public LoginOnBoardingFinishFragment_ViewBinding(LoginOnBoardingFinishFragment target, View source) {
    this.target = target;

    target.loginBtn = Utils.findRequiredView(source, R.id.login_onboarding_finish_button, "field 'loginBtn'");
  }

  @Override
  public void unbind() {
    LoginOnBoardingFinishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
  }
}
