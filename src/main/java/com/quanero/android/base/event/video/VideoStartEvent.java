/*
 * Signals a video start, given the video and a position.
 */
package com.quanero.android.base.event.video;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

public class VideoStartEvent {
    public VideoStartEvent(ProgramObject video, long position){

    }
}
