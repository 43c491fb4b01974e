/*
 * Connects the views of a series-page fragment's layout to its fields, and later disconnects them.
 * The constructor looks up each view by id under the given root view and stores it on the
 * fragment. unbind clears the same fields and can run only once per binding object.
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

public final class SeriesImageVariantBFragment_ViewBinding implements Unbinder {
  private SeriesImageVariantBFragment target;

  /**
   * source must be the inflated layout root. Seven lookups are required and throw if the id is
   * absent or the view has another type; the label lookup is optional.
   */
  public SeriesImageVariantBFragment_ViewBinding(SeriesImageVariantBFragment target,
      View source) {
    this.target = target;

    target.nextEpisodeWrapper = Utils.findRequiredViewAsType(source, R.id.format_image_continue_watching_wrapper, "field 'nextEpisodeWrapper'", ViewGroup.class);
    target.continueWatchingTitle = Utils.findRequiredViewAsType(source, R.id.format_image_continue_watching_text, "field 'continueWatchingTitle'", TextView.class);
    target.nextEpisodeText = Utils.findRequiredViewAsType(source, R.id.format_page_next_episode, "field 'nextEpisodeText'", TextView.class);
    target.nextEpisodeProgress = Utils.findRequiredViewAsType(source, R.id.format_page_video_progress, "field 'nextEpisodeProgress'", ProgressBar.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.format_play_image, "field 'playBtn'", ImageView.class);
    target.continueWatchingEpisodeImage = Utils.findRequiredViewAsType(source, R.id.format_continue_watching_episode_image, "field 'continueWatchingEpisodeImage'", ImageView.class);
    target.seriesImageView = Utils.findRequiredViewAsType(source, R.id.format_image, "field 'seriesImageView'", ImageView.class);
    // This lookup is optional, so labelTextView stays null when the layout has no label view, and
    // code that uses it has to check for null.
    target.labelTextView = Utils.findOptionalViewAsType(source, R.id.label_textView, "field 'labelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeriesImageVariantBFragment target = this.target;
    // A second unbind call finds target already null and throws, so a double release shows up as
    // an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    // Clearing every bound field lets go of the view hierarchy; the fragment must not use these
    // views after unbind.
    target.nextEpisodeWrapper = null;
    target.continueWatchingTitle = null;
    target.nextEpisodeText = null;
    target.nextEpisodeProgress = null;
    target.playBtn = null;
    target.continueWatchingEpisodeImage = null;
    target.seriesImageView = null;
    target.labelTextView = null;
  }
}
