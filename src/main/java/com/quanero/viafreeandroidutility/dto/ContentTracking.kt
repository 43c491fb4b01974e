/*
 * Wraps the optional _embedded tracking data from the JSON and carries it through a Parcel,
 * writing an int flag before the nested object so that a null value survives the trip.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentTracking(
    @SerializedName("_embedded") val embedded: EmbeddedTrackings?
) : Parcelable {
    /**
     * A 0 flag means nothing else was written, so EmbeddedTrackings is read only when the flag is
     * nonzero.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) EmbeddedTrackings.createFromParcel(parcel) else null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (embedded != null) {
            dest.writeInt(1)
            embedded.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentTracking> {
        override fun createFromParcel(parcel: Parcel): ContentTracking {
            return ContentTracking(parcel)
        }

        override fun newArray(size: Int): Array<ContentTracking?> {
            return arrayOfNulls(size)
        }
    }
}
