/*
 * Wires a feature box block holder to its item list and its tab strip, both required views found
 * by id in the inflated layout. unbind nulls the fields and drops the target, and calling it twice
 * throws IllegalStateException.
 */
package com.quanero.android.contentpage.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dk.quanero.android.R;

/**
 * View binding class for FeatureBoxBlockViewHolder.
 */

public final class FeatureBoxBlockViewHolder_ViewBinding implements Unbinder {
  private FeatureBoxBlockViewHolder target;

  public FeatureBoxBlockViewHolder_ViewBinding(FeatureBoxBlockViewHolder target, View source) {
    this.target = target;

    target.blockRecyclerView = Utils.findRequiredViewAsType(source, R.id.block_list, "field 'blockRecyclerView'", RecyclerView.class);
    // The tab strip is looked up under the dotsLayout id, so a layout without that id fails
    // binding.
    target.tabsView = Utils.findRequiredViewAsType(source, R.id.dotsLayout, "field 'tabsView'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FeatureBoxBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockRecyclerView = null;
    target.tabsView = null;
  }
}
