/*
 * Groups four optional ImageUrl entries from JSON. Each one is parcelled as a 1/0 presence int,
 * followed by that ImageUrl's own parcel data when the flag is 1. The writer and createFromParcel
 * visit the four fields in the same fixed order, so each flag is read just before the block it
 * guards.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelImages(
        @SerializedName("bug") val bug: ImageUrl?,
        @SerializedName("bugDark") val bugDark: ImageUrl?,
        @SerializedName("logo") val logo: ImageUrl?,
        @SerializedName("image") val image: ImageUrl?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, if only logo is set, the parcel holds 0, 0, 1, logo's data, 0, and the
        // reader rebuilds null, null, logo, null.
        if (bug != null) {
            parcel.writeInt(1)
            bug.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (bugDark != null) {
            parcel.writeInt(1)
            bugDark.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (logo != null) {
            parcel.writeInt(1)
            logo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelImages> {
        override fun createFromParcel(parcel: Parcel): ChannelImages {
            // Kotlin evaluates arguments left to right, so the four readInt calls match bug,
            // bugDark, logo and image in the order they were written.
            return ChannelImages(
                    if (parcel.readInt() != 0) { ImageUrl.CREATOR.createFromParcel(parcel) } else { null },
                    if (parcel.readInt() != 0) { ImageUrl.CREATOR.createFromParcel(parcel) } else { null },
                    if (parcel.readInt() != 0) { ImageUrl.CREATOR.createFromParcel(parcel) } else { null },
                    if (parcel.readInt() != 0) { ImageUrl.CREATOR.createFromParcel(parcel) } else { null })
        }

        override fun newArray(size: Int): Array<ChannelImages?> {
            return arrayOfNulls(size)
        }
    }
}
