/*
 * Pairs an optional name with an optional slug, mapped from JSON by Gson and parceled as two
 * strings.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NameSlugCombo(
        @SerializedName("name") val name: String?,
        @SerializedName("slug") val slug: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(name)
        parcel.writeString(slug)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameSlugCombo> = object : Parcelable.Creator<NameSlugCombo> {
            override fun createFromParcel(parcel: Parcel): NameSlugCombo {
                // Kotlin evaluates arguments left to right, so the first readString fills name and
                // the second fills slug, matching the write order.
                return NameSlugCombo(parcel.readString(), parcel.readString())
            }

            override fun newArray(i: Int): Array<NameSlugCombo?> {
                return arrayOfNulls(i)
            }
        }
    }
}
