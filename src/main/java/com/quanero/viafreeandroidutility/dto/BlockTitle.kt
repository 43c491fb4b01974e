/*
 * Wraps one optional title parsed from the JSON key "title" and packs it into a Parcel as a single
 * string.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BlockTitle(
        @SerializedName("title") val title: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlockTitle> {
        /**
         * Reads back the one string that writeToParcel wrote. A null title comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): BlockTitle {
            return BlockTitle(
                parcel.readString())
        }

        override fun newArray(size: Int): Array<BlockTitle?> {
            return arrayOfNulls(size)
        }
    }
}
