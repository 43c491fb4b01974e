/*
 * Holds the second at which an ad was interrupted; like the other ad events, it shows the value
 * only through toString.
 */
package com.quanero.android.base.event.ad;

public class InterruptedAdEvent {
    private int mCurrentTimeS;

    public InterruptedAdEvent(int currentTimeS) {
        this.mCurrentTimeS = currentTimeS;
    }

    @Override
    public String toString() {
        return "InterruptedAdEvent{" +
                "mCurrentTimeS=" + mCurrentTimeS +
                '}';
    }
}
