/*
 * Carries a notification's id, integer timestamp, message type and text, each with a default
 * value.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("timestamp")
    val timestamp: Int = 0,
    @SerializedName("messageType")
    val messageType: String = "",
    @SerializedName("text")
    val text: String = ""
)
