/*
 * Fills RelatedFormatsFragment's three view fields from an inflated layout and clears them again
 * on unbind.
 */
package com.quanero.android.videoplayer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class RelatedFormatsFragment_ViewBinding implements Unbinder {
  private RelatedFormatsFragment target;

  public RelatedFormatsFragment_ViewBinding(RelatedFormatsFragment target, View source) {
    this.target = target;

    // Every lookup here is required, so a layout without any of these ids fails at binding time
    // instead of leaving a null field.
    target.mContainer = Utils.findRequiredView(source, R.id.related_container, "field 'mContainer'");
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.related_show_background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoplayer_related_formats_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelatedFormatsFragment target = this.target;
    // unbind works once: the target reference is dropped before the fields are cleared, and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBackgroundImage = null;
    target.mRecyclerView = null;
  }
}
