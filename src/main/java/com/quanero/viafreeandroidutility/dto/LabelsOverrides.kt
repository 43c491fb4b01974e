/*
 * Holds two optional label overrides, one for seeking and one for live, filled from JSON by Gson
 * through the serialized names and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR share one layout: for each field a 1 or 0 presence flag, then the
 * nested object's own parcel data when the flag is 1.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LabelsOverrides(
        @SerializedName("seeking") val seeking: LabelsOverridesSeeking?,
        @SerializedName("live") val live: LabelsOverridesLive?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A null field writes only the 0 flag, so the reader skips that nested read.
        if (seeking != null) {
            parcel.writeInt(1)
            seeking.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (live != null) {
            parcel.writeInt(1)
            live.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<LabelsOverrides> {
            override fun createFromParcel(parcel: Parcel): LabelsOverrides {
                // Seeking is read before live, matching the write order; swapping them would
                // misalign the data.
                val seeking = if (parcel.readInt() != 0) LabelsOverridesSeeking.CREATOR
                    .createFromParcel(parcel) as LabelsOverridesSeeking? else null
                val live = if (parcel.readInt() != 0) LabelsOverridesLive.CREATOR
                    .createFromParcel(parcel) as LabelsOverridesLive? else null
                return LabelsOverrides(seeking, live)
            }

            override fun newArray(i: Int): Array<LabelsOverrides?> {
                return arrayOfNulls(i)
            }
        }
    }
}
