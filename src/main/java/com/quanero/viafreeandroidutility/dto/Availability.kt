/*
 * Holds an optional start and end Date parsed by Gson from the JSON keys "start" and "end". It
 * packs both into a Parcel as Serializable values.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Availability(
        @SerializedName("start") val startDate: Date?,
        @SerializedName("end") val endDate: Date?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
    }

    /**
     * Reads the dates back in the order writeToParcel wrote them, start then end. A null date
     * comes back as null.
     */
    companion object CREATOR : Parcelable.Creator<Availability> {
        override fun createFromParcel(parcel: Parcel): Availability {
            return Availability(
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?)
        }

        override fun newArray(size: Int): Array<Availability?> {
            return arrayOfNulls(size)
        }
    }
}
