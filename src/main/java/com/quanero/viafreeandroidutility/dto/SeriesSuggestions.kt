/*
 * Models a series suggestion parsed by Gson, exposes derived link, image and channel values, and
 * can be passed as a Parcelable. The parcel layout is title, description, flagged links, flagged
 * image, the flags string list, then a flag, a count and each channel, and createFromParcel reads
 * in exactly that order. The companion also converts suggestions into ProgramObject values for
 * code that works with that type.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SeriesSuggestions(
    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("_links")
    val _links: Links?,

    @SerializedName("image")
    val image: ImageUrl?,

    @SerializedName("flags")
    val flags: List<String>?,

    @SerializedName("channels")
    val channels: List<TagObject>?
) : Parcelable {
    val seriesLinkUrl get() = _links?.series?.href
    val imageUrl get() = image?.href
    /**
     * Falls back to 0 when channels is null or empty or the first channel has no guid.
     */
    val firstChannelId get() = channels?.firstOrNull()?.guid?.toInt() ?: 0

    /**
     * A null flags list counts as not having the flag.
     */
    fun hasChannelBug(): Boolean = flags?.contains("show_thumbnail_channelbug") ?: false

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)

        if (_links != null) {
            parcel.writeInt(1)
            _links.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        // this.flags names the property; the bare name here would be the Int parameter of
        // writeToParcel.
        parcel.writeStringList(this.flags)

        // Written as presence flag, size, then each element, so two channels become 1, 2, tag, tag
        // and a null list a single 0.
        if (channels != null) {
            parcel.writeInt(1)
            parcel.writeInt(channels.size)
            channels.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<SeriesSuggestions> {
        override fun createFromParcel(parcel: Parcel): SeriesSuggestions {
            return SeriesSuggestions(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Links.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ImageUrl.CREATOR.createFromParcel(parcel) else null,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val listOfTags = ArrayList<TagObject>(size)
                    // Counts down from size and reads one TagObject per pass, rebuilding the list
                    // in its written order; a size of 0 yields an empty list, not null.
                    var i = size

                    while (i != 0) {
                        listOfTags.add(parcelableCreator<TagObject>().createFromParcel(parcel))
                        i--
                    }
                    listOfTags
                } else null
            )
        }

        override fun newArray(size: Int): Array<SeriesSuggestions?> {
            return arrayOfNulls(size)
        }

        /**
         * Carries over only title, image (as landscape), flags, channels and links. The
         * output keeps the input's order and size.
         */
        fun mapToProgramObject(
            listOfSeriesSuggestions: List<SeriesSuggestions>
        ): List<ProgramObject> {
            // Presized to the input length since exactly one ProgramObject is added per
            // suggestion.
            val listOfProgramObjects = ArrayList<ProgramObject>(listOfSeriesSuggestions.size)

            listOfSeriesSuggestions.forEach {
                listOfProgramObjects.add(
                    ProgramObject(
                        title = it.title,
                        images = Images(
                            landscape = it.image
                        ),
                        flags = it.flags,
                        channels = it.channels,
                        links = it._links
                    )
                )
            }

            return listOfProgramObjects
        }
    }
}
