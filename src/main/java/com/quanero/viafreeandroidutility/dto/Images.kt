/*
 * Groups eight optional image links read by Gson and parcels them inline. Each slot is written as
 * an int flag, followed by the nested ImageUrl's own fields when it is present. createFromParcel
 * walks the slots in the same fixed order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("sportClipPoster") val sportClipPoster: ImageUrl? = null,
    @SerializedName("landscape") val landscape: ImageUrl? = null,
    @SerializedName("logo") private val logo: ImageUrl? = null,
    @SerializedName("boxart") val boxart: ImageUrl? = null,
    @SerializedName("playerPoster") val playerPoster: ImageUrl? = null,
    @SerializedName("seasonImage") val seasonImage: ImageUrl? = null,
    @SerializedName("logoLight") private val logoLight: ImageUrl? = null,
    @SerializedName("logoDark") val logoDark: ImageUrl? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested objects are written with their own writeToParcel rather than writeParcelable, so no
     * class name is stored and the reader must call ImageUrl.createFromParcel directly. For
     * example, if only landscape is set, to href x, this writes 0, 1, x, then six zeros.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        if (sportClipPoster != null) {
            parcel.writeInt(1)
            sportClipPoster.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (landscape != null) {
            parcel.writeInt(1)
            landscape.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // logo and logoLight are private but still parcelled, so they survive a round trip even
        // though other code cannot read them.
        if (logo != null) {
            parcel.writeInt(1)
            logo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (boxart != null) {
            parcel.writeInt(1)
            boxart.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (playerPoster != null) {
            parcel.writeInt(1)
            playerPoster.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (seasonImage != null) {
            parcel.writeInt(1)
            seasonImage.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (logoLight != null) {
            parcel.writeInt(1)
            logoLight.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (logoDark != null) {
            parcel.writeInt(1)
            logoDark.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Images> {
        override fun createFromParcel(parcel: Parcel): Images {
            // The slot order here must match writeToParcel exactly. Adding, removing or reordering
            // a field on one side shifts every later read.
            return Images(
                sportClipPoster =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                landscape =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                logo =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                boxart =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                playerPoster =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                seasonImage =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                logoLight =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
                logoDark =  if (parcel.readInt() != 0) ImageUrl.createFromParcel(parcel)!! else null,
            )
        }

        /**
         * The platform uses this to build typed arrays for Parcelable arrays, and every entry
         * starts null.
         */
        override fun newArray(size: Int): Array<Images?> {
            return arrayOfNulls(size)
        }
    }
}
