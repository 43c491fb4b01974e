/*
 * Accepts custom dimensions from two JSON places and exposes one result.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class CustomDimensionResponse(
    @SerializedName("dimensions")
    private val customDimensions: CustomDimensions?,
    @SerializedName("_embedded")
    private val embeddedDimension: EmbeddedTrackings?
) {
    fun getCustomDimensions(): CustomDimensions? {
        // Direct dimensions win; if they are null, the nested chain is tried, and any null link
        // gives null.
        return customDimensions ?: embeddedDimension?.wrappedCustomDimensions?.customDimensions
    }
}
