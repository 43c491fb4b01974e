/*
 * Signals a range of the video, given its start and end positions.
 */
package com.quanero.android.base.event.video;

public class VideoRangeEvent {
    public VideoRangeEvent(long startPosition, long endPosition){

    }
}
