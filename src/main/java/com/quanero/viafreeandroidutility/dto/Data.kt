/*
 * Wraps a single integer cuepoint for the credits, read from JSON by Gson and parcelled as one
 * int.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Defaults to 0, so a missing creditsCuepoint key gives 0 rather than null, and 0 cannot be told
 * apart from an absent value.
 */
data class Data(
  @SerializedName("creditsCuepoint") val creditsCuepoint: Int = 0
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<Data> {
    override fun createFromParcel(parcel: Parcel): Data {
      return Data(parcel.readInt())
    }

    override fun newArray(size: Int): Array<Data?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The only value in the parcel, read back with readInt in createFromParcel.
    parcel.writeInt(creditsCuepoint)
  }
}
