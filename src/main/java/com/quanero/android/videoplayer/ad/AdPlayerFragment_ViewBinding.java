/*
 * Assigns AdPlayerFragment's progress bar, ad container, ad player view and clickable overlay from
 * an inflated layout, and nulls them on unbind.
 */
package com.quanero.android.videoplayer.ad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class AdPlayerFragment_ViewBinding implements Unbinder {
  private AdPlayerFragment target;

  public AdPlayerFragment_ViewBinding(AdPlayerFragment target, View source) {
    this.target = target;

    // Typed lookups check both that the id exists and that the view has the expected class, so a
    // mismatched layout fails here.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.adplayer_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mFrameLayout'", FrameLayout.class);
    target.mAdPlayerView = Utils.findRequiredViewAsType(source, R.id.adplayer_view, "field 'mAdPlayerView'", AdPlayerView.class);
    target.mClickableOverlay = Utils.findRequiredView(source, R.id.clickable_overlay, "field 'mClickableOverlay'");
  }

  @Override
  public void unbind() {
    AdPlayerFragment target = this.target;
    // A second unbind finds the target already null and throws rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mFrameLayout = null;
    target.mAdPlayerView = null;
    target.mClickableOverlay = null;
  }
}
