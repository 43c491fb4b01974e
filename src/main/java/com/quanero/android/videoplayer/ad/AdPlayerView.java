/*
 * Draws the controls laid over a playing ad: a remaining-time label, an ad link, play and pause
 * buttons, program titles and debug text. User actions and the countdown's data go through an
 * AdPlayerListener, which must be set before the view handles clicks or counts down. Two Handler
 * loops run on the view. One is a delayed task that hides the controls three seconds after it is
 * scheduled. The other is CountdownHandler, attached at inflation, which refreshes the
 * remaining-time label every second from showLink until stopCountdown detaches it.
 */
package com.quanero.android.videoplayer.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.ViewHelper;
import com.quanero.viafreeandroidui.ViewExtensionsKt;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.util.Locale;

public class AdPlayerView extends RelativeLayout {

    private TextView countText;
    private TextView linkText;
    private ImageView playButton;
    private ImageView pauseButton;
    private TextView debugText;
    private Handler handler;
    private Runnable hideRunnable;
    private ViewGroup playPauseContainer;
    private ViewGroup infoLayout;
    private TextView titleText;
    private TextView seasonEpisodeText;

    private AdPlayerListener listener;
    private boolean inOverlayMode;
    private LinearLayout controllerContainer;
    /**
     * The controller container's own layout params, captured at inflation and changed in place to
     * switch its height between wrap content and match parent.
     */
    private ViewGroup.LayoutParams layoutParams;
    private CountdownHandler countdownHandler = new CountdownHandler();

    public AdPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void scheduleHide() {
        // Cancelling first means at most one hide is pending. Each call makes a new Handler on the
        // calling thread's looper.
        cancelHide();
        handler = new Handler();

        hideRunnable = () -> {
            playPauseContainer.setVisibility(GONE);
            infoLayout.setVisibility(GONE);
            // Hiding also shrinks the controller container back to wrap its content.
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            controllerContainer.setLayoutParams(layoutParams);
        };

        handler.postDelayed(hideRunnable, 3000L);
    }

    private void cancelHide() {
        // Before the first scheduleHide there is no handler and nothing to cancel.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Being static, the handler keeps no implicit reference to the outer view; it reaches the view
     * only through attach and drops it on detach.
     */
    private static class CountdownHandler extends Handler {

        private AdPlayerView adPlayerView;

        @Override public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tick();
            }
        }

        private void start() {
            tick();
        }

        private void tick() {
            // Removing pending ticks first keeps a single loop running even when start is called
            // repeatedly, as showLink does on each call.
            removeMessages(1);
            // Once detached, ticks end here without rescheduling. Because attach runs only in
            // onFinishInflate, calling start after stopCountdown does nothing.
            if (adPlayerView == null) {
                return;
            }
            adPlayerView.updateCountdown();
            sendMessageDelayed(obtainMessage(1), 1000L);
        }

        private void attach(final AdPlayerView adPlayerView) {
            this.adPlayerView = adPlayerView;
        }

        private void detach() {
            removeMessages(1);
            adPlayerView = null;
        }
    }

    private void updateCountdown() {
        // Polls the listener once a second; any value of zero or less hides the label.
        final long secondsRemaining = listener.getRemainingSeconds();
        final AdBreakType adPosition = listener.getAdPosition();

        if (secondsRemaining > 0) {
            countText.setVisibility(VISIBLE);
            // Preroll wording is the default, used for a null position and for any position other
            // than MIDROLL or POSTROLL. For example, 15 seconds left in a midroll formats the
            // midroll string with "15".
            int message = R.string.adplayer_counting_preroll;

            if (adPosition != null) {
                switch (adPosition) {
                    case MIDROLL:
                        message = R.string.adplayer_counting_midroll;
                        break;
                    case POSTROLL:
                        message = R.string.adplayer_counting_postroll;
                        break;
                }
            }
            final String messageText = String.format(getContext().getString(message), String.valueOf(secondsRemaining));
            countText.setText(messageText);
        } else {
            countText.setVisibility(INVISIBLE);
        }
    }

    public void stopCountdown() {
        countdownHandler.detach();
    }

    public View getDebugOverlay() {
        return findViewById(R.id.debug_overlay);
    }

    public AdPlayerView.AdPlayerListener getListener() {
        return listener;
    }

    public View getPauseButton() {
        return pauseButton;
    }

    public View getPlayButton() {
        return playButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countText = findViewById(R.id.ad_count_text);
        countText.setVisibility(INVISIBLE);
        linkText = findViewById(R.id.ad_link_text);
        playButton = findViewById(R.id.videocontroller_play);
        pauseButton = findViewById(R.id.videocontroller_pause);
        debugText = findViewById(R.id.ad_debug_text);
        playPauseContainer = findViewById(R.id.videocontroller_playpause_container);
        infoLayout = findViewById(R.id.video_info_layout);
        controllerContainer = findViewById(R.id.controller_container);
        titleText = findViewById(R.id.video_title);
        seasonEpisodeText = findViewById(R.id.season_episode);
        layoutParams = controllerContainer.getLayoutParams();

        final View debugOverlay = findViewById(R.id.debug_overlay);
        debugOverlay.setVisibility(View.VISIBLE);
        // The long-press debug action exists only in DEBUG and PREVIEW builds, and returning false
        // leaves the long press unconsumed.
        if (QuaneRoApplication2.getBuildType() == QuaneRoApplication2.BuildType.DEBUG ||
                QuaneRoApplication2.getBuildType() == QuaneRoApplication2.BuildType.PREVIEW) {
            debugOverlay.setOnLongClickListener((v) -> {
                listener.onDebugLongClick();
                hideAllOverlays();
                return false;
            });
        }
        debugOverlay.setOnClickListener(v -> {
            // A tap toggles the controls. Shown controls are hidden and the container wraps its
            // content; hidden controls are shown and the container fills its parent. The info
            // layout follows the play/pause container.
            boolean visible = playPauseContainer.getVisibility() == View.VISIBLE;
            playPauseContainer.setVisibility(visible ? GONE : VISIBLE);
            layoutParams.height = visible ?
                    LinearLayout.LayoutParams.WRAP_CONTENT :
                    LinearLayout.LayoutParams.MATCH_PARENT;
            controllerContainer.setLayoutParams(layoutParams);
            infoLayout.setVisibility(playPauseContainer.getVisibility());

            // Auto-hide is scheduled only when the controls were just shown and the pause button
            // is visible, which setPlaying ensures while playing.
            if (!visible && pauseButton.getVisibility() == View.VISIBLE) {
                scheduleHide();
            }
        });
        // The countdown handler is attached here, once, but ticks only after showLink calls start.
        countdownHandler.attach(this);

        // Controls shown at inflation are hidden after three seconds, even before setPlaying is
        // called.
        scheduleHide();

        playButton.setOnClickListener(v -> listener.onPlayClick());
        pauseButton.setOnClickListener(v -> listener.onPauseClick());

        linkText.setCompoundDrawables(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_pause_ad_link), null);
        ViewExtensionsKt.setCompoundDrawableSize(linkText, getResources().getDimensionPixelSize(R.dimen.player_button_drawable_size));
    }

    public void setInOverlayMode(final boolean overlay) {
        inOverlayMode = overlay;
    }

    public void setListener(final AdPlayerListener listener) {
        this.listener = listener;
    }

    public void setProgramInfo(@NonNull final ProgramObject programObject) {
        // Sport clips show their own title and no season line; other programs show the episode
        // title and the combined alias.
        ViewHelper.setTextOrHide(titleText, programObject.isSportClip() ? programObject.getTitle():programObject.getEpisodeTitle());
        ViewHelper.setTextOrHide(seasonEpisodeText, programObject.isSportClip() ? "" : programObject.getCombinedTitleAlias());
    }

    public void hideAllOverlays() {
        linkText.setVisibility(INVISIBLE);
        countText.setVisibility(INVISIBLE);
        debugText.setVisibility(INVISIBLE);
    }

    public void hideLinkAndDebug() {
        linkText.setVisibility(INVISIBLE);
        debugText.setVisibility(INVISIBLE);
    }

    public void setPlaying(boolean playing) {
        // While playing, only pause shows and the controls auto-hide. While paused, only play
        // shows and any pending hide is cancelled, so the controls stay up.
        playButton.setVisibility(playing ? GONE : VISIBLE);
        pauseButton.setVisibility(playing ? VISIBLE : GONE);

        if (playing) {
            scheduleHide();
        } else {
            cancelHide();
        }
    }

    public void showLink(final String link) {
        // In overlay mode the link view is left unchanged. Otherwise the link is hidden on TV or
        // when it is empty. The countdown starts in every case.
        if (!inOverlayMode) {
            linkText.setVisibility(DeviceUtils.isTv(linkText.getContext()) || TextUtils.isEmpty(link) ? INVISIBLE : VISIBLE);
            linkText.setOnClickListener(v -> listener.onLinkClick(link));
        }
        countdownHandler.start();
    }

    public void showDebugInfo(String tv, Freewheel freewheel, String what, String assetId, String ad, String analyticsRollType, int adLength) {
        debugText.setVisibility(VISIBLE);
        // The values do not follow parameter order: freewheel fills the first line, tv the
        // testVariant line and what the fw4AId line.
        debugText.setText(String.format(Locale.getDefault(), "%s,\ntestVariant=%s,\nfw4AId=%s,\nassetId=%s,\nadId=%s,\nanalyticsRollType=%s,\nadDuration=%s", freewheel, tv, what, assetId, ad, analyticsRollType, adLength));
    }

    public interface AdPlayerListener {

        void onLinkClick(final String link);

        void onPlayClick();

        void onPauseClick();

        long getRemainingSeconds();

        void onDebugLongClick();

        AdBreakType getAdPosition();
    }
}
