/*
 * Wraps a sport clip's preamble, tags and text from Gson and makes it Parcelable, writing
 * preamble, a 0/1 flag with the nested SportTags, then text, and reading them back in that same
 * order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SportClipObject(
    @SerializedName("preamble")
    val preamble: String?,

    @SerializedName("sportTags")
    val sportTags: SportTags?,

    @SerializedName("text")
    val text: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(preamble)

        // The flag lets createFromParcel return null without reading a SportTags body; without it
        // the reads that follow would be out of step.
        if (sportTags != null) {
            parcel.writeInt(1)
            sportTags.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<SportClipObject> {
        override fun createFromParcel(parcel: Parcel): SportClipObject {
            return SportClipObject(
                parcel.readString(),
                if (parcel.readInt() != 0) SportTags.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SportClipObject?> {
            return arrayOfNulls(size)
        }
    }
}
