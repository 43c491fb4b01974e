/*
 * Carries the identifier string and the Gallup record for an ad start. Both are final and are
 * shown only through toString, which quotes the identifier and relies on Gallup's own toString.
 */
package com.quanero.android.base.event.ad;

import com.quanero.viafreeandroidutility.dto.Gallup;

public class StartAdEvent {
    private final String mFreewheel4AID;
    private final Gallup mGallup;

    public StartAdEvent(String freewheel4AID, Gallup gallup) {
        this.mFreewheel4AID = freewheel4AID;
        this.mGallup = gallup;
    }

    @Override
    public String toString() {
        return "StartAdEvent{" +
                "mFreewheel4AID='" + mFreewheel4AID + '\'' +
                ", mGallup=" + mGallup +
                '}';
    }
}
