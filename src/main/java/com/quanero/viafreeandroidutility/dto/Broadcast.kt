/*
 * Carries an optional airAt and endAt Date from JSON and writes both to a Parcel as Serializable
 * values. CREATOR rebuilds the object by reading them back in the same order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Broadcast (
        @SerializedName("airAt") val airAt: Date?,
        @SerializedName("endAt") val endAt: Date?
): Parcelable {

    /**
     * airAt must be written first and endAt second to match the reads in createFromParcel.
     * Swapping either side would swap the two dates.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(airAt)
        parcel.writeSerializable(endAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Broadcast> {
        override fun createFromParcel(parcel: Parcel): Broadcast {
            return Broadcast(
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?)
        }

        override fun newArray(size: Int): Array<Broadcast?> {
            return arrayOfNulls(size)
        }
    }
}
