/*
 * Holds a duration both as a nullable millisecond count and as a nullable text form. Because a
 * Parcel has no null marker for a Long, writeToParcel puts an int flag before the count, and
 * createFromParcel reads that flag first to decide whether to read a long.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Duration(
  @SerializedName("milliseconds") val milliseconds: Long?,
  @SerializedName("readable") val readable: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<Duration> {
    override fun createFromParcel(parcel: Parcel): Duration {
      // Kotlin evaluates the arguments left to right, so the flag and the optional long are read
      // before the string. For example, a written 0 followed by "1:30" gives milliseconds = null
      // and readable = "1:30".
      return Duration(if (parcel.readInt() != 0) parcel.readLong() else null, parcel.readString())
    }

    override fun newArray(size: Int): Array<Duration?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A 1/0 flag marks whether the nullable value follows
    if (milliseconds != null) {
      parcel.writeInt(1)
      parcel.writeLong(milliseconds)
    } else {
      parcel.writeInt(0)
    }

    // Written after the count block in either case, so the reader always finds the string last.
    parcel.writeString(readable)
  }
}
