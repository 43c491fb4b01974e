/*
 * Carries three optional sections of a player recommendation response, parsed by Gson, and copies
 * them through a Parcel. writeToParcel writes each section as an int marker, either 1 followed by
 * its data or a lone 0 for null, in the order data, pushNext, suggestionsBlock. The creator reads
 * markers and sections in that same order. It rebuilds suggestionsBlock through parcelize's
 * parcelableCreator instead of a CREATOR field.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlayerRecommendations(
    @SerializedName("data")
    val `data`: Data?,
    @SerializedName("pushNext")
    val pushNext: PushNext?,
    @SerializedName("suggestionsBlock")
    val suggestionsBlock: SuggestionsBlock?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The marker lets the reader tell a null section from a present one before reading any of
        // its fields.
        data?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        pushNext?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        suggestionsBlock?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    class PlayerRecommendationsCreator()  : Parcelable.Creator<PlayerRecommendations> {
        override fun createFromParcel(parcel: Parcel): PlayerRecommendations {
            // Named arguments are evaluated in the order they are written. Each readInt therefore
            // consumes the marker just before its own section, and reordering these lines would
            // misalign the parcel.
            return PlayerRecommendations(
                `data` = if (parcel.readInt() != 0) Data.CREATOR.createFromParcel(parcel) else null,
                pushNext = if (parcel.readInt() != 0) PushNext.CREATOR.createFromParcel(parcel) else null,
                suggestionsBlock = if (parcel.readInt() != 0) parcelableCreator<SuggestionsBlock>().createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<PlayerRecommendations?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PlayerRecommendationsCreator()
    }
}
