/*
 * Exposes the first notification of a notifier payload: title from its message link's href,
 * message from its text, and a techError flag, with missing steps giving empty strings or false.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class TechNotification(@SerializedName("embedded") private val embedded: NotifierEmbedded = NotifierEmbedded()) {
    val title: String
        get() {
            return embedded.notifications?.firstOrNull()?.links?.messageLink?.href ?: ""
        }

    val message: String
        get() {
            return embedded.notifications?.firstOrNull()?.data?.text ?: ""
        }

    val isTechError: Boolean
        get() {
            return embedded.notifications?.firstOrNull()?.data?.messageType == "techError"
        }

}
