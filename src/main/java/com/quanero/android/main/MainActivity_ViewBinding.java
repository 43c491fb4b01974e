/*
 * Binds MainActivity's toolbar, app bar, bottom navigation, bottom bar wrapper and fragment
 * container fields to views found by id in a source view, and clears them again on unbind. Each
 * lookup is required and typed, so the source must already hold all five ids with matching view
 * types. Unbind may run only once.
 */
package com.quanero.android.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import dk.quanero.android.R;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.bottomBarsWrapper = Utils.findRequiredViewAsType(source, R.id.main_bottom_bars_wrapper, "field 'bottomBarsWrapper'", ViewGroup.class);
    target.mainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'mainFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind fail with the exception
    // below instead of touching the activity again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.bottomNavigation = null;
    target.bottomBarsWrapper = null;
    target.mainFragmentContainer = null;
  }
}
