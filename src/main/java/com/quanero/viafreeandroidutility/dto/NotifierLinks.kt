/*
 * Wraps the messageLink entry, which defaults to MessageLink() when built bare.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class NotifierLinks(
    @SerializedName("messageLink")
    val messageLink: MessageLink = MessageLink()
)
