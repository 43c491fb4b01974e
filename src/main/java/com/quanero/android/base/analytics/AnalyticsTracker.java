/*
 * Forwards player events to a SpringTracker that is built once in the constructor and kept for the
 * life of the object. Only three callbacks reach the tracker: a resumed play event that has Gallup
 * data starts tracking, and a position event or a stop event stops it. Every other listener method
 * ignores its event, and release passes teardown on to the tracker. The stream name is fixed when
 * the class loads, based on the application's build type.
 */
package com.quanero.android.base.analytics;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.tracking.spring.SpringTracker;
import com.quanero.android.base.event.ad.AdProgressEvent;
import com.quanero.android.base.event.ad.AdResumedEvent;
import com.quanero.android.base.event.ad.CompletedAdEvent;
import com.quanero.android.base.event.ad.InterruptedAdEvent;
import com.quanero.android.base.event.ad.PreparedAdEvent;
import com.quanero.android.base.event.ad.StartAdEvent;
import com.quanero.android.base.event.video.VideoBufferEvent;
import com.quanero.android.base.event.video.VideoLoadEvent;
import com.quanero.android.base.event.video.VideoPauseEvent;
import com.quanero.android.base.event.video.VideoPlayEvent;
import com.quanero.android.base.event.video.VideoPositionEvent;
import com.quanero.android.base.event.video.VideoQualityEvent;
import com.quanero.android.base.event.video.VideoRangeEvent;
import com.quanero.android.base.event.video.VideoStartEvent;
import com.quanero.android.base.event.video.VideoStopEvent;
import com.quanero.android.base.event.video.VideoTimeEvent;
import com.quanero.android.util.Logger2;
import com.quanero.viafreeandroidutility.dto.Gallup;

public class AnalyticsTracker implements PlayerEventListener {
    private final static String TAG = "com.quanero.android.s.o.b";

    /**
     * This is read once when the class loads, so the stream name chosen below cannot change while
     * the app runs.
     */
    private final static boolean isDebug = QuaneRoApplication2.getBuildType() == QuaneRoApplication2.BuildType.DEBUG;
    /**
     * Debug builds report to the test stream, and every other build type reports to the other
     * name.
     */
    private final static String streamName = isDebug ? "exampleteststream" : "exampleandroidstream";
    private final SpringTracker tracker;

    /**
     * Each instance builds its own SpringTracker from the application context, the given player
     * state and the stream name chosen for this build.
     */
    public AnalyticsTracker(QuaneRoApplication2 app, SpringTracker.PlayerState playerState) {
        tracker = new SpringTracker(app.getApplicationContext(), "SITE_ID_PLACEHOLDER", "Example Android", streamName, playerState);
    }

    @Override
    public void onVideoPlay(VideoPlayEvent event) {
        Logger2.debugFormatted(TAG, "Player start: %s", event);
        // Only resumed plays start tracking, and a play event with resumed false is logged and
        // dropped. For example, if resumed is true and the video's getGallup returns a record,
        // trackVideoStarted is called with its stream, cq and device type; a null video or a null
        // Gallup skips the call.
        if (event.isResumed()) {
            Gallup gallup = event.getVideo() != null ? event.getVideo().getGallup() : null;
            if (gallup != null) {
                tracker.trackVideoStarted(gallup.getStream(), gallup.getCq(), gallup.getDeviceType());
            }
        }
    }

    @Override
    public void release() {
        // Hands teardown to the tracker that the constructor created.
        if (tracker != null) {
            tracker.release();
        }
    }

    /**
     * Ad events are accepted and ignored here, as are load, start, time, buffer, pause, quality
     * and range events; tracking reacts only to play, position and stop events.
     */
    @Override
    public void onCompletedAd(CompletedAdEvent event) {
    }

    @Override
    public void onInterruptedAd(InterruptedAdEvent event) {
    }

    @Override
    public void onAdProgress(AdProgressEvent event) {
    }

    @Override
    public void onPreparedAd(PreparedAdEvent event) {
    }

    @Override
    public void onAdResumed(AdResumedEvent event) {
    }

    @Override
    public void onStartAd(StartAdEvent event) {
    }

    @Override
    public void onVideoLoad(VideoLoadEvent event) {
    }

    @Override
    public void onVideoPosition(VideoPositionEvent event) {
        // A position event stops the tracker the same way a stop event does, whatever position it
        // carries.
        Logger2.debugFormatted(TAG, "Completed: %s", event);
        tracker.stop();
    }

    @Override
    public void onVideoStart(VideoStartEvent event) {
    }

    @Override
    public void onVideoTime(VideoTimeEvent event) {
    }

    @Override
    public void onVideoBuffer(VideoBufferEvent event) {
    }

    @Override
    public void onVideoPause(VideoPauseEvent event) {
    }

    @Override
    public void onVideoQuality(VideoQualityEvent event) {
    }

    @Override
    public void onVideoStop(VideoStopEvent event) {
        // Stop is called on every stop event, whether or not a start was tracked before it.
        Logger2.debugFormatted(TAG, "Stopped: %s", event);
        tracker.stop();
    }

    @Override
    public void onVideoRange(VideoRangeEvent event) {
    }
}
