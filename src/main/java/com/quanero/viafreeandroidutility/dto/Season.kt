package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

/**
 * Season entry; the title and tvSeasonNumber keys may be absent, leaving null.
 */
data class Season(
    @SerializedName("guid") val guid: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("tvSeasonNumber") val number: Int?
) {
    /** The season's title, else its number (null without either). */
    val label: String? get() = title ?: number?.toString()
}
