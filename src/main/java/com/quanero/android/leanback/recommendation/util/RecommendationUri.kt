package com.quanero.android.leanback.recommendation.util

import android.net.Uri

object RecommendationUri {
    private fun getPathSegment(uri: Uri, index: Int): String? {
        val pathSegments = uri.pathSegments
        // A missing segment gives null rather than an index error.
        return if (pathSegments.isEmpty() || pathSegments.size <= index) {
            null
        } else pathSegments[index]
    }

    fun getPageUrl(uri: Uri): String? {
        return getPathSegment(uri, 0)
    }

    fun getPage(uri: Uri): String? {
        return getPathSegment(uri, 1)
    }

    fun buildPageUri(pageUrl: String, page: String): Uri {
        return Uri.parse("tvrecommendation://dk.quanero.android").buildUpon()
            .appendPath(pageUrl).appendPath(page).build()
    }
}
