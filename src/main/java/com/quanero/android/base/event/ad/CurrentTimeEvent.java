/*
 * Base class for ad events that carry a time in seconds. Subclasses pass the time through and
 * inherit this toString, so they print under the CurrentTimeEvent name.
 */
package com.quanero.android.base.event.ad;

public abstract class CurrentTimeEvent {
    private final int mCurrentTimeSec;

    public CurrentTimeEvent(int currentTimeSec) {
        this.mCurrentTimeSec = currentTimeSec;
    }

    @Override
    public String toString() {
        return "CurrentTimeEvent{" +
                "mCurrentTimeSec=" + mCurrentTimeSec +
                '}';
    }
}
