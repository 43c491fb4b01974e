/*
 * Carries a series header parsed from JSON under the SerializedName keys, with every field
 * nullable for absent keys; slug and theme are private and read by no member here.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class SeriesHeader(
    @SerializedName("guid") val guid: String?,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("seasonId") val seasonId: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("slug") private val slug: String?,
    @SerializedName("summary") val summary: String?,
    @SerializedName("contextualLabel") val contextualLabel: String?,
    @SerializedName("seasons") val seasons: List<Season>?,
    @SerializedName("theme") private val theme: Theme?,
    @SerializedName("flag") val flag: String?

)
