/*
 * Models one program entry read from JSON through Gson names, and adds derived properties that
 * sort it into clip, episode, live, sport clip or flagged, plus shortcuts into nested image, link,
 * tracking and ad data. Instances move between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly that
 * order, so the two must always change together. Each nullable nested object, number or TagObject
 * list is preceded by an int marker, 1 for present and 0 for null. Strings and the flags list rely
 * on Parcel's own null handling.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import app.programs.info.ProgramInfoHolder
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 * programId is the only var, so it can be assigned after construction.
 */
data class ProgramObject(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("guid")
    val guid: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("channelId")
    val channelId: String? = null,

    @SerializedName("numberOfSeasons")
    val numberOfSeasons: Int? = null,

    @SerializedName("combinedTitle")
    val combinedTitle: String? = null,

    @SerializedName("synopsis")
    val synopsis: Synopsis? = null,

    @SerializedName("availability")
    val availability: Availability? = null,

    @SerializedName("broadcast")
    val broadcast: Broadcast? = null,

    @SerializedName("images")
    val images: Images? = null,

    @SerializedName("sportClip")
    val sportClip: SportClipObject? = null,

    @SerializedName("episode")
    val episode: EpisodeObject? = null,

    @SerializedName("series")
    val series: SeriesObject? = null,

    @SerializedName("flags")
    val flags: List<String>? = null,

    @SerializedName("tags")
    val tags: List<TagObject>? = null,

    @SerializedName("channels")
    val channels: List<TagObject>? = null,

    @SerializedName("categories")
    val categories: List<TagObject>? = null,

    @SerializedName("subcategories")
    val subcategories: List<TagObject>? = null,

    @SerializedName("parentalRating")
    val parentalRating: String? = null,

    @SerializedName("video")
    val video: Video? = null,

    @SerializedName("_links")
    val links: Links? = null,

    @SerializedName("_embedded")
    val embedded: Embedded? = null,

    @SerializedName("programId")
    var programId: Long? = null
): Parcelable {

    val isClip: Boolean get() = type == "clip"
    val isEpisode: Boolean get() = type == "episode"
    // Depends only on type and flags, never on broadcast times. Compare isCurrentlyLive, which
    // also checks whether a live item has started.
    val isLive: Boolean get() = (type == "series" && flags?.contains("is_live") == true)|| type == "live"
    // A series flagged is_live is always live. A "live" item is live unless its broadcast has an
    // airAt that ProgramInfoHolder.isInFuture reports as future. For example, a live item with no
    // broadcast or a null airAt gives true, one with a future airAt gives false, and any other
    // type gives false.
    val isCurrentlyLive: Boolean get() {
        if ( type == "series" && flags?.contains("is_live") == true ) return true
        if ( type == "live" ) {
            val b = broadcast ?: return true // assume is live
            val when_ = b.airAt
            // null-safe: if when_ is null, assume live
            if (when_ == null || !ProgramInfoHolder.isInFuture(when_)) return true
        }
        return false
    }
    val isSportClip: Boolean get() = type == "sportClip"
    // A flagged playable program (a series' new_season / new_series flags don't count): its row is drawn as video cards.
    fun isFlagged(): Boolean = type != "series" && !flags.isNullOrEmpty()
    val isQuaneroExclusive: Boolean get() = flags?.contains("is_quanero_exclusive") == true
    val isReserved: Boolean get() = flags?.contains("is_reserved") == true
    val showsChannelBug: Boolean get() = flags?.contains("show_thumbnail_channelbug") == true
    // False when links, play or href is null, or when href is an empty string.
    val hasPlayUrl: Boolean get() = links?.play?.href?.isNotEmpty() == true
    val episodeTitle: String? get() = episode?.seriesTitle
    val sportClipName: String? get() = sportClip?.sportTags?.competition?.name
    val posterUrl: String? get() = images?.playerPoster?.href
    // Reads the same playerPoster image as posterUrl, so both return the same value.
    val bannerUrl: String? get() = images?.playerPoster?.href
    val coverUrl: String? get() = images?.landscape?.href
    val thumbnailUrl: String? get() = images?.seasonImage?.href
    val synopsisText: String? get() = synopsis?.longText
    val combinedTitleAlias: String? get() = combinedTitle
    // Returns "" rather than null when there is no tracking href.
    val linkUrl: String get() = links?.tracking?.href ?: ""
    // Falls back to 0 when any step of the chain is null. The value comes from creditsCuepoint.
    val recommendedCount: Int get() = embedded?.playerRecommendations?.data?.creditsCuepoint ?: 0
    val customDimensions: CustomDimensions? get() =
        embedded?.tracking?.embedded?.wrappedCustomDimensions?.customDimensions
    // Uses !!, so it throws a NullPointerException when video, duration or milliseconds is
    // missing. Call it only when a duration is present. Integer division truncates, so 90,500 ms
    // gives 90.
    val durationSeconds: Int get() {
        val dur = video?.duration?.milliseconds!!
        return (dur / 1000).toInt()
    }
    // Parses guid as a number: "123" gives 123, while null or a non-numeric guid such as "abc"
    // gives -1.
    val guidId: Long get() = guid?.toLongOrNull() ?: -1L
    val gallup: Gallup? get() =
        embedded?.tracking?.embedded?.gallup
    // Looks up one key in the ad request key-value map. It returns null when the key or any link
    // in the embedded chain is absent.
    fun getFreewheelParameter(requestKey: String): String? =
        embedded?.adInfo?.embedded?.freewheel?.adRequestKeyValues?.get(requestKey)
    val availabilityDate: Date? get() = availability?.startDate
    // broadcastDate is the broadcast end, while broadcastStartDate below is the air time.
    val broadcastDate: Date? get() = broadcast?.endAt
    val broadcastStartDate: Date? get() = broadcast?.airAt

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramObject> =
            object : Parcelable.Creator<ProgramObject> {
                override fun createFromParcel(parcel: Parcel): ProgramObject {
                    val type = parcel.readString()
                    val guid = parcel.readString()
                    val title = parcel.readString()
                    val channelId = parcel.readString()
                    // The marker int is read first, and the value follows only when the marker is
                    // nonzero.
                    val numberOfSeasons = if (parcel.readInt() != 0) parcel.readInt() else null
                    val combinedTitle = parcel.readString()
                    // Synopsis and Video are read through parcelize's parcelableCreator, while the
                    // other nested types use their own CREATOR. Either way each reads what that
                    // type's writeToParcel wrote.
                    val synopsis = if (parcel.readInt() != 0) parcelableCreator<Synopsis>().createFromParcel(parcel) else null
                    val availability = if (parcel.readInt() != 0) Availability.CREATOR.createFromParcel(parcel) else null
                    val broadcast = if (parcel.readInt() != 0) Broadcast.CREATOR.createFromParcel(parcel) else null
                    val images = if (parcel.readInt() != 0) Images.CREATOR.createFromParcel(parcel) else null
                    val sportClip = if (parcel.readInt() != 0) SportClipObject.CREATOR.createFromParcel(parcel) else null
                    val episode = if (parcel.readInt() != 0) EpisodeObject.CREATOR.createFromParcel(parcel) else null
                    val series = if (parcel.readInt() != 0) SeriesObject.CREATOR.createFromParcel(parcel) else null
                    // Gives back null when writeStringList was given a null list, so no extra
                    // marker is needed.
                    val flags = parcel.createStringArrayList()
                    // Layout is marker, size, then that many TagObjects, and channels, categories
                    // and subcategories repeat it. An empty list is written as 1, 0 and reads back
                    // as an empty list, not null.
                    val tags = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<TagObject>(size)
                        repeat(size) { list.add(parcelableCreator<TagObject>().createFromParcel(parcel)) }
                        list
                    } else null
                    val channels = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<TagObject>(size)
                        repeat(size) { list.add(parcelableCreator<TagObject>().createFromParcel(parcel)) }
                        list
                    } else null
                    val categories = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<TagObject>(size)
                        repeat(size) { list.add(parcelableCreator<TagObject>().createFromParcel(parcel)) }
                        list
                    } else null
                    val subcategories = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<TagObject>(size)
                        repeat(size) { list.add(parcelableCreator<TagObject>().createFromParcel(parcel)) }
                        list
                    } else null
                    val parentalRating = parcel.readString()
                    val video = if (parcel.readInt() != 0) parcelableCreator<Video>().createFromParcel(parcel) else null
                    val links = if (parcel.readInt() != 0) Links.CREATOR.createFromParcel(parcel) else null
                    val embedded = if (parcel.readInt() != 0) Embedded.CREATOR.createFromParcel(parcel) else null
                    // Read last, matching its place at the end of writeToParcel.
                    val programId = if (parcel.readInt() != 0) parcel.readLong() else null

                    // Arguments are positional, so their order must match the constructor's
                    // parameter order.
                    return ProgramObject(
                        type, guid, title, channelId, numberOfSeasons, combinedTitle,
                        synopsis, availability, broadcast, images, sportClip, episode,
                        series, flags, tags, channels, categories, subcategories,
                        parentalRating, video, links, embedded, programId
                    )
                }

                // Supplies typed arrays for the Parcelable framework; entries start as null.
                override fun newArray(size: Int): Array<ProgramObject?> = arrayOfNulls(size)
            }
    }

    // 0 means no file descriptors are carried in the parcel.
    override fun describeContents(): Int = 0

    // The flags parameter shadows the flags property, which is why the property is written below
    // as this.flags. Nested objects are always written with flags 0, whatever flags the caller
    // passed.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(guid)
        dest.writeString(title)
        dest.writeString(channelId)
        // The 1/0 marker tells createFromParcel whether to read the following int.
        if (numberOfSeasons != null) {
            dest.writeInt(1)
            dest.writeInt(numberOfSeasons)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(combinedTitle)
        if (synopsis != null) {
            dest.writeInt(1)
            synopsis.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (availability != null) {
            dest.writeInt(1)
            availability.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (broadcast != null) {
            dest.writeInt(1)
            broadcast.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (images != null) {
            dest.writeInt(1)
            images.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (sportClip != null) {
            dest.writeInt(1)
            sportClip.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (episode != null) {
            dest.writeInt(1)
            episode.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (series != null) {
            dest.writeInt(1)
            series.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // Written without a marker; writeStringList encodes a null list itself.
        dest.writeStringList(this.flags)
        // Writing the size before the elements lets the reader know how many TagObjects to
        // rebuild.
        if (tags != null) {
            dest.writeInt(1)
            dest.writeInt(tags.size)
            for (tag in tags) {
                tag.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (channels != null) {
            dest.writeInt(1)
            dest.writeInt(channels.size)
            for (channel in channels) {
                channel.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (categories != null) {
            dest.writeInt(1)
            dest.writeInt(categories.size)
            for (category in categories) {
                category.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (subcategories != null) {
            dest.writeInt(1)
            dest.writeInt(subcategories.size)
            for (subcategory in subcategories) {
                subcategory.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(parentalRating)
        if (video != null) {
            dest.writeInt(1)
            video.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (links != null) {
            dest.writeInt(1)
            links.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (embedded != null) {
            dest.writeInt(1)
            embedded.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (programId != null) {
            dest.writeInt(1)
            // The explicit cast is needed because programId is a var, and Kotlin does not
            // smart-cast a mutable property after the null check.
            dest.writeLong(programId as Long)
        } else {
            dest.writeInt(0)
        }
    }
}
