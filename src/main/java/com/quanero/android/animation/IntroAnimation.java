/*
 * Plays a fixed 1200 ms intro sequence on up to four kinds of targets. It overrides
 * applyTransformation, which Android calls on each frame with the animation's interpolated time.
 * Each frame turns that fraction into elapsed milliseconds. Every target whose phase has started
 * gets a 0–1 progress from computeProgress, held at 1 once its phase ends. The overlay and fade-in
 * views use that progress as alpha, the play button as a fraction of playButtonSize for width and
 * height, and the progress bar as a fraction of videoMaxProgress. Null targets are skipped, and
 * the phases overlap, so several targets can change in the same frame.
 */
package com.quanero.android.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.quanero.android.util.Logger2;

public class IntroAnimation extends Animation {

    private static final String TAG = IntroAnimation.class.getSimpleName();

    private final View overlayView;
    private final View playButtonView;
    private final ProgressBar videoProgressBar;
    private final View[] fadeInViews;
    /**
     * Progress value the bar reaches when its phase ends; the frames in between set a truncated
     * fraction of it.
     */
    private final int videoMaxProgress;
    /**
     * Captured once from the play button, and this same object is resized on every frame, so
     * layout params set on the view after construction are not the ones the animation edits.
     */
    private final ViewGroup.LayoutParams playButtonParams;

    /**
     * Not final so setPlayButtonSize can change the target size; the new size applies from the
     * next frame on.
     */
    private float playButtonSize;

    // Start offsets and durations of each phase, in milliseconds of the whole animation
    private final static long OVERLAY_START = 0;
    /**
     * 200 ms, so the overlay is fully opaque when the play button has only reached (200 - 150) /
     * 417 ≈ 0.12 of its size.
     */
    private final static long OVERLAY_DURATION = 1000 * 2 / 10;
    private final static long PLAYBUTTON_START = 150;
    private final static long PLAYBUTTON_DURATION = 417;
    private final static long ACTION_START = 333;
    private final static long ACTION_DURATION = 134;
    private final static long PROGRESS_START = 550;
    private final static long PROGRESS_DURATION = 383;

    /**
     * The last phase ends at 550 + 383 = 933 ms, so frames after that only reapply the clamped end
     * values.
     */
    private final static long TOTAL_ANIMATION_DURATION = 1200;

    public IntroAnimation(View overlayView, View playButtonView, ProgressBar videoProgressBar,
            View[] fadeInViews, int videoProgressLength, float playButtonSize) {
        this.overlayView = overlayView;
        this.playButtonView = playButtonView;
        this.videoProgressBar = videoProgressBar;
        this.fadeInViews = fadeInViews;
        this.videoMaxProgress = videoProgressLength;
        this.playButtonParams = playButtonView.getLayoutParams();
        this.playButtonSize = playButtonSize;
        setDuration(TOTAL_ANIMATION_DURATION);
    }

    public void setPlayButtonSize(float playButtonSize) {
        this.playButtonSize = playButtonSize;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Elapsed milliseconds; for example, interpolatedTime 0.5 gives 600, where overlay, button
        // and fade-in are clamped at 1 and the progress bar is at (600 - 550) / 383 ≈ 0.13.
        final float currentTime = TOTAL_ANIMATION_DURATION * interpolatedTime;

        if (overlayView != null && currentTime >= OVERLAY_START) {
            float overLayProgress = computeProgress(currentTime, OVERLAY_START, OVERLAY_DURATION);
            Logger2.debugFormatted(TAG, "applyTransformation: overLayProgress = %s", overLayProgress);
            overlayView.setAlpha(overLayProgress);
            overlayView.requestLayout();
        }

        if (playButtonView != null && currentTime >= PLAYBUTTON_START) {
            float playbtnProgress = computeProgress(currentTime, PLAYBUTTON_START,
                    PLAYBUTTON_DURATION);
            // The cast truncates toward zero, so with playButtonSize 120 and progress 0.5 the
            // button becomes 60 by 60.
            int playbtnSize = (int) (playButtonSize * playbtnProgress);
            Logger2.debugFormatted(TAG, "applyTransformation: playbtn progress = %s, size is = %s",
                    playbtnProgress, playbtnSize);
            playButtonParams.width = playbtnSize;
            playButtonParams.height = playbtnSize;
            playButtonView.requestLayout();
        }

        if (fadeInViews != null && currentTime >= ACTION_START) {
            float fadeInProgress = computeProgress(currentTime, ACTION_START, ACTION_DURATION);
            Logger2.debugFormatted(TAG, "applyTransformation: fadeIn Progress = %s", fadeInProgress);
            for (final View view : fadeInViews) {
                view.setAlpha(fadeInProgress);
                view.requestLayout();
            }
        }

        if (videoProgressBar != null && currentTime >= PROGRESS_START) {
            float progress = computeProgress(currentTime, PROGRESS_START, PROGRESS_DURATION);
            // With videoMaxProgress 1000 and progress 0.1305 this sets 130.
            int videoProgress = (int) (videoMaxProgress * progress);
            Logger2.debugFormatted(TAG, "applyTransformation: videoProgress = %s, progress"
                    , videoProgress, progress);
            videoProgressBar.setProgress(videoProgress);
            videoProgressBar.requestLayout();
        }

        Logger2
                .debugFormatted(TAG, "applyTransformation: interpolated time = %s, currentTime = %s",
                        interpolatedTime, currentTime);
    }

    private float computeProgress(final float currentTime, final long start,
            final long duration) {
        // Float division because currentTime is a float; callers only get here once currentTime is
        // at least start, so the fraction is never negative and only the upper end needs clamping.
        float fraction = (currentTime - start) / duration;
        if (fraction > 1) {
            return 1;
        } else {
            return fraction;
        }
    }
}
