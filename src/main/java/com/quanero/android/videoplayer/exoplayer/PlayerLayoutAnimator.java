/*
 * Moves the player between full screen and a small inset size with ViewResizeAnimation, and sets
 * the ad fragment's overlay mode and the player fragment's clickable overlay to match. In ad
 * overlay mode only the player frame is animated. Otherwise an outer view is animated, and the
 * player frame's layout params are set to the same size and margins. The inset size and margins
 * come from dimension resources read through the application instance. The ad layout fades out
 * when entering full screen and fades back in when minimizing ends.
 */
package com.quanero.android.videoplayer.exoplayer;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.quanero.android.QuaneRoApplication;
import com.quanero.android.videoplayer.ad.AdPlayerFragment;
import com.quanero.android.videoplayer.animation.ViewResizeAnimation;

import dk.quanero.android.R;

/**
 * Performs animations from exoplayer fragment minimizing and maximizing.
 */
class PlayerLayoutAnimator {

    void enterFullscreenLayout(final ExoPlayerFragment fragment,
                               final AdPlayerFragment adPlayerFragmentHelper,
                               View topWindow,
                               FrameLayout playerLayout,
                               FrameLayout adLayout,
                               View mainWindow,
                               boolean adOverlayMode) {
        // Overlay mode is turned off and the clickable overlay hidden before the animation starts,
        // whatever adOverlayMode is.
        adPlayerFragmentHelper.setOverlayMode(false);
        fragment.setClickableOverlayVisible(false);
        animateFullscreenLayout(mainWindow, topWindow, playerLayout, adLayout, adOverlayMode);
    }

    private void animateFullscreenLayout(View mainWindow, View topWindow, FrameLayout playerLayout, FrameLayout adLayout, boolean adOverlayMode) {
        // With no mainWindow there is no target size, so only the ad-layout fade at the end runs.
        if (mainWindow != null) {
            final View layout;
            if (adOverlayMode) {
                layout = playerLayout;
            } else {
                layout = topWindow;
            }
            // The target size is mainWindow's width and height at the moment of the call.
            final Animation anim = new ViewResizeAnimation((View) layout.getParent(), layout, mainWindow.getWidth(), mainWindow.getHeight());
            layout.startAnimation(anim);
            // Besides the resize, the view is moved back to the top-left of its parent.
            layout.animate().x(0);
            layout.animate().y(0);
            // Outside overlay mode the animated view is topWindow, so the player frame is set
            // straight to full size with zero margins. In overlay mode the player frame itself is
            // animated and is left alone here.
            if (!adOverlayMode) {
                playerLayout.getLayoutParams().width = mainWindow.getWidth();
                playerLayout.getLayoutParams().height = mainWindow.getHeight();
                if (playerLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) playerLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            }
        }
        // This fade runs in both modes, even when mainWindow is null.
        adLayout.animate().alpha(0);
    }

    void minimizePlayer(final ExoPlayerFragment fragment,
                        final AdPlayerFragment adPlayerFragmentHelper,
                        View background,
                        FrameLayout playerLayout,
                        FrameLayout adLayout,
                        boolean adDragMode,
                        boolean adOverlayMode,
                        boolean shouldAnimate) {
        // adDragMode inverts both flags: false turns overlay mode on and shows the clickable
        // overlay, and true turns both off.
        adPlayerFragmentHelper.setOverlayMode(!adDragMode);
        fragment.setClickableOverlayVisible(!adDragMode);
        // The controller is hidden before the shrink starts, whichever mode is chosen.
        fragment.getPlayerView().hideController();
        animateMinimizedLayout(background, playerLayout, adLayout, adOverlayMode, shouldAnimate);
    }

    private void animateMinimizedLayout(View background, FrameLayout playerLayout, FrameLayout adLayout, boolean adOverlayMode, boolean shouldAnimate) {
        final Resources resources = QuaneRoApplication.getInstance().getResources();
        // getDimension returns pixels as a float, and the cast drops the fraction; for example,
        // 160.7 becomes 160.
        final int minimizedPlayerWidth = (int) resources.getDimension(R.dimen.minimized_player_width);
        final int minimizedPlayerHeight = (int) resources.getDimension(R.dimen.minimized_player_height);
        final int minimizedMarginVertical = (int) resources.getDimension(R.dimen.videoplayer_minimized_player_margin_vertical);
        final int minimizedMarginSide = (int) resources.getDimension(R.dimen.videoplayer_minimized_player_margin_side);

        // The choice of view to animate matches animateFullscreenLayout: the player frame in
        // overlay mode, otherwise the outer background view.
        final View animationTargetView = adOverlayMode ? playerLayout : background;
        final Animation anim = new ViewResizeAnimation((View) animationTargetView.getParent(),
                animationTargetView,
                minimizedPlayerWidth,
                minimizedPlayerHeight,
                minimizedMarginSide,
                minimizedMarginVertical);
        // The listener only acts at the end, so the ad layout and the player frame's params change
        // after the resize finishes, not during it.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ad layout fades back in only once the player has finished shrinking.
                adLayout.animate().alpha(1);
                // Outside overlay mode the player frame gets the inset size, with the side margin
                // on the left and right and the vertical margin on the top and bottom.
                if (!adOverlayMode) {
                    playerLayout.getLayoutParams().width = minimizedPlayerWidth;
                    playerLayout.getLayoutParams().height = minimizedPlayerHeight;
                    if (playerLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) playerLayout.getLayoutParams())
                                .setMargins(
                                        minimizedMarginSide,
                                        minimizedMarginVertical,
                                        minimizedMarginSide,
                                        minimizedMarginVertical);
                    }
                }
            }
        });
        animationTargetView.startAnimation(anim);
    }
}
