/*
 * Signals a playback time, given only a position.
 */
package com.quanero.android.base.event.video;

public class VideoTimeEvent {
    public VideoTimeEvent(long position){

    }
}
