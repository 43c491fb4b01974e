/*
 * Holds one href value read from JSON; MessageLink() uses the default.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class MessageLink(
    @SerializedName("href")
    val href: String = ""
)
