/*
 * Wraps a single href string from JSON and copies it through a Parcel as one string.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProgramLink(
    @SerializedName("href")
    val href: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
    }

    class ProgramLinkCreator() : Parcelable.Creator<ProgramLink> {
        override fun createFromParcel(parcel: Parcel): ProgramLink {
            // The !! throws if the string read here is null. writeToParcel always writes the
            // non-null href, so a parcel it produced always yields a value.
            return ProgramLink(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProgramLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ProgramLinkCreator()
    }
}
