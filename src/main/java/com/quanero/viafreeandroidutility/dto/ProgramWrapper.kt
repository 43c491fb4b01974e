/*
 * Holds one parsed response whose program list may come under either of two keys, beside progress,
 * blocks, channels and categories. getPrograms picks the list, and pairWithStreamProgress matches
 * each program to its progress by guid.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName
import support.base.Pair2

/**
 * Programwrapper handles a list of programs either in sportClips, or in the programs DTOs
 */

data class ProgramWrapper(
    @SerializedName("sportClips") private val sportClips: List<ProgramObject>?,
    @SerializedName("programs") private val programs: List<ProgramObject>?,
    @SerializedName("program") val program: ProgramObject?,
    @SerializedName("streamsProgress") val streamsProgress: List<StreamProgress>?,
    @SerializedName("blocks") val blocks: List<BlockObject>?,
    @SerializedName("channels") val channels: List<CategoryChannel>?,
    @SerializedName("categories") val categories: List<CategoryChannel>?) {

    /**
     * Takes programs whenever it is non-null, even if empty, and sportClips only otherwise.
     */
    fun getPrograms(): List<ProgramObject>? = programs ?: sportClips

    fun pairWithStreamProgress(): List<Pair2<ProgramObject, StreamProgress?>>? {
        val programList = getPrograms() ?: return null
        // Keeps list order; a program with no matching guid, or no progress list, pairs with null,
        // and on duplicate guids the first wins.
        return programList.map { Pair2(it, streamsProgress?.firstOrNull { streamProgress -> streamProgress.guid == it.guid }) }
    }


}
