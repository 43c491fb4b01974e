/*
 * Wraps only a nullable title that Gson reads from JSON.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class UserContent(
    @SerializedName("title")
    val title: String?
)
