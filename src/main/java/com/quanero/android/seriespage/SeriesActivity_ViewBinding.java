/*
 * Binds SeriesActivity's collapsing toolbar layout and toolbar by id when constructed and nulls
 * both on unbind. Each must exist with the given type, or the constructor throws.
 */
package com.quanero.android.seriespage;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanero.android.common.custom_views.ExpandedTitleCollapsingToolbarLayout;

import dk.quanero.android.R;

public final class SeriesActivity_ViewBinding implements Unbinder {
  private SeriesActivity target;

  public SeriesActivity_ViewBinding(SeriesActivity target, View source) {
    this.target = target;

    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbar'", ExpandedTitleCollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SeriesActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsingToolbar = null;
    target.toolbar = null;
  }
}
