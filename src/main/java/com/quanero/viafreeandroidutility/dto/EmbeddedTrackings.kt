/*
 * Collects four optional tracking payloads under one Gson-mapped Parcelable, each stored as a
 * nested Parcelable behind a 1/0 presence int. The value under the JSON key "googleAnalytics" is
 * bound to a WrappedCustomDimensions. Its creator is looked up through kotlinx.parcelize's
 * parcelableCreator, while the other three use their CREATOR companions directly. writeToParcel
 * and createFromParcel must process the four values in the same order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin name differs from the JSON key, so searching for "googleAnalytics" finds this
 * property only through the annotation.
 */
data class EmbeddedTrackings(
  @SerializedName("googleAnalytics") val wrappedCustomDimensions: WrappedCustomDimensions?,
  @SerializedName("gallup") val gallup: Gallup?,
  @SerializedName("clientStream") val clientStream: ClientStream?,
  @SerializedName("comscore") val comscore: Comscore?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<EmbeddedTrackings> {
    override fun createFromParcel(parcel: Parcel): EmbeddedTrackings {
      // Reads four flag-and-child pairs left to right, in the order wrappedCustomDimensions,
      // gallup, clientStream, comscore. parcelableCreator takes the CREATOR of
      // WrappedCustomDimensions from its class rather than through a named companion.
      return EmbeddedTrackings(if (parcel.readInt() != 0) parcelableCreator<WrappedCustomDimensions>().createFromParcel(parcel) else null, if (parcel.readInt() != 0) Gallup.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) ClientStream.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) Comscore.CREATOR.createFromParcel(parcel) else null)
    }

    override fun newArray(size: Int): Array<EmbeddedTrackings?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Mirrors createFromParcel: a 1 and the child's data, or a lone 0, for each of the four values
   * in declaration order. A change to this sequence must be made in createFromParcel too.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (wrappedCustomDimensions != null) {
      parcel.writeInt(1)
      // Written with the child's own writeToParcel, so it is read back through the creator that
      // parcelableCreator returns in createFromParcel.
      wrappedCustomDimensions.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (gallup != null) {
      parcel.writeInt(1)
      gallup.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (clientStream != null) {
      parcel.writeInt(1)
      clientStream.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (comscore != null) {
      parcel.writeInt(1)
      comscore.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }
}
