/*
 * Pairs a notification's data with its links, each defaulting to a no-argument instance.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("data")
    val data: NotificationData = NotificationData(),
    @SerializedName("links")
    val links: NotifierLinks = NotifierLinks()
)
