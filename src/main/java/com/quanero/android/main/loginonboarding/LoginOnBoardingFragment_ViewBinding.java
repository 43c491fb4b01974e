/*
 * Binds LoginOnBoardingFragment's pager and tab fields to a ViewPager and a TabLayout found by id
 * in a source view. Each lookup fails if the view is missing or of the wrong type. Unbind nulls
 * both fields and throws if repeated.
 */
package com.quanero.android.main.loginonboarding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dk.quanero.android.R;

public final class LoginOnBoardingFragment_ViewBinding implements Unbinder {
  private LoginOnBoardingFragment target;

  public LoginOnBoardingFragment_ViewBinding(LoginOnBoardingFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.login_onboarding_pager, "field 'pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.login_onboarding_tab, "field 'tab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    LoginOnBoardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tab = null;
  }
}
