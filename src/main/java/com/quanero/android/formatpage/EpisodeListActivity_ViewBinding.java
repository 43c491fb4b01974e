/*
 * Finds an EpisodeListActivity's toolbar and title view in a layout root and clears them again.
 * The constructor fills both fields and fails if either id is missing or holds another view type.
 * unbind then nulls both fields.
 */
package com.quanero.android.formatpage;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class EpisodeListActivity_ViewBinding implements Unbinder {
  private EpisodeListActivity activity;

  public EpisodeListActivity_ViewBinding(EpisodeListActivity activity, View source) {
    this.activity = activity;

    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.titleView = Utils.findRequiredViewAsType(source, R.id.episode_list_toolbar_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    EpisodeListActivity target = activity;
    // The target reference also marks whether unbind has run, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.toolbar = null;
    target.titleView = null;
  }
}
