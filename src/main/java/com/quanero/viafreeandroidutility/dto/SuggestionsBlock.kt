/*
 * Holds a theme, a title and a list of series suggestions read by Gson, made Parcelable by
 * @Parcelize.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SuggestionsBlock(
    @SerializedName("theme")
    val theme: Theme?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("suggestions")
    val suggestions: List<SeriesSuggestions>?
) : Parcelable
