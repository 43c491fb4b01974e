/*
 * Declares the callbacks a player sends for each ad event and video event, one method per event
 * class, plus release for teardown. An implementation must supply every method, so a listener that
 * needs only a few events leaves the rest empty, as AnalyticsTracker does.
 */
package com.quanero.android.base.analytics;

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

public interface PlayerEventListener {
    /**
     * These are the ad callbacks, and each takes the matching event object from the ad event
     * package.
     */
    void onCompletedAd(CompletedAdEvent event);
    void onInterruptedAd(InterruptedAdEvent event);
    void onAdProgress(AdProgressEvent event);
    void onPreparedAd(PreparedAdEvent event);
    void onAdResumed(AdResumedEvent event);
    void onStartAd(StartAdEvent event);
    /**
     * These are the video callbacks, and each takes the matching event object from the video event
     * package.
     */
    void onVideoLoad(VideoLoadEvent event);
    void onVideoPosition(VideoPositionEvent event);
    void onVideoStart(VideoStartEvent event);
    void onVideoTime(VideoTimeEvent event);
    void onVideoBuffer(VideoBufferEvent event);
    void onVideoPause(VideoPauseEvent event);
    void onVideoQuality(VideoQualityEvent event);
    void onVideoPlay(VideoPlayEvent event);
    void onVideoStop(VideoStopEvent event);
    void onVideoRange(VideoRangeEvent event);
    /**
     * Frees whatever the listener holds; AnalyticsTracker passes this on to its SpringTracker.
     */
    void release();
}
