/*
 * Holds the notifications list, which defaults to empty rather than null.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class NotifierEmbedded(
    @SerializedName("notifications")
    val notifications: List<Notification> = listOf()
)
