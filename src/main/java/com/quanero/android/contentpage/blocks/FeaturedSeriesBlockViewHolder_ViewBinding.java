/*
 * Binds a featured series block holder. The item list is required, while the tab strip, title and
 * channel logo are optional and stay null when the layout lacks them. unbind clears all four
 * fields and the target, and it rejects a second call.
 */
package com.quanero.android.contentpage.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dk.quanero.android.R;

/**
 * View binding class for FeaturedSeriesBlockViewHolder.
 */

public final class FeaturedSeriesBlockViewHolder_ViewBinding implements Unbinder {
  private FeaturedSeriesBlockViewHolder target;

  public FeaturedSeriesBlockViewHolder_ViewBinding(FeaturedSeriesBlockViewHolder target,
      View source) {
    this.target = target;

    target.blockRecyclerView = Utils.findRequiredViewAsType(source, R.id.block_list, "field 'blockRecyclerView'", RecyclerView.class);
    // findOptionalViewAsType returns null instead of throwing. One holder can then serve layouts
    // with or without these views, and code reading tabsView, titleTextView or
    // channelLogoImageView can get null.
    target.tabsView = Utils.findOptionalViewAsType(source, R.id.dotsLayout, "field 'tabsView'", TabLayout.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    target.channelLogoImageView = Utils.findOptionalViewAsType(source, R.id.channel_logo, "field 'channelLogoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeaturedSeriesBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockRecyclerView = null;
    target.tabsView = null;
    target.titleTextView = null;
    target.channelLogoImageView = null;
  }
}
