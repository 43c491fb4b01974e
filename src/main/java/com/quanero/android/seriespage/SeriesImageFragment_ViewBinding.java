/*
 * Binds SeriesImageFragment's series image, play button and continue-watching views by id, and
 * nulls them on unbind. The continue-watching group covers a wrapper, a title, the next-episode
 * text, a progress bar and an episode image, each required with a matching type.
 */
package com.quanero.android.seriespage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class SeriesImageFragment_ViewBinding implements Unbinder {
  private SeriesImageFragment target;

  public SeriesImageFragment_ViewBinding(SeriesImageFragment target, View source) {
    this.target = target;

    target.nextEpisodeWrapper = Utils.findRequiredViewAsType(source, R.id.format_image_continue_watching_wrapper, "field 'nextEpisodeWrapper'", ViewGroup.class);
    target.continueWatchingTitle = Utils.findRequiredViewAsType(source, R.id.format_image_continue_watching_text, "field 'continueWatchingTitle'", TextView.class);
    target.nextEpisodeText = Utils.findRequiredViewAsType(source, R.id.format_page_next_episode, "field 'nextEpisodeText'", TextView.class);
    target.nextEpisodeProgress = Utils.findRequiredViewAsType(source, R.id.format_page_video_progress, "field 'nextEpisodeProgress'", ProgressBar.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.format_play_image, "field 'playBtn'", ImageView.class);
    target.continueWatchingEpisodeImage = Utils.findRequiredViewAsType(source, R.id.format_continue_watching_episode_image, "field 'continueWatchingEpisodeImage'", ImageView.class);
    // Here the one-off play button is required and must be an ImageView, while the variant B
    // header binds the same id as an optional TextView, so each fragment's layout must give that
    // id the type its binding expects.
    target.oneOffPlayButton = Utils.findRequiredViewAsType(source, R.id.oneoff_play_button, "field 'oneOffPlayButton'", ImageView.class);
    target.seriesImageView = Utils.findRequiredViewAsType(source, R.id.format_image, "field 'seriesImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SeriesImageFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextEpisodeWrapper = null;
    target.continueWatchingTitle = null;
    target.nextEpisodeText = null;
    target.nextEpisodeProgress = null;
    target.playBtn = null;
    target.continueWatchingEpisodeImage = null;
    target.oneOffPlayButton = null;
    target.seriesImageView = null;
  }
}
