/*
 * Keeps the text from the JSON keys "long" and "short", both nullable, and is Parcelable through
 * @Parcelize.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Synopsis(
    @SerializedName("long")
    val longText: String?,
    @SerializedName("short")
    val shortText: String?
) : Parcelable
