/*
 * ButterKnife binding that finds the category logo, the title and the two app-bar views in the
 * given root view. It assigns them to ThemePageActivity fields. unbind nulls the fields and allows
 * only one call.
 */
package com.quanero.android.contentpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class ThemePageActivity_ViewBinding implements Unbinder {
  private ThemePageActivity target;

  public ThemePageActivity_ViewBinding(ThemePageActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an ImageView.
    target.categoryLogo = Utils.findRequiredViewAsType(source, R.id.category_logo, "field 'categoryLogo'", ImageView.class);
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    // These two views are bound as plain View, so no type check is made.
    target.appBarSpace = Utils.findRequiredView(source, R.id.app_bar_layout_space_height, "field 'appBarSpace'");
    target.appBarLayout = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
  }

  @Override
  public void unbind() {
    ThemePageActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding holds no reference to the activity once it is
    // unbound.
    this.target = null;

    target.categoryLogo = null;
    target.categoryTitle = null;
    target.appBarSpace = null;
    target.appBarLayout = null;
  }
}
