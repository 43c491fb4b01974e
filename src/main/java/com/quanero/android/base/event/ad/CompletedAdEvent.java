/*
 * Records a finished ad's duration in seconds; the value can only be read back through toString,
 * because there is no getter.
 */
package com.quanero.android.base.event.ad;

public class CompletedAdEvent {
    private final int mDurationSec;

    public CompletedAdEvent(int durationSec) {
        this.mDurationSec = durationSec;
    }

    @Override
    public String toString() {
        return "CompletedAdEvent{" +
                "mDurationSec=" + mDurationSec +
                '}';
    }
}
