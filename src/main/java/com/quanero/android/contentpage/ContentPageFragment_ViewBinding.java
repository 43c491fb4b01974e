/*
 * ButterKnife binding that looks up the progress bar and the list in the given root view. It
 * assigns them to the ContentPageFragment's fields. unbind clears them again.
 */
package com.quanero.android.contentpage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class ContentPageFragment_ViewBinding implements Unbinder {
  private ContentPageFragment target;

  public ContentPageFragment_ViewBinding(ContentPageFragment target, View source) {
    this.target = target;

    // If the id is absent, the call throws, and the message names the field.
    target.loadingView = Utils.findRequiredView(source, R.id.contentpage_progressbar, "field 'loadingView'");
    target.contentList = Utils.findRequiredViewAsType(source, R.id.contentpage_root_list, "field 'contentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContentPageFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.contentList = null;
  }
}
