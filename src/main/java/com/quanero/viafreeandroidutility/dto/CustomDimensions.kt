/*
 * Defines a flat set of nullable text labels that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. Every value is kept as a String, including counts, dates and
 * yes/no flags, and each field defaults to null, so a JSON key that is absent stays null.
 * Parcelling is positional: writeToParcel writes the fields in declaration order, and
 * CREATOR.createFromParcel reads them back by position into the constructor.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name, so renaming a property does not change the JSON it
 * binds to; only the SerializedName value does.
 */
data class CustomDimensions(
  @SerializedName("title") val title: String? = null,
  @SerializedName("format") val format: String? = null,
  @SerializedName("category") val category: String? = null,
  @SerializedName("subCategory") val subCategory: String? = null,
  @SerializedName("clipLabel") val clipLabel: String? = null,
  @SerializedName("videoLength") val videoLength: String? = null,
  @SerializedName("season") val season: String? = null,
  @SerializedName("episode") val episode: String? = null,
  @SerializedName("videoType") val videoType: String? = null,
  @SerializedName("productionType") val productionType: String? = null,
  @SerializedName("channel") val channel: String? = null,
  @SerializedName("country") val country: String? = null,
  @SerializedName("owner") val owner: String? = null,
  @SerializedName("webExclusive") val webExclusive: String? = null,
  @SerializedName("loginRequired") val loginRequired: String? = null,
  @SerializedName("publishDate") val publishDate: String? = null,
  @SerializedName("rights") val rights: String? = null,
  @SerializedName("daysOnPlay") val daysOnPlay: String? = null,
  @SerializedName("adType") val adType: String? = null,
  @SerializedName("casting") val casting: String? = null,
  @SerializedName("assetId") val assetId: String? = null,
  @SerializedName("embedUrl") val embedUrl: String? = null,
  @SerializedName("appVersion") val appVersion: String? = null,
  @SerializedName("platform") val platform: String? = null,
  @SerializedName("cuepoints") val cuepoints: String? = null,
  @SerializedName("authenticated") val authenticated: String? = null
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<CustomDimensions> {
    override fun createFromParcel(parcel: Parcel): CustomDimensions {
      // Each readString fills the next constructor parameter, so the reads match the writes in
      // writeToParcel purely by position. A field added, removed or reordered in one place but not
      // the other shifts every later value into the wrong property. Parcel strings carry their own
      // null marker, so no presence flag is needed here, unlike the Long in Duration.
      return CustomDimensions(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<CustomDimensions?> {
      return arrayOfNulls(size)
    }
  }

  // No field holds a file descriptor, so no content flags are reported.
  override fun describeContents(): Int {
    return 0
  }

  // Writes all 26 fields in the same order the constructor declares them, from title through
  // authenticated, and createFromParcel relies on that order. The flags argument is not used.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(format)
    parcel.writeString(category)
    parcel.writeString(subCategory)
    parcel.writeString(clipLabel)
    parcel.writeString(videoLength)
    parcel.writeString(season)
    parcel.writeString(episode)
    parcel.writeString(videoType)
    parcel.writeString(productionType)
    parcel.writeString(channel)
    parcel.writeString(country)
    parcel.writeString(owner)
    parcel.writeString(webExclusive)
    parcel.writeString(loginRequired)
    parcel.writeString(publishDate)
    parcel.writeString(rights)
    parcel.writeString(daysOnPlay)
    parcel.writeString(adType)
    parcel.writeString(casting)
    parcel.writeString(assetId)
    parcel.writeString(embedUrl)
    parcel.writeString(appVersion)
    parcel.writeString(platform)
    parcel.writeString(cuepoints)
    parcel.writeString(authenticated)
  }
}
