/*
 * Binds the variant B header's views by id: title, channel logo, favourite wrapper and toggle,
 * description, labels and a season selector with its text and arrow. Most are required and throw
 * when missing, but the one-off play button and label text are optional. unbind nulls every field
 * and allows only one call.
 */
package com.quanero.android.seriespage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class SeriesHeaderVariantBFragment_ViewBinding implements Unbinder {
  private SeriesHeaderVariantBFragment target;

  public SeriesHeaderVariantBFragment_ViewBinding(SeriesHeaderVariantBFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.series_title, "field 'titleView'", TextView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.series_channel_logo, "field 'channelLogoView'", ImageView.class);
    // The wrapper is a plain view; the toggle uses the same id as the other header's toggle but
    // must be an ImageView here.
    target.favouriteWrapper = Utils.findRequiredView(source, R.id.layout_favourite_wrapper, "field 'favouriteWrapper'");
    target.favouriteToggle = Utils.findRequiredViewAsType(source, R.id.series_favorite_toggle, "field 'favouriteToggle'", ImageView.class);
    target.seasonDescription = Utils.findRequiredViewAsType(source, R.id.format_description, "field 'seasonDescription'", TextView.class);
    target.contextualLabelTextView = Utils.findRequiredViewAsType(source, R.id.contextual_label, "field 'contextualLabelTextView'", TextView.class);
    target.seasonTextView = Utils.findRequiredViewAsType(source, R.id.season_text, "field 'seasonTextView'", TextView.class);
    target.selectSeasonLayout = Utils.findRequiredViewAsType(source, R.id.layout_select_season, "field 'selectSeasonLayout'", ViewGroup.class);
    target.seasonArrowImage = Utils.findRequiredViewAsType(source, R.id.season_arrow, "field 'seasonArrowImage'", ImageView.class);
    // These two are optional: when the layout lacks the id the field is set to null instead of
    // throwing, so code reading them has to handle null.
    target.oneOffPlayButton = Utils.findOptionalViewAsType(source, R.id.oneoff_play_button, "field 'oneOffPlayButton'", TextView.class);
    target.labelTextView = Utils.findOptionalViewAsType(source, R.id.label_textView, "field 'labelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeriesHeaderVariantBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.channelLogoView = null;
    target.favouriteWrapper = null;
    target.favouriteToggle = null;
    target.seasonDescription = null;
    target.contextualLabelTextView = null;
    target.seasonTextView = null;
    target.selectSeasonLayout = null;
    target.seasonArrowImage = null;
    target.oneOffPlayButton = null;
    target.labelTextView = null;
  }
}
