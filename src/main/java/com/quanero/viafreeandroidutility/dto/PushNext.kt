/*
 * Holds a push item parsed from JSON by Gson and lets it travel between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel share one field order: title, a 0/1
 * presence flag then links, a 0/1 flag then image, then motherSeason, so a change to one side must
 * be mirrored in the other.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PushNext(
    @SerializedName("combinedTitle")
    val combinedTitle: String?,

    @SerializedName("_links")
    val links: Links?,

    @SerializedName("image")
    val image: PageLink?,

    @SerializedName("motherSeason")
    val motherSeason: Long
) : Parcelable {
    /**
     * Both URLs are recomputed from links on each read, so they stay null when links or the inner
     * play or tracking entry is missing.
     */
    val primaryLinkUrl get() = links?.play?.href
    val secondaryLinkUrl get() = links?.tracking?.href

    /**
     * Returns false for both a null URL and an empty one.
     */
    fun hasPrimaryLinkUrl(): Boolean = primaryLinkUrl?.isNotEmpty() == true

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(combinedTitle)

        if (links != null) {
            parcel.writeInt(1)
            links.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeLong(motherSeason)
    }

    companion object CREATOR : Parcelable.Creator<PushNext> {
        override fun createFromParcel(parcel: Parcel): PushNext {
            return PushNext(
                parcel.readString(),
                if (parcel.readInt() != 0) Links.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PushNext?> {
            return arrayOfNulls(size)
        }
    }
}
