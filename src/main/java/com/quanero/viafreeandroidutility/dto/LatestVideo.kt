/*
 * Describes a video by id, title, publish date and optional episode and season numbers, filled by
 * Gson and passed on as a Parcelable. The parcel holds id, then title, then the date as a
 * Serializable, then each nullable Int as a 0/1 flag followed by the value when present.
 * createFromParcel reads in that same order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class LatestVideo(
        @SerializedName("id") val id: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("publishedAt") val publishedAt: Date?,
        @SerializedName("episodeNumber") val episodeNumber: Int?,
        @SerializedName("seasonNumber") val seasonNumber: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // The Date goes through Java serialization, and a null date is written and read back as
        // null.
        parcel.writeSerializable(publishedAt)
        // writeInt needs a non-null Int, so the flag tells the reader whether a value follows:
        // episodeNumber 3 writes 1 then 3, and null writes only 0.
        if (episodeNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(episodeNumber)
        } else parcel.writeInt(0)
        if (seasonNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(seasonNumber)
        } else parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatestVideo> = object : Parcelable.Creator<LatestVideo> {
            override fun createFromParcel(parcel: Parcel): LatestVideo {
                val id = parcel.readString()
                val title = parcel.readString()
                val publishedAt = parcel.readSerializable() as Date?
                val episodeNumber = if (parcel.readInt() != 0) parcel.readInt() else null
                val seasonNumber = if (parcel.readInt() != 0) parcel.readInt() else null
                return LatestVideo(id, title, publishedAt, episodeNumber, seasonNumber)
            }

            override fun newArray(i: Int): Array<LatestVideo?> {
                return arrayOfNulls(i)
            }
        }
    }
}
