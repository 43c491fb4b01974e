/*
 * Carries an ad's current playback time in seconds, which is stored by CurrentTimeEvent.
 */
package com.quanero.android.base.event.ad;

public class AdProgressEvent extends CurrentTimeEvent {

    public AdProgressEvent(int currentTimeSec) {
        super(currentTimeSec);
    }
}
