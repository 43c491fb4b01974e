/*
 * Records a stop of a video at a position, and AnalyticsTracker stops its tracker when it receives
 * one. toString labels the title as mVideo and the position as mPositionMs.
 */
package com.quanero.android.base.event.video;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

public class VideoStopEvent {
    private ProgramObject video;
    private long position;

    public VideoStopEvent(ProgramObject video, long position) {
        this.video = video;
        this.position = position;
    }

    @Override
    public String toString() {
        return "VideoStopEvent{" +
                "mVideo=" + video.getTitle() +
                ", mPositionMs=" + position +
                '}';
    }
}
