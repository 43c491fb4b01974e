/*
 * Marks an ad resuming and keeps its current time in seconds through CurrentTimeEvent.
 */
package com.quanero.android.base.event.ad;

public class AdResumedEvent extends CurrentTimeEvent {
    public AdResumedEvent(int currentTimeSec) {
        super(currentTimeSec);
    }
}
