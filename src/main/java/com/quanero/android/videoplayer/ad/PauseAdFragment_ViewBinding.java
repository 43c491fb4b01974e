/*
 * Binds four views of a pause-ad layout to fields of a PauseAdFragment and clears them again. The
 * constructor looks up each id under the given source view. unbind sets the same fields and the
 * stored target to null, so a second unbind throws IllegalStateException.
 */
package com.quanero.android.videoplayer.ad;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class PauseAdFragment_ViewBinding implements Unbinder {
    private PauseAdFragment target;

    public PauseAdFragment_ViewBinding(PauseAdFragment target, View source) {
        this.target = target;

        // The required lookups fail when the id is absent, and the error message names the field
        // given here.
        target.mPauseAdPlayButton = Utils.findRequiredView(source, R.id.pause_ad_button_play_pause, "field 'mPauseAdPlayButton'");
        target.mControllerContainerLayout = Utils.findRequiredView(source, R.id.controller_container, "field 'mControllerContainerLayout'");
        target.mSeasonEpisodeTextView = Utils.findRequiredViewAsType(source, R.id.season_episode, "field 'mSeasonEpisodeTextView'", TextView.class);
        target.mVideoTitleTextView = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PauseAdFragment pauseAdFragment = target;
        if (pauseAdFragment != null) {
            // Clearing target first marks the binding as used, so any later call reaches the throw
            // below.
            target = null;
            pauseAdFragment.mPauseAdPlayButton = null;
            pauseAdFragment.mControllerContainerLayout = null;
            pauseAdFragment.mSeasonEpisodeTextView = null;
            pauseAdFragment.mVideoTitleTextView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
