/*
 * Carries series details parsed by Gson and makes them Parcelable, writing and reading fields in
 * the same order: numberOfSeasons, featureBoxPromo, contextualLabel, latestVideo.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SeriesObject(
    @SerializedName("numberOfSeasons")
    val numberOfSeasons: Int?,

    @SerializedName("featureBoxPromo")
    val featureBoxPromo: String?,

    @SerializedName("contextualLabel")
    val contextualLabel: String?,

    @SerializedName("latestVideo")
    val latestVideo: LatestVideo?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An Int cannot hold null in a parcel, so a 0/1 flag comes first; 3 seasons are written as
        // 1 then 3, null as a single 0, and createFromParcel reads the flag before deciding
        // whether to read a value.
        if (numberOfSeasons != null) {
            parcel.writeInt(1)
            parcel.writeInt(numberOfSeasons)
        } else parcel.writeInt(0)

        // Strings need no flag because writeString and readString carry null themselves.
        parcel.writeString(featureBoxPromo)
        parcel.writeString(contextualLabel)

        if (latestVideo != null) {
            parcel.writeInt(1)
            latestVideo.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<SeriesObject> {
        override fun createFromParcel(parcel: Parcel): SeriesObject {
            return SeriesObject(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) LatestVideo.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<SeriesObject?> {
            return arrayOfNulls(size)
        }
    }
}
