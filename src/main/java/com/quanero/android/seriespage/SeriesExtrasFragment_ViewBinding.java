/*
 * Binds SeriesExtrasFragment's only view, a recycler view found by a generic id, into its block
 * list field and clears it on unbind; the view is required and must be a RecyclerView.
 */
package com.quanero.android.seriespage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class SeriesExtrasFragment_ViewBinding implements Unbinder {
  private SeriesExtrasFragment target;

  public SeriesExtrasFragment_ViewBinding(SeriesExtrasFragment target, View source) {
    this.target = target;

    target.blockList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'blockList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SeriesExtrasFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockList = null;
  }
}
