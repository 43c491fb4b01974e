/*
 * Binds sixteen views of the player activity's layout to fields of an ExoPlayerActivity, then
 * clears the same sixteen fields on unbind. The constructor must run once the layout under source
 * is inflated, because each lookup is required and fails when its id is missing. The stored target
 * doubles as the bound state: unbind sets it to null, and calling unbind a second time throws.
 */
package com.quanero.android.videoplayer.exoplayer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class ExoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private ExoPlayerActivity target;

    public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target, View source) {
        this.target = target;

        // The typed lookup finds the id and casts it to the given class, failing if the view is
        // missing or has a different type.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        // Untyped lookups store a plain View, so any view type at this id satisfies the binding.
        target.mBackgroundImageContainer = Utils.findRequiredView(source, R.id.background_image_container, "field 'mBackgroundImageContainer'");
        // Ids and field names differ here; the theme promo placeholder becomes mRelatedContainer,
        // so a renamed layout id must be changed in this lookup too.
        target.mRelatedContainer = Utils.findRequiredViewAsType(source, R.id.theme_promo_placeholder, "field 'mRelatedContainer'", FrameLayout.class);
        target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.videoplayer_placeholder, "field 'mPlayerContainer'", FrameLayout.class);
        target.mPlayerWrapper = Utils.findRequiredView(source, R.id.video_player_container, "field 'mPlayerWrapper'");
        // The ad player gets its own placeholder frame, separate from the video player placeholder
        // bound just above.
        target.mAdPlayerContainer = Utils.findRequiredViewAsType(source, R.id.adplayer_placeholder, "field 'mAdPlayerContainer'", FrameLayout.class);
        target.mRelatedShowTitle = Utils.findRequiredViewAsType(source, R.id.related_shows_title, "field 'mRelatedShowTitle'", TextView.class);
        target.mRelatedShowTitleBackground = Utils.findRequiredView(source, R.id.related_shows_title_background, "field 'mRelatedShowTitleBackground'");
        target.mRelatedShowList = Utils.findRequiredViewAsType(source, R.id.related_shows_list, "field 'mRelatedShowList'", RecyclerView.class);
        target.mRelatedShowListBackground = Utils.findRequiredView(source, R.id.related_shows_list_background, "field 'mRelatedShowListBackground'");
        // The related-shows peek view is bound as mBottomSheetView, again under a different name.
        target.mBottomSheetView = Utils.findRequiredView(source, R.id.related_shows_peek, "field 'mBottomSheetView'");
        target.mRelatedShowsBackground = Utils.findRequiredView(source, R.id.related_shows_background, "field 'mRelatedShowsBackground'");
        target.mRelatedShowsArrow = Utils.findRequiredView(source, R.id.related_sheet_arrow, "field 'mRelatedShowsArrow'");
        target.mRelatedShowsArrowBackground = Utils.findRequiredView(source, R.id.related_sheet_arrow_background, "field 'mRelatedShowsArrowBackground'");
        // The back button must be a TextView in the layout, not a Button, or the cast fails.
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.player_back_button, "field 'mBackButton'", TextView.class);
        // This field, unlike mBackButton, requires a real Button.
        target.mBackToPlayerButton = Utils.findRequiredViewAsType(source, R.id.videoplayer_back_to_player, "field 'mBackToPlayerButton'", Button.class);
    }

    @Override
    public void unbind() {
        // A local copy lets target be cleared before the fields are, while the activity can still
        // be reached.
        ExoPlayerActivity exoPlayerActivity = target;
        if (exoPlayerActivity != null) {
            // Clearing target first means a repeated call falls through to the throw.
            target = null;
            exoPlayerActivity.mProgressBar = null;
            exoPlayerActivity.mBackgroundImageContainer = null;
            exoPlayerActivity.mRelatedContainer = null;
            exoPlayerActivity.mPlayerContainer = null;
            exoPlayerActivity.mPlayerWrapper = null;
            exoPlayerActivity.mAdPlayerContainer = null;
            exoPlayerActivity.mRelatedShowTitle = null;
            exoPlayerActivity.mRelatedShowTitleBackground = null;
            exoPlayerActivity.mRelatedShowList = null;
            exoPlayerActivity.mRelatedShowListBackground = null;
            exoPlayerActivity.mBottomSheetView = null;
            exoPlayerActivity.mRelatedShowsBackground = null;
            exoPlayerActivity.mRelatedShowsArrow = null;
            exoPlayerActivity.mRelatedShowsArrowBackground = null;
            exoPlayerActivity.mBackButton = null;
            exoPlayerActivity.mBackToPlayerButton = null;
            return;
        }
        // Reached only when unbind has already run for this binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
