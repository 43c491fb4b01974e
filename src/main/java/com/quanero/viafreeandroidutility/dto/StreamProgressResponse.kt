/*
 * Holds the stream progress entries parsed from the _embedded key, null when that key is absent.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class StreamProgressResponse(
    @SerializedName("_embedded") val embedded: EmbeddedStreamProgresses?
) {

}
