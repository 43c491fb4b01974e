/*
 * Shows a countdown screen before a scheduled live program, then hands off to playback when the
 * countdown ends. newInstance packs the program, stream URL, ad and stream-session data and a
 * server clock offset into arguments. onResume reads them back, fills in the title and banner,
 * works out the time left against server time and starts a one-second CountDownTimer. Each tick
 * refreshes the header and time text. On finish the fragment works out how long playback may run
 * and calls the PlaybackStarter set through setListener. onPause cancels the timer, and the next
 * onResume builds a fresh one from the current time.
 */
package com.quanero.android.singlevideopage.livecountdown;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.programs.info.RelativeTimeFormatter;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.Logger2;
import com.quanero.android.common.statistics.clientstream.ClientStreamSessionResponse;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.util.Date;

public class LiveCountdownFragment extends BaseFragment {
    private final static String TAG = LiveCountdownFragment.class.getSimpleName();

    /**
     * Time source for calculateRemainingMillis, kept as an interface so the wall clock can be
     * swapped; by default it reads System.currentTimeMillis.
     */
    @FunctionalInterface
    protected interface ClockSource {
        long currentTimeMillis();
    }

    private ClockSource clock = System::currentTimeMillis;

    @BindView(R.id.live_countdown_video_title)
    protected TextView mTitle;
    @BindView(R.id.live_countdown_time_left)
    protected TextView mTimeLeft;
    @BindView(R.id.live_countdown_header)
    protected TextView mCountdownHeader;
    @BindView(R.id.live_countdown_image)
    protected ImageView mImageView;

    /**
     * The running timer, or null after onPause; at most one runs at a time because startCountdown
     * cancels any previous one.
     */
    protected CountDownTimer countDownTimer;

    // Used by updateCountdownText to make text shows correctly
    private Context appContext;
    /**
     * Receives the playback hand-off. onFinish calls it directly, so it has to be set before the
     * countdown ends.
     */
    private PlaybackStarter listener;

    /**
     * serverTimeDiffMs is the offset added to the device clock to get server time; it is stored
     * boxed as a Serializable and read back with getLong.
     */
    public static LiveCountdownFragment newInstance(final long serverTimeDiffMs, ProgramObject video, final String videoStreamUrl,
                                                    final Freewheel freewheel, final ClientStreamSessionResponse clientStream) {
        final Bundle args = new Bundle();
        args.putSerializable("ARGUMENTS_SERVER_TIME_DIFF_MS", serverTimeDiffMs);
        args.putParcelable("ARGUMENTS_VIDEO", video);
        args.putSerializable("ARGUMENTS_VIDEO_STREAM", videoStreamUrl);
        args.putParcelable("ARGUMENTS_FREEWHEEL", freewheel);
        args.putSerializable("ARGUMENTS_CLIENT_STREAM", clientStream);

        final LiveCountdownFragment fragment = new LiveCountdownFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_live_countdown;
    }

    @Override
    protected void initViews(final View view, final Bundle savedInstanceState) { }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Does nothing when the view has not been created yet or has already been destroyed.
     */
    public void setViewVisibility(int visibility) {
        if (getView() != null) getView().setVisibility(visibility);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept for date formatting, so it does not depend on the
        // fragment staying attached.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Bundle arguments = getArguments();
        // A missing key yields 0, which means device time is taken as server time.
        final Long serverTimeDiffMs = arguments.getLong("ARGUMENTS_SERVER_TIME_DIFF_MS");
        final ProgramObject video = arguments.getParcelable("ARGUMENTS_VIDEO");
        final String videoStreamUrl = (String)arguments.getSerializable("ARGUMENTS_VIDEO_STREAM");
        final Freewheel freewheel = arguments.getParcelable("ARGUMENTS_FREEWHEEL");
        final ClientStreamSessionResponse clientStream = (ClientStreamSessionResponse)arguments.getSerializable("ARGUMENTS_CLIENT_STREAM");

        // Without a program nothing is shown and no timer starts; the failure is only logged.
        if (video == null) {
            Logger2.logException(TAG, new Exception("LiveCountdownFragment started without video"));
            return;
        }

        mTitle.setText(video.getTitle());

        final int titleWidth = getResources().getDisplayMetrics().widthPixels;
        // Height is width times 0.5625, a 16:9 frame: a screen 1080 px wide requests a 1080 by 607
        // px banner.
        final int titleHeight = (int) (0.5625f * titleWidth);
        final String url = ImageLoader.buildSizedUrl(
                video.getBannerUrl(), titleWidth, titleHeight);
        ImageLoader.loadUrlWithThumbnail(url, mImageView);

        final long millisUntilFinished = calculateRemainingMillis(video, serverTimeDiffMs);

        startCountdown(millisUntilFinished, video, videoStreamUrl, freewheel, clientStream);
    }

    public void setListener(PlaybackStarter listener) {
        this.listener = listener;
    }

    /**
     * When the start date falls today, the remaining duration is shown. Otherwise the absolute
     * start time is formatted, under the starts-at header.
     */
    protected void updateCountdownText(final long millisUntilFinished, final Date date) {
        if (DateUtils.isToday(date.getTime())) {
            final String time = RelativeTimeFormatter.formatDuration(
                    millisUntilFinished > 1000 ? millisUntilFinished - 1000 : 0);
            mCountdownHeader.setText(getString(R.string.videoplayer_live_video_starts_in));
            mTimeLeft.setText(time);
        } else {
            final String time = RelativeTimeFormatter.formatTimeCased(appContext, date, false);
            mCountdownHeader.setText(getString(R.string.videoplayer_live_video_starts));
            mTimeLeft.setText(time);
        }
    }

    /**
     * Returns the start time minus server-adjusted now. Example: start at 12:00:00, device at
     * 11:59:00 and an offset of +2,000 ms give 58,000 ms. A missing start date counts as epoch
     * zero and gives a large negative value; a start already past is also negative.
     */
    protected long calculateRemainingMillis(ProgramObject video, long serverTimeDiffMs) {
        long videoStartTime = video.getBroadcastStartDate() != null ?
                video.getBroadcastStartDate().getTime() : 0;
        long millisUntilStartOfVideo = videoStartTime - (clock.currentTimeMillis() + serverTimeDiffMs);
        return millisUntilStartOfVideo;
    }

    protected void startCountdown(final long millisUntilFinished,
                                  final ProgramObject program, final String stream,
                                  final Freewheel freewheel, final ClientStreamSessionResponse clientStream) {
        if (countDownTimer != null) countDownTimer.cancel();

        // The timer runs one second longer than the time left, so the last shown value reaches
        // zero before onFinish: with 58,000 ms left it runs 59,000 ms, ticking about every second.
        // If the start is more than a second past, the length is not positive, and CountDownTimer
        // then finishes as soon as it starts.
        countDownTimer = new CountDownTimer(millisUntilFinished + 1000, 1000) {
            public void onTick(final long millisUntilFinished) {
                // Once the fragment is detached, the timer stops itself instead of writing to
                // views that may be gone.
                if (!isAdded()) {
                    countDownTimer.cancel();
                } else {
                    updateCountdownText(millisUntilFinished, program.getBroadcastStartDate());
                }
            }

            public void onFinish() {
                if (!isAdded()) return;

                // The offset is read from the arguments again because this callback runs long
                // after onResume.
                long currentServerTimeDiffMs = getArguments().getLong("ARGUMENTS_SERVER_TIME_DIFF_MS");
                // The default play window is one day, used when there is no broadcast end date or
                // it has already passed.
                long finalPlayTimeMs = DateUtils.DAY_IN_MILLIS;

                if (program.getBroadcastDate() != null) {
                    Logger2.debug(TAG, "video will be unpublished at: " + program.getBroadcastDate());
                    final long currentTime = System.currentTimeMillis() + currentServerTimeDiffMs;

                    // The play window runs from server-adjusted now until broadcastDate: 90
                    // minutes ahead gives 5,400,000 ms, and zero or less falls back to one day.
                    finalPlayTimeMs = program.getBroadcastDate().getTime() - currentTime;
                    finalPlayTimeMs = finalPlayTimeMs > 0 ? finalPlayTimeMs : DateUtils.DAY_IN_MILLIS;
                }

                listener.startPlayback(program, stream, finalPlayTimeMs, freewheel, clientStream);
            }
        };

        countDownTimer.start();
    }

    public interface PlaybackStarter {
        void startPlayback(final ProgramObject program, final String stream,
                           final long finalPlayTimeMs, final Freewheel freewheel, final ClientStreamSessionResponse clientStream);
    }
}
