/*
 * Shows a card for the next episode over the video player and passes the user's choice to a
 * NextEpisodeListener. newInstance packs the PushNext and display flags into arguments. initViews
 * reads them back, wires the play and close buttons and sends a tracking call. startCountdown then
 * drives updateCountdown once a second, and the next episode plays automatically when one second
 * or less remains. The close button shares the countdown timer and cancels it.
 */
package com.quanero.android.videoplayer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.util.DeviceUtils;
import com.quanero.viafreeandroidutility.dto.PushNext;

import dk.quanero.android.R;

public class NextEpisodeFragment extends BaseFragment {

    private static final String TAG = NextEpisodeFragment.class.getSimpleName();

    private View closeButton;
    private View playButton;

    private NextEpisodeListener listener;
    private CountDownTimer countDownTimer;

    public static NextEpisodeFragment newInstance(final PushNext pushNext, final String showBackground, final boolean isVideoCompleted, final long startWithTime) {
        final Bundle args = new Bundle();
        // A PushNext with no image stores an empty string, not null, under the image key.
        args.putString("ARGUMENTS_IMAGE_URL", pushNext.getImage() != null ? pushNext.getImage().getHref() : "");
        args.putString("ARGUMENTS_BACKGROUND_IMAGE_URL", showBackground);
        args.putString("ARGUMENTS_VIDEO_TITLE", pushNext.getCombinedTitle());
        args.putBoolean("ARGUMENTS_IS_VIDEO_COMPLETED", isVideoCompleted);
        // The whole PushNext travels as a Parcelable so initViews can read its link and pass it to
        // the listener.
        args.putParcelable("ARGUMENTSNEXT_VIDEO", pushNext);
        final NextEpisodeFragment fragment = new NextEpisodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public View getPlayButton() {
        return playButton;
    }

    /**
     * Runs on every timer tick and does nothing once the fragment has no view. At one second or
     * less, with a listener set, it plays the next episode with autoPlayed true. Otherwise,
     * including when no listener is set, it only re-shows the close button, undoing the INVISIBLE
     * set in initViews.
     */
    public void updateCountdown(final int secondsLeft, final PushNext pushNext) {
        if (getView() != null) {
            final String countText = getString(R.string.tv_videoplayer_next_episode_title, String.valueOf(secondsLeft));
            ((MaterialButton) playButton).setText(countText);

            if (secondsLeft <= 1 && listener != null) {
                listener.onPlayNext(pushNext, true);
                player.trackVideoInteraction(pushNext.getSecondaryLinkUrl(), "autoplay");
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews(final View rootView, final Bundle savedInstanceState) {
        playButton = rootView.findViewById(R.id.next_video_play_button);
        closeButton = rootView.findViewById(R.id.next_video_close);
        // initViews relies on the arguments from newInstance, and the PushNext read here is used
        // without a null check.
        final boolean isCompleted = getArguments().getBoolean("ARGUMENTS_IS_VIDEO_COMPLETED", false);
        final String backgroundImage = getArguments().getString("ARGUMENTS_BACKGROUND_IMAGE_URL");
        final PushNext nextPushNext = getArguments().getParcelable("ARGUMENTSNEXT_VIDEO");
        playButton.requestFocus();
        final String link = nextPushNext.getSecondaryLinkUrl();
        playButton.setOnClickListener(view -> {
            // The listener is called without a null check, so setListener must run before the
            // button can be clicked; this path reports autoPlayed false.
            listener.onPlayNext(nextPushNext, false);
            if (isCompleted) {
                player.trackVideoClick(link, "video player", "nextEpisodeThumbnailAfterVideo");
            } else {
                player.trackVideoClick(link, "video player", "nextEpisodeThumbnail");
            }
        });

        closeButton.setOnClickListener(view -> {
            // Cancelling first keeps a later tick from auto-playing the episode after the card was
            // dismissed.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            listener.onClose();
            player.trackVideoClick(link, "video player", "closeNextEpisodeThumbnail");
        });

        // After a finished video with a show background, the close button starts hidden and the
        // background loads through the listener, which must already be set when the view is built.
        if (isCompleted && !TextUtils.isEmpty(backgroundImage)) {
            closeButton.setVisibility(View.INVISIBLE);
            listener.loadBackgroundImage(backgroundImage);
        }

        player.trackVideoPlayback(link, "video", "player autostart", "next episode");

        if (DeviceUtils.isTv(requireContext())) {
            closeButton.setOnFocusChangeListener((view, hasFocus) ->
                    ((MaterialButton) closeButton).setStrokeWidthResource(
                            hasFocus ?
                                    R.dimen.tv_video_player_push_next_stroke_focused :
                                    R.dimen.tv_video_player_push_next_stroke_unfocused
                    )
            );
        }
    }

    public void setListener(final NextEpisodeListener listener) {
        this.listener = listener;
    }

    public void startCountdown(final int millies, final PushNext pushNext) {
        // The argument is multiplied by 1000, so it counts seconds: 10 gives a 10000 ms timer that
        // ticks every 1000 ms.
        countDownTimer = new CountDownTimer(millies * 1000, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // Integer division truncates, so 1999 ms left shows as 1 and triggers autoplay;
                // onFinish does nothing, so autoplay depends on such a tick.
                updateCountdown((int) (millisUntilFinished / 1000), pushNext);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.videoplayer_next_episode;
    }

    public interface NextEpisodeListener {

        void loadBackgroundImage(final String url);

        void onPlayNext(final PushNext podcast, final boolean autoPlayed);

        void onClose();
    }
}
