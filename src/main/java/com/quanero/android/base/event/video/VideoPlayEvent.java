/*
 * Describes playback of a video at a position, with its part count and whether playback resumed.
 * AnalyticsTracker reads the video and the resumed flag to decide whether to start tracking.
 */
package com.quanero.android.base.event.video;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

public class VideoPlayEvent {
    private ProgramObject video;
    private long position;
    private int nrOfParts;
    private boolean resumed;

    public VideoPlayEvent(ProgramObject video, long position, int nrOfParts, boolean resumed) {
        this.video = video;
        this.position = position;
        this.nrOfParts = nrOfParts;
        this.resumed = resumed;
    }

    public ProgramObject getVideo() {
        return video;
    }

    /**
     * When this is true, AnalyticsTracker starts tracking, provided the video carries Gallup data.
     */
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public String toString() {
        // A null video prints as null for the title instead of failing.
        return String.format("Video: %s, Position: %s, nrOfParts: %d",
                video != null ? video.getTitle() : null, position, nrOfParts);
    }
}
