/*
 * Wraps one optional clip label mapped from the JSON key "ns_st_cl". It is parceled as a single
 * string with no presence flag, because writeString and readString carry null themselves.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LabelsOverridesLive(
        @SerializedName("ns_st_cl") val clipLabel: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints the JSON key rather than the Kotlin property name.
     */
    override fun toString(): String {
        return "LabelsOverridesLive(ns_st_cl=$clipLabel)"
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(clipLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<LabelsOverridesLive> {
            override fun createFromParcel(parcel: Parcel): LabelsOverridesLive {
                return LabelsOverridesLive(parcel.readString())
            }

            override fun newArray(i: Int): Array<LabelsOverridesLive?> {
                return arrayOfNulls(i)
            }
        }
    }
}
