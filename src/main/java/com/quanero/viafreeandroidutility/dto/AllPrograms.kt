/*
 * Holds the channel and category lists read by Gson; either may be null.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class AllPrograms(
    @SerializedName("channels")
    val channels: List<CategoryChannel>?,
    @SerializedName("categories")
    val categories: List<Category>?
)
