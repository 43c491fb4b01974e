/*
 * Holds episode and season metadata that Gson fills from the JSON keys of the same names, and
 * copies it through an Android Parcel. writeToParcel and CREATOR.createFromParcel must touch the
 * fields in the same order with the same encodings, because a Parcel carries no field names.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EpisodeObject(
    @SerializedName("seriesTitle") val seriesTitle: String?,
    @SerializedName("seriesId") val seriesId : String?,
    @SerializedName("episodeNumber") val episodeNumber: Int?,
    @SerializedName("seasonNumber") val seasonNumber : Int?,
    @SerializedName("seasonTitle") private val seasonTitle : String?,
    @SerializedName("extraMaterialsCount") private val extraMaterialsCount : Int,
    ): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable Ints get a leading flag: episodeNumber 5 writes 1 then 5, while null writes only 0.
     * Strings need no flag because writeString already encodes null.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(seriesTitle)
        parcel.writeString(seriesId)
        if (episodeNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(episodeNumber)
        } else {
            parcel.writeInt(0)
        }
        if (seasonNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(seasonNumber)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(seasonTitle)
        parcel.writeInt(extraMaterialsCount)
    }

    companion object CREATOR : Parcelable.Creator<EpisodeObject> {
        override fun createFromParcel(parcel: Parcel): EpisodeObject {
            // Named arguments are evaluated in the order written, so each readInt pair reads the
            // flag before the value, as writeToParcel wrote them.
            return EpisodeObject(
                seriesTitle = parcel.readString(),
                seriesId = parcel.readString(),
                episodeNumber = if (parcel.readInt() != 0) parcel.readInt() else null,
                seasonNumber = if (parcel.readInt() != 0) parcel.readInt() else null,
                seasonTitle = parcel.readString(),
                extraMaterialsCount = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EpisodeObject?> {
            return arrayOfNulls(size)
        }
    }
}
