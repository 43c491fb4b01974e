/*
 * Gson model of the streamsProgress list, null when the JSON lacks it.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class EmbeddedStreamProgresses(
    @SerializedName("streamsProgress")
    val streamsProgress: List<StreamProgress>?
)
