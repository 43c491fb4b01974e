/*
 * Holds the link objects of a page response, filled by Gson from the JSON names in the
 * annotations, and copies them through an Android Parcel. writeToParcel writes the six non-null
 * links back to back. Each nullable link then gets an int marker, 1 followed by the link's own
 * data or 0 alone. PageLinksCreator reads that sequence back in the same order, so a change to the
 * layout in one method must be matched in the other. CREATOR is exposed as a static field so
 * Android can find the creator.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PageLinks(
    @SerializedName("content")
    val content: PageLink,
    @SerializedName("self")
    val self: PageLink,
    @SerializedName("image")
    val image: PageLink,
    @SerializedName("season")
    val season: PageLink,
    @SerializedName("theme")
    val theme: PageLink,
    @SerializedName("adInfo")
    val adInfo: PageLink,
    @SerializedName("category")
    val category: PageLink?,
    @SerializedName("channel")
    val channel: PageLink?,
    @SerializedName("userSpecific")
    val userSpecific: PageLink? = null,
    @SerializedName("generic")
    val generic: PageLink? = null,
    @SerializedName("streamLink")
    val streamLink: PageLink? = null,
    @SerializedName("primaryPage")
    val primaryPage: PageLink? = null,
    @SerializedName("secondaryPage")
    val secondaryPage: PageLink? = null
) : Parcelable {
    /**
     * The object holds no file descriptors, so the contents bitmask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Required links carry no presence marker; the reader assumes each is present and reads
        // its data straight away.
        content.writeToParcel(parcel, 0)
        self.writeToParcel(parcel, 0)
        image.writeToParcel(parcel, 0)
        season.writeToParcel(parcel, 0)
        theme.writeToParcel(parcel, 0)
        adInfo.writeToParcel(parcel, 0)
        // A set link writes marker 1 and then its data; null writes a lone 0, which
        // createFromParcel turns back into null.
        category?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        channel?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        // This list order must match the last five reads in createFromParcel. For example, with
        // only streamLink set the parcel gets 0, 0, 1, the streamLink data, 0, 0.
        listOf(userSpecific, generic, streamLink, primaryPage, secondaryPage).forEach { link ->
            link?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
        }
    }

    class PageLinksCreator()  : Parcelable.Creator<PageLinks> {
        override fun createFromParcel(parcel: Parcel): PageLinks {
            // Reads in exactly the order written: six required links without markers, then
            // category, channel and the five block and tile links, each behind its marker.
            return PageLinks(
                content = PageLink.CREATOR.createFromParcel(parcel),
                self = PageLink.CREATOR.createFromParcel(parcel),
                image = PageLink.CREATOR.createFromParcel(parcel),
                season = PageLink.CREATOR.createFromParcel(parcel),
                theme = PageLink.CREATOR.createFromParcel(parcel),
                adInfo = PageLink.CREATOR.createFromParcel(parcel),
                category = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                channel = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                userSpecific = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                generic = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                streamLink = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                primaryPage = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null,
                secondaryPage = if (parcel.readInt() != 0) PageLink.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * The array comes back with every entry null, at the requested size.
         */
        override fun newArray(size: Int): Array<PageLinks?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PageLinksCreator()
    }
}
