/*
 * Wraps one optional UI label mapped from the JSON key "ns_st_ui". It is parceled as a single
 * string with no presence flag, because writeString and readString carry null themselves.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LabelsOverridesSeeking(
        @SerializedName("ns_st_ui") val uiLabel: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints the JSON key rather than the Kotlin property name.
     */
    override fun toString(): String {
        return "LabelsOverridesSeeking(ns_st_ui=$uiLabel)"
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(uiLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<LabelsOverridesSeeking> {
            override fun createFromParcel(parcel: Parcel): LabelsOverridesSeeking {
                return LabelsOverridesSeeking(parcel.readString())
            }

            override fun newArray(i: Int): Array<LabelsOverridesSeeking?> {
                return arrayOfNulls(i)
            }
        }
    }
}
