/*
 * Describes a channel from JSON with text fields, optional ChannelImages and required PageLinks.
 * It flattens them into a Parcel as four strings, then a presence flag and the images, then the
 * links. createFromParcel reads the same sequence and passes the parcel on to the nested CREATORs,
 * so each one reads only its own part.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryChannel(
        @SerializedName("guid") val guid: String?,
        @SerializedName("name") var name: String?,
        @SerializedName("country") val country: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("images") val images: ChannelImages?,
        @SerializedName("_links") val links: PageLinks
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(name)
        parcel.writeString(country)
        parcel.writeString(description)
        // The int flag tells the reader whether images data follows: 1 means a ChannelImages block
        // is next, and 0 means nothing was written for it.
        if (images != null) {
            parcel.writeInt(1)
            images.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // links gets no flag because its type is non-null, so the reader always expects PageLinks
        // data at this point.
        links.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryChannel> {
        override fun createFromParcel(parcel: Parcel): CategoryChannel {
            return CategoryChannel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) { ChannelImages.CREATOR.createFromParcel(parcel) } else { null },
                    PageLinks.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CategoryChannel?> {
            return arrayOfNulls(size)
        }
    }
}
