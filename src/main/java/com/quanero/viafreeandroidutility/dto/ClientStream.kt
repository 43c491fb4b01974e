/*
 * Holds a client stream description whose JSON keys are given by Gson annotations, and writes it
 * to an Android Parcel so it can be passed between components. ClientStream writes its three
 * strings and then hands the same parcel to Data, which appends its sixteen fields. Reading
 * reverses this by taking the three strings and then calling Data.CREATOR at the same parcel
 * position. Writer and reader depend on an identical field order, so any added, removed or
 * reordered field must change writeToParcel and createFromParcel together.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * ClientStream.kt
 *
 * Data class for a client stream
 **/
data class ClientStream(
    @SerializedName("base") val base: String = "",
    @SerializedName("brand") val brand: String = "",
    @SerializedName("mtgApiDomain") val mtgApiDomain: String = "",
    @SerializedName("data") val data: Data = Data()
) : Parcelable {

  /**
   * This will contain the data for the client stream
   **/
  data class Data(
      @SerializedName("mediaGuid") val mediaGuid: String = "",
      @SerializedName("productGuid") val productGuid: String = "",
      @SerializedName("seriesGuid") val seriesGuid: String = "",
      @SerializedName("nextEpisodeProductGuid") val nextEpisodeProductGuid: String = "",
      @SerializedName("title") val title: String = "",
      @SerializedName("duration") val duration: Int = 0,
      @SerializedName("isLiveNow") val isLive: Boolean = false,
      @SerializedName("mainContentStart") val mainContentStart: Int = 0,
      @SerializedName("mainContentEnd") val mainContentEnd: Int = 0,
      @SerializedName("productType") val productType: String = "",
      @SerializedName("programType") val programType: Int = 0,
      @SerializedName("sectionType") val sectionType: Int = 0,
      @SerializedName("deviceKey") val deviceKey: String = "",
      @SerializedName("deviceId") val deviceId: String = "",
      @SerializedName("isAnonymous") val isAnonymous: Boolean = false,
      @SerializedName("userId") val userId: String = ""
  ): Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Writes every field in constructor order, with booleans as ints: isLive true becomes 1, and
     * createFromParcel turns any nonzero int back into true.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
      parcel.apply {
        writeString(mediaGuid)
        writeString(productGuid)
        writeString(seriesGuid)
        writeString(nextEpisodeProductGuid)
        writeString(title)
        writeInt(duration)
        writeInt(if (isLive) 1 else 0)
        writeInt(mainContentStart)
        writeInt(mainContentEnd)
        writeString(productType)
        writeInt(programType)
        writeInt(sectionType)
        writeString(deviceKey)
        writeString(deviceId)
        writeInt(if (isAnonymous) 1 else 0)
        writeString(userId)
      }
    }

    /**
     * Reads values by position, in exactly the order writeToParcel wrote them; each string is
     * forced non-null with !!, so a null at a string slot throws NullPointerException instead of
     * falling back to the empty default.
     */
    companion object CREATOR : Parcelable.Creator<Data> {
      override fun createFromParcel(parcel: Parcel): Data {
        return Data(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<Data?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes the outer strings first and then appends Data directly with no separator between them,
   * so the reader must take exactly three strings before it delegates.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.apply {
      writeString(base)
      writeString(brand)
      writeString(mtgApiDomain)
    }
    data.writeToParcel(parcel, 0)
  }

  companion object CREATOR : Parcelable.Creator<ClientStream> {
    /**
     * After the three strings the parcel is positioned at Data's first field, which Data.CREATOR
     * reads in place.
     */
    override fun createFromParcel(parcel: Parcel): ClientStream {
      return ClientStream(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          Data.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<ClientStream?> {
      return arrayOfNulls(size)
    }
  }
}
