/*
 * Wraps the _embedded program wrapper, which is null when absent.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class ProgramObjectListResponse(
    @SerializedName("_embedded")
    val embedded: ProgramWrapper?
)
