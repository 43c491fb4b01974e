/*
 * Binds seven views of the episode info fragment: the series and episode titles, the publish date,
 * the description, and three layouts for watching, going to the series and closing. Every lookup
 * is required, so a missing or wrongly typed view fails binding. unbind nulls every field and the
 * target, and a second call throws IllegalStateException.
 */
package com.quanero.android.episodepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class EpisodeInfoFragment_ViewBinding implements Unbinder {
  private EpisodeInfoFragment target;

  public EpisodeInfoFragment_ViewBinding(EpisodeInfoFragment target, View source) {
    this.target = target;

    target.seriesTitle = Utils.findRequiredViewAsType(source, R.id.series_title, "field 'seriesTitle'", TextView.class);
    target.episodeTitle = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'episodeTitle'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publishing_date, "field 'publishDate'", TextView.class);
    target.episodeDescription = Utils.findRequiredViewAsType(source, R.id.episode_description, "field 'episodeDescription'", TextView.class);
    // The three action controls are bound as LinearLayout, so their layout elements must be
    // LinearLayouts or the type check fails.
    target.watchEpisode = Utils.findRequiredViewAsType(source, R.id.watch_episode, "field 'watchEpisode'", LinearLayout.class);
    target.goToSeries = Utils.findRequiredViewAsType(source, R.id.go_to_series_button, "field 'goToSeries'", LinearLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.episode_info_close_button, "field 'closeButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EpisodeInfoFragment target = this.target;
    // Because target is cleared first, any later call to unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seriesTitle = null;
    target.episodeTitle = null;
    target.publishDate = null;
    target.episodeDescription = null;
    target.watchEpisode = null;
    target.goToSeries = null;
    target.closeButton = null;
  }
}
