/*
 * Binds the same episode-list views as the content fragment, with the same ids, plus a sponsor
 * logo container bound as a view group. Every view is required, so the layout used with this
 * fragment must contain all six ids or the constructor throws.
 */
package com.quanero.android.seriespage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dk.quanero.android.R;

public final class SeriesContentVariantBFragment_ViewBinding implements Unbinder {
  private SeriesContentVariantBFragment target;

  public SeriesContentVariantBFragment_ViewBinding(SeriesContentVariantBFragment target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.episodes_container, "field 'container'");
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.format_clip_tabs, "field 'tabsLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.episode_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.showAllView = Utils.findRequiredView(source, R.id.episode_list_show_all, "field 'showAllView'");
    target.episodeDivider = Utils.findRequiredView(source, R.id.format_clip_tabs_spacer, "field 'episodeDivider'");
    // The header fragment binds this same sponsor logo id, so any layout holding either fragment
    // must provide it as a ViewGroup.
    target.sponsorLogo = Utils.findRequiredViewAsType(source, R.id.format_sponsorlogo_container, "field 'sponsorLogo'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SeriesContentVariantBFragment target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tabsLayout = null;
    target.recyclerView = null;
    target.showAllView = null;
    target.episodeDivider = null;
    target.sponsorLogo = null;
  }
}
