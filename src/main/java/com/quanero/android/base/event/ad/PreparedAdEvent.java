/*
 * Describes an ad that is about to play: its AdId, the kind of ad break it belongs to, its index
 * within that break and its duration in seconds. All four values are shown only through toString,
 * which prints the AdId using its own toString.
 */
package com.quanero.android.base.event.ad;

import com.quanero.android.videoplayer.ad.AdBreakType;

public class PreparedAdEvent {
    private AdId adInfo;
    private int currentIndexInRoll;
    private int durationSec;
    private AdBreakType rollType;

    /**
     * Arguments go in the order ids, break type, index, duration, which differs from the order of
     * the fields; the two trailing ints have the same type, so swapping them would still compile.
     */
    public PreparedAdEvent(AdId adInfo, AdBreakType rollType, int currentIndexInRoll, int durationSec) {
        this.adInfo = adInfo;
        this.currentIndexInRoll = currentIndexInRoll;
        this.durationSec = durationSec;
        this.rollType = rollType;
    }

    @Override
    public String toString() {
        return "PreparedAdEvent{" +
                "adId=" + adInfo +
                ", currentIndexInRoll=" + currentIndexInRoll +
                ", durationSec=" + durationSec +
                ", rollType=" + rollType +
                '}';
    }
}
