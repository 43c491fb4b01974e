/*
 * Holds one flag read from the JSON isTab key.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class Multi(
    @SerializedName("isTab")
    val isTab: Boolean
)
