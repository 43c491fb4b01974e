/*
 * Binds twenty views of the player fragment's controller layout to fields of an ExoPlayerFragment,
 * then clears the same twenty fields on unbind. Nineteen lookups are required and fail when their
 * id is missing. The media route button is optional and may be left null. unbind sets the stored
 * target to null first, so a second call throws IllegalStateException.
 */
package com.quanero.android.videoplayer.exoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;

import dk.quanero.android.R;

public class ExoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * The target stays non-null until the first unbind, and that null is the only record that the
     * binding has been cleared.
     */
    private ExoPlayerFragment target;

    public ExoPlayerFragment_ViewBinding(ExoPlayerFragment target, View source) {
        this.target = target;

        // The clickable overlay is bound as a plain View, so the layout may use any view type for
        // it.
        target.mClickableOverlay = Utils.findRequiredView(source, R.id.clickable_overlay, "field 'mClickableOverlay'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.exoplayer_progressbar, "field 'mProgressBar'", ProgressBar.class);
        // The subtitle toggle must be an AppCompatImageButton, while the aspect-ratio toggle below
        // accepts any View.
        target.mSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.exo_videocontroller_toggle_subtitle, "field 'mSubtitlesButton'", AppCompatImageButton.class);
        target.mAspectRatioButton = Utils.findRequiredView(source, R.id.exo_videocontroller_toggle_aspect_ratio, "field 'mAspectRatioButton'");
        // The controller must be ExoPlayer's PlayerControlView, or the cast in this lookup fails.
        target.mPlayerControlView = Utils.findRequiredViewAsType(source, R.id.exo_controller, "field 'mPlayerControlView'", PlayerControlView.class);
        target.mTagTextView = Utils.findRequiredViewAsType(source, R.id.exo_videocontroller_video_tag, "field 'mTagTextView'", TextView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.exo_videocontroller_video_title, "field 'mTitleTextView'", TextView.class);
        target.mSeasonEpisodeTextView = Utils.findRequiredViewAsType(source, R.id.exo_videocontroller_season_episode, "field 'mSeasonEpisodeTextView'", TextView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.exo_text, "field 'mDescriptionTextView'", TextView.class);
        target.mLiveBlob = Utils.findRequiredView(source, R.id.exo_videocontroller_video_live, "field 'mLiveBlob'");
        target.mControllerBottom = Utils.findRequiredView(source, R.id.exo_videocontroller, "field 'mControllerBottom'");
        target.mDebugContainer = Utils.findRequiredView(source, R.id.debug_container, "field 'mDebugContainer'");
        // Play and pause are bound as two separate views rather than one toggle.
        target.mPlayButton = Utils.findRequiredView(source, R.id.exo_play, "field 'mPlayButton'");
        target.mPauseButton = Utils.findRequiredView(source, R.id.exo_pause, "field 'mPauseButton'");
        // This is the only optional lookup: a layout without this id leaves mCastButton null
        // instead of failing, so any code that uses it must check for null.
        target.mCastButton = Utils.findOptionalViewAsType(source, R.id.exo_videocontroller_media_route_button, "field 'mCastButton'", MediaRouteButton.class);
        // The player view must be the app's CustomPlayerView rather than a stock view.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.exoplayer_player_view, "field 'playerView'", CustomPlayerView.class);
        // The controls_root id is bound under the name debugRootView and must be a LinearLayout.
        target.debugRootView = Utils.findRequiredViewAsType(source, R.id.controls_root, "field 'debugRootView'", LinearLayout.class);
        target.debugTextView = Utils.findRequiredViewAsType(source, R.id.debug_text_view, "field 'debugTextView'", TextView.class);
        // Fast-forward and rewind must both be ImageViews.
        target.mFFWDButton = Utils.findRequiredViewAsType(source, R.id.exo_ffwd, "field 'mFFWDButton'", ImageView.class);
        target.mREWButton = Utils.findRequiredViewAsType(source, R.id.exo_rew, "field 'mREWButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the fragment reachable after target is cleared, so its fields can
        // still be set to null.
        ExoPlayerFragment exoPlayerFragment = target;
        if (exoPlayerFragment != null) {
            target = null;
            exoPlayerFragment.mClickableOverlay = null;
            exoPlayerFragment.mProgressBar = null;
            exoPlayerFragment.mSubtitlesButton = null;
            exoPlayerFragment.mAspectRatioButton = null;
            exoPlayerFragment.mPlayerControlView = null;
            exoPlayerFragment.mTagTextView = null;
            exoPlayerFragment.mTitleTextView = null;
            exoPlayerFragment.mSeasonEpisodeTextView = null;
            exoPlayerFragment.mDescriptionTextView = null;
            exoPlayerFragment.mLiveBlob = null;
            exoPlayerFragment.mControllerBottom = null;
            exoPlayerFragment.mDebugContainer = null;
            exoPlayerFragment.mPlayButton = null;
            exoPlayerFragment.mPauseButton = null;
            exoPlayerFragment.mCastButton = null;
            exoPlayerFragment.playerView = null;
            exoPlayerFragment.debugRootView = null;
            exoPlayerFragment.debugTextView = null;
            exoPlayerFragment.mFFWDButton = null;
            exoPlayerFragment.mREWButton = null;
            return;
        }
        // Reached only when unbind has already run for this binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
