/*
 * Wraps a single href from JSON, parceled as one string.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PageLink(@SerializedName("href") val href: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(href)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageLink> = object : Parcelable.Creator<PageLink> {
            override fun createFromParcel(parcel: Parcel): PageLink {
                // href is non-null, so a null string read from the parcel throws here instead of
                // producing a PageLink with no href.
                return PageLink(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PageLink?> {
                return arrayOfNulls(size)
            }
        }
    }

}
