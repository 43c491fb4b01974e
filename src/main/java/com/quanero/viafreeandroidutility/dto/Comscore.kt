/*
 * Carries Comscore settings in three nullable fields and writes them to a Parcel with a presence
 * flag before each one: 1 followed by the value, or a lone 0 for null. createFromParcel reads each
 * flag and reads the value only when the flag is nonzero, so the field order must match in both
 * methods.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Comscore.kt
 *
 * Comscore data class
 **/
data class Comscore(
    @SerializedName("customerC2") val customerC2 : Int?,
    @SerializedName("live") val isLive: Boolean?,
    @SerializedName("labels") val labels: Labels?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * For example, customerC2 = 7 with isLive and labels null writes the ints 1, 7, 0, 0; when
   * labels is present, its own fields follow its flag.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (customerC2 != null) {
      parcel.writeInt(1)
      parcel.writeInt(customerC2)
    } else
      parcel.writeInt(0)
    if (isLive != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (isLive) 1 else 0)
    } else
      parcel.writeInt(0)
    if (labels != null) {
      parcel.writeInt(1)
      labels.writeToParcel(parcel, 0)
    } else
      parcel.writeInt(0)
  }

  companion object CREATOR : Parcelable.Creator<Comscore> {
    override fun createFromParcel(parcel: Parcel): Comscore {
      return Comscore(
          if (parcel.readInt() != 0)
            parcel.readInt()
          else
            null,
          if (parcel.readInt() != 0)
            parcel.readInt() != 0
          else
            null,
          if (parcel.readInt() != 0)
            Labels.CREATOR.createFromParcel(parcel)
          else
            null
      )
    }

    override fun newArray(size: Int): Array<Comscore?> {
      return arrayOfNulls(size)
    }
  }
}
