/*
 * Holds a clip's sport metadata from Gson and makes it Parcelable, with writeToParcel and
 * createFromParcel sharing the order programType, sport, competition, contents, events.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SportTags(
    @SerializedName("programType")
    val programType: String?,

    @SerializedName("sport")
    val sport: NameSlugCombo?,

    @SerializedName("competition")
    val competition: NameSlugCombo?,

    @SerializedName("contents")
    val contents: List<String>?,

    @SerializedName("events")
    val events: List<String>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(programType)

        // sport and competition have the same type and differ only by position, so swapping their
        // order on one side alone would silently exchange them instead of failing.
        if (sport != null) {
            parcel.writeInt(1)
            sport.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (competition != null) {
            parcel.writeInt(1)
            competition.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        // Lists go through writeStringList and createStringArrayList, which keep a null list null
        // and need no separate flag.
        parcel.writeStringList(contents)
        parcel.writeStringList(events)
    }

    companion object CREATOR : Parcelable.Creator<SportTags> {
        override fun createFromParcel(parcel: Parcel): SportTags {
            return SportTags(
                parcel.readString(),
                if (parcel.readInt() != 0) NameSlugCombo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) NameSlugCombo.CREATOR.createFromParcel(parcel) else null,
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<SportTags?> {
            return arrayOfNulls(size)
        }
    }
}
