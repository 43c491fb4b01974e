package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "quaneroBlocks" fills blocks. It is null when the key is absent.
 */
data class EmbeddedQuaneroBlocks(
    @SerializedName("quaneroBlocks")
    val blocks: List<BlockObject>?,

)
