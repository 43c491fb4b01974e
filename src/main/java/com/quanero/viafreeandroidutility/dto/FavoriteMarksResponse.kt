/*
 * Gson model mapping the JSON's _embedded object to embedded, possibly null.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class FavoriteMarksResponse(
    @SerializedName("_embedded")
    val embedded: EmbeddedSeriesList?
)
