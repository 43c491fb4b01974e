/*
 * Records playback progress for one stream, as read by Gson or built with defaults, and makes it
 * Parcelable. Each nullable number is written as a 0/1 flag followed by its value, and
 * createFromParcel reads guid, position, elapsed, duration, timestamp and streamState back in that
 * order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A default instance has an empty guid, a duration of 1 and every other number 0, not null.
 */
data class StreamProgress(
    @SerializedName("guid")
    val guid: String? = "",

    @SerializedName("position")
    var position: Long? = 0L,

    @SerializedName("elapsed")
    val elapsed: Double? = 0.0,

    @SerializedName("duration")
    var duration: Long? = 1L,

    @SerializedName("timestamp")
    var timestamp: Long? = 0L,

    @SerializedName("streamState")
    val streamState: Int? = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)

        // position, duration and timestamp are var, so Kotlin cannot smart-cast them after the
        // null check and the value is taken with !!.
        if (position != null) {
            parcel.writeInt(1)
            parcel.writeLong(position!!)
        } else parcel.writeInt(0)

        // For position 5000 and elapsed null the parcel holds 1, 5000, then a lone 0 before the
        // duration flag.
        if (elapsed != null) {
            parcel.writeInt(1)
            parcel.writeDouble(elapsed)
        } else parcel.writeInt(0)

        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        } else parcel.writeInt(0)

        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp!!)
        } else parcel.writeInt(0)

        if (streamState != null) {
            parcel.writeInt(1)
            parcel.writeInt(streamState)
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<StreamProgress> {
        override fun createFromParcel(parcel: Parcel): StreamProgress {
            return StreamProgress(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<StreamProgress?> {
            return arrayOfNulls(size)
        }
    }
}
