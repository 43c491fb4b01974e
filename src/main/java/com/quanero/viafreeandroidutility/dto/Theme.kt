/*
 * Carries a theme's id, images and title from JSON, and is Parcelable through @Parcelize.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Theme(
    @SerializedName("id")
    val id: String?,
    @SerializedName("images")
    val images: Images?,
    @SerializedName("title")
    val title: String?
) : Parcelable {

    /**
     * Null when there are no images or no dark logo.
     */
    fun getImageUrl(): String? {
        return images?.logoDark?.href
    }
}
