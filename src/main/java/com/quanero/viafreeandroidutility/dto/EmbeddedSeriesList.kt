/*
 * Carries the JSON programs list, left null when the key is absent.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class EmbeddedSeriesList(
    @SerializedName("programs")
    val programs: List<ProgramObject>?
)
