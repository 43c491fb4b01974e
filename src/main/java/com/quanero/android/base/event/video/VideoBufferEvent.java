/*
 * Signals a buffering update; the constructor takes the video, position, part count, buffer end
 * and resumed flag.
 */
package com.quanero.android.base.event.video;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

public class VideoBufferEvent {
    public VideoBufferEvent(ProgramObject video, long position, int nrOfParts, long bufferEnd, boolean resumed){

    }
}
