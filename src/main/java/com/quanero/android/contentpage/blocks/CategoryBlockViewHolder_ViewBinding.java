/*
 * Binds three views of a category block holder by resource id in the source view: the title text,
 * the item list and the see-all text. unbind clears them and drops the target, and a second call
 * throws.
 */
package com.quanero.android.contentpage.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class CategoryBlockViewHolder_ViewBinding implements Unbinder {
  private CategoryBlockViewHolder target;

  public CategoryBlockViewHolder_ViewBinding(CategoryBlockViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three views.
    target.blockTitleTextView = Utils.findRequiredViewAsType(source, R.id.block_title, "field 'blockTitleTextView'", TextView.class);
    target.blockRecyclerView = Utils.findRequiredViewAsType(source, R.id.block_list, "field 'blockRecyclerView'", RecyclerView.class);
    target.seeAllTextView = Utils.findRequiredViewAsType(source, R.id.block_see_all, "field 'seeAllTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockTitleTextView = null;
    target.blockRecyclerView = null;
    target.seeAllTextView = null;
  }
}
