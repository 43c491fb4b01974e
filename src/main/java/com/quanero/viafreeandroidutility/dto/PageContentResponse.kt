/*
 * A page response with a type, embedded blocks from _embedded and links from _links, all nullable.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class PageContentResponse (
    @SerializedName("type")
    val type: String?,

    @SerializedName("_embedded")
    val embedded: EmbeddedQuaneroBlocks?,

    @SerializedName("_links")
    val links: Links?
)
