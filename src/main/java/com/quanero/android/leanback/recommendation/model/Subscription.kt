/*
 * Recommendation channel data with a mutable row id, 0 until assigned.
 */
package com.quanero.android.leanback.recommendation.model

data class Subscription(
    val name: String? = null,
    val description: String? = null,
    val appLinkIntentUri: String? = null,
    val channelLogo: Int = 0
) {
    var rowId: Long = 0
}
