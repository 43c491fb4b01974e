/*
 * Binds the toolbar and title view of an EpisodeListVariantBActivity from a layout root and clears
 * them again. The constructor sets both fields and fails if either id is absent or of another
 * type. unbind nulls them.
 */
package com.quanero.android.formatpage;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class EpisodeListVariantBActivity_ViewBinding implements Unbinder {
  private EpisodeListVariantBActivity activity;

  public EpisodeListVariantBActivity_ViewBinding(EpisodeListVariantBActivity activity, View source) {
    this.activity = activity;

    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.titleView = Utils.findRequiredViewAsType(source, R.id.episode_list_toolbar_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    EpisodeListVariantBActivity target = activity;
    // The reference is cleared on the first unbind, so that call is allowed only once and a repeat
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.toolbar = null;
    target.titleView = null;
  }
}
