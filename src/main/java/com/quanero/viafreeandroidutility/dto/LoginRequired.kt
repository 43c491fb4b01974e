/*
 * Pairs an optional upsell text with an optional landscape ImageUrl, mapped from JSON by Gson and
 * carried as a Parcelable. The text is written first as a nullable string, then a 0/1 flag, then
 * the image's own parcel data when the flag is 1. createFromParcel reads them back in that order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginRequired(
        @SerializedName("upsellText") val upsellText: String?,
        @SerializedName("imageLandscape") val imageLandscape: ImageUrl?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(upsellText)
        // A null image writes only the 0 flag, so the reader then skips ImageUrl.CREATOR.
        if (imageLandscape != null) {
            parcel.writeInt(1)
            imageLandscape.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<LoginRequired> {
            override fun createFromParcel(parcel: Parcel): LoginRequired {
                val upsellText = parcel.readString()
                val imageLandscape = if (parcel.readInt() != 0) ImageUrl.CREATOR
                    .createFromParcel(parcel) as ImageUrl? else null
                return LoginRequired(upsellText, imageLandscape)
            }

            override fun newArray(i: Int): Array<LoginRequired?> {
                return arrayOfNulls(i)
            }
        }
    }
}
