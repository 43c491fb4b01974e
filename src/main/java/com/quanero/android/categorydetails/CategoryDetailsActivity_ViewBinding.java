/*
 * Finds the category logo, title and content frame in the given root view, stores them in the
 * activity's fields, and nulls them again on unbind. Each lookup throws if the id is missing from
 * the layout or the view has the wrong type. unbind works only once; a second call throws
 * IllegalStateException because the activity reference has already been cleared.
 */
package com.quanero.android.categorydetails;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class CategoryDetailsActivity_ViewBinding implements Unbinder {
  private CategoryDetailsActivity target;

  public CategoryDetailsActivity_ViewBinding(CategoryDetailsActivity target, View source) {
    this.target = target;

    target.categoryLogo = Utils.findRequiredViewAsType(source, R.id.category_logo, "field 'categoryLogo'", ImageView.class);
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_fragment_frame, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CategoryDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryLogo = null;
    target.categoryTitle = null;
    target.contentLayout = null;
  }
}
