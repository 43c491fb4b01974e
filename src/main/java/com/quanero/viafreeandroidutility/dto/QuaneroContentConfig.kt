/*
 * Pairs a nullable title with a nullable href, both read by Gson.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class QuaneroContentConfig(
    @SerializedName("title")
    val title: String?,
    @SerializedName("href")
    val href: String?
)
