/*
 * Reads the _links key as a nullable list of content configs.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class QuaneroContentConfigResponse(
 @SerializedName("_links")
 val configs: List<QuaneroContentConfig>?
)
