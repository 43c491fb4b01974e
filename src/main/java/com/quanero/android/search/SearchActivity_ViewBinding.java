/*
 * Looks up SearchActivity's list, empty-state text and search view by id in the given view and
 * assigns them to its fields, then nulls them on unbind. Each view is required and must match its
 * class, so a missing or wrongly typed view makes the constructor throw.
 */
package com.quanero.android.search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchList = Utils.findRequiredViewAsType(source, R.id.discover_recyclerview, "field 'searchList'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.search_empty_text, "field 'emptyText'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // The first unbind drops the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchList = null;
    target.emptyText = null;
    target.searchView = null;
  }
}
