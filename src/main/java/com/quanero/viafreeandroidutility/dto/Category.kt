/*
 * Pairs an optional guid and name from JSON and sends them through a Parcel as two strings, guid
 * first and name second.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Category(
        @SerializedName("guid") val guid: String?,
        @SerializedName("name") val name: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * Both reads depend on position. A new field needs its write and its read added at the
         * same point on each side.
         */
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
