/*
 * Looks up SeriesContentFragment's episode-list views by id and assigns them to its fields, then
 * clears them on unbind. The container, show-all view and divider are bound as plain views with no
 * type check, while the tab layout and recycler view must also match their classes.
 */
package com.quanero.android.seriespage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dk.quanero.android.R;

public final class SeriesContentFragment_ViewBinding implements Unbinder {
  private SeriesContentFragment target;

  public SeriesContentFragment_ViewBinding(SeriesContentFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.episodes_container, "field 'container'");
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.format_clip_tabs, "field 'tabsLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.episode_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.showAllView = Utils.findRequiredView(source, R.id.episode_list_show_all, "field 'showAllView'");
    target.episodeDivider = Utils.findRequiredView(source, R.id.format_clip_tabs_spacer, "field 'episodeDivider'");
  }

  @Override
  public void unbind() {
    SeriesContentFragment target = this.target;
    // Guards against a second unbind; the target is released before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tabsLayout = null;
    target.recyclerView = null;
    target.showAllView = null;
    target.episodeDivider = null;
  }
}
