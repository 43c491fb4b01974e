/*
 * Describes one page block read by Gson from the JSON keys named in the annotations. Every field
 * defaults to null or false, so a key missing from the JSON leaves that default. The helper
 * methods pull a title or a flag from whichever nested part is present.
 */
package com.quanero.viafreeandroidutility.dto

import com.google.gson.annotations.SerializedName

data class BlockObject(
    @SerializedName("componentName")
    val componentName: String? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("dataType")
    val dataType: String? = null,
    @SerializedName("lazyBlock")
    val isLazy: Boolean = false,
    @SerializedName("sportBlock")
    val sportBlock: BlockTitle? = null,
    @SerializedName("mediaFeed")
    val mediaFeed: BlockTitle? = null,
    @SerializedName("seriesHeader")
    val seriesHeader: SeriesHeader? = null,
    @SerializedName("theme")
    val theme: Theme? = null,
    @SerializedName("multi")
    val multi: Multi? = null,
    @SerializedName("userContent")
    var userContent: UserContent? = null,
    @SerializedName("_links")
    val links: PageLinks? = null,
    @SerializedName("allPrograms")
    val allPrograms: AllPrograms? = null,
    @SerializedName("channelList")
    val channelList: BlockTitle? = null,
    @SerializedName("categoryList")
    val categoryList: BlockTitle? = null,
    @SerializedName("channel")
    val channel: CategoryChannel? = null,
    @SerializedName("category")
    val category: CategoryChannel? = null,

    @SerializedName("_embedded")
    var embedded: ProgramWrapper? = null
) {

    /**
     * Returns the first non-null title, checked in this order: media feed, theme, sport block,
     * user content, channel list, category list. A part that is present but has a null title falls
     * through to the next, and if all are null the result is null.
     */
    fun getTitle() = mediaFeed?.title ?: theme?.title ?: sportBlock?.title ?: userContent?.title
    ?: channelList?.title ?: categoryList?.title
    /**
     * Null when there is no embedded wrapper, no program list or an empty list; otherwise it is
     * the first program's flag.
     */
    fun getFirstProgramFlag() = embedded?.getPrograms()?.firstOrNull()?.isFlagged()

    override fun toString(): String {
        return "BlockObject(componentName=$componentName, slug=$slug, dataType=$dataType, isLazy=$isLazy, sportBlock=$sportBlock, mediaFeed=$mediaFeed, seriesHeader=$seriesHeader, theme=$theme, multi=$multi, userContent=$userContent, links=$links, allPrograms=$allPrograms, channelList=$channelList, categoryList=$categoryList, channel=$channel, category=$category, embedded=$embedded)"
    }

}
