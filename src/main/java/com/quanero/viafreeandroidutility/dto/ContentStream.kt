/*
 * Models a stream response in two nullable shapes: embedded prioritized streams, each reaching its
 * href through links and stream, and a streams object carrying one hls string.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class ContentStream(
    @SerializedName("embedded")
    val embedded: Embedded?,
    @SerializedName("streams")
    val streams: Streams?
) {
    data class Embedded(
        @SerializedName("prioritizedStreams")
        val prioritizedStreams: List<PrioritizedStream> = listOf()
    ) {
        /**
         * Each level below has a default, so PrioritizedStream() reaches a Stream with the default
         * href.
         */
        data class PrioritizedStream(
            @SerializedName("links")
            val links: Links = Links()
        ) {
            data class Links(
                @SerializedName("stream")
                val stream: Stream = Stream()
            ) {
                data class Stream(
                    @SerializedName("href")
                    val href: String = ""
                )
            }
        }
    }

    data class Streams(
        @SerializedName("hls")
        val hls: String?
    )
}
