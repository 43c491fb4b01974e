/*
 * Records a pause of a video at a position. toString prints the video title, or null when no video
 * is set, followed by the position.
 */
package com.quanero.android.base.event.video;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

public class VideoPauseEvent {
    private ProgramObject video;
    private long position;

    public VideoPauseEvent(ProgramObject video, long position) {
        this.video = video;
        this.position = position;
    }

    @Override
    public String toString() {
        return String.format("Video: %s, Position: %s",
                video != null ? video.getTitle() : null, position);
    }
}
