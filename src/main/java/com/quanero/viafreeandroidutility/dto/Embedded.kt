/*
 * Groups three optional nested objects (ad info, tracking and player recommendations) into one
 * Gson-mapped Parcelable. Each child is parcelled through its own writeToParcel and CREATOR,
 * behind an int presence flag, so a null child costs only the flag. Read and write follow the same
 * fixed order: adInfo, then tracking, then playerRecommendations.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Embedded(
  @SerializedName("adInfo") val adInfo: ContentAdInfo?,
  @SerializedName("tracking") val tracking: ContentTracking?,
  @SerializedName("playerRecommendations") val playerRecommendations: PlayerRecommendations?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<Embedded> {
    override fun createFromParcel(parcel: Parcel): Embedded {
      // Each flag is read right before the child it guards, so a child's CREATOR must consume
      // exactly the bytes its writeToParcel produced, or the next flag is read from the wrong
      // position.
      return Embedded(if (parcel.readInt() != 0) ContentAdInfo.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) ContentTracking.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) PlayerRecommendations.CREATOR.createFromParcel(parcel) else null)
    }

    override fun newArray(size: Int): Array<Embedded?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes a 1 then the child's own fields, or a single 0 for null, for each child in turn. The
   * order here must match the argument order in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (adInfo != null) {
      parcel.writeInt(1)
      // Passes 0 as flags rather than the caller's flags.
      adInfo.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (tracking != null) {
      parcel.writeInt(1)
      tracking.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (playerRecommendations != null) {
      parcel.writeInt(1)
      playerRecommendations.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }
}
