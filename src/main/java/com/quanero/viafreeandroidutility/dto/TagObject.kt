/*
 * Holds a tag's guid, title and value as nullable strings read by Gson, and is Parcelable through
 * @Parcelize.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TagObject(
    @SerializedName("guid")
    val guid: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable
