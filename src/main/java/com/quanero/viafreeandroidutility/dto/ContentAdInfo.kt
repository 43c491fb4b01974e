/*
 * Holds the ad settings for one piece of content, filled from JSON fields named by the Gson
 * annotations and passed between Android components as a Parcelable. The outer object nests Links
 * (a self href) and Embedded (an ad-blocker flag plus Freewheel ad settings). Each level writes
 * its own fields straight into the same Parcel and reads them back in the same order through its
 * CREATOR. No level writes a length or type marker for its children, so each parcel constructor
 * must read in exactly the order writeToParcel wrote, or every later field comes from the wrong
 * position.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentAdInfo(
    @SerializedName("type") val type: String = "",
    @SerializedName("_links") val links: Links = Links(),
    @SerializedName("_embedded") val embedded: Embedded = Embedded()
) : Parcelable {
    /**
     * Reads type first, then hands the same parcel to Links and then Embedded, mirroring
     * writeToParcel; the !! throws if a null string was stored in that slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Links.createFromParcel(parcel),
        Embedded.createFromParcel(parcel)
    )

    /**
     * Nested objects are written inline with flags 0 rather than through writeParcelable, so no
     * class name or null marker is stored and the reader always expects both to be present.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        links.writeToParcel(dest, 0)
        embedded.writeToParcel(dest, 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Wraps the self link from the JSON _links object; its parcel form is only the Self href
     * string.
     */
    data class Links(
        @SerializedName("self") val self: Self = Self()
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            Self.createFromParcel(parcel)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            self.writeToParcel(dest, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        data class Self(
            @SerializedName("href") val href: String = ""
        ) : Parcelable {
            /**
             * Reads back the single href string; the !! fails if the stored value was null.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(href)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Self> {
                override fun createFromParcel(parcel: Parcel): Self {
                    return Self(parcel)
                }

                override fun newArray(size: Int): Array<Self?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<Links> {
            override fun createFromParcel(parcel: Parcel): Links {
                return Links(parcel)
            }

            override fun newArray(size: Int): Array<Links?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Groups the _embedded JSON object; in a parcel the AdBlockerBlocker int comes first, followed
     * by all Freewheel fields.
     */
    data class Embedded(
        @SerializedName("adBlockerBlocker") val adBlockerBlocker: AdBlockerBlocker = AdBlockerBlocker(),
        @SerializedName("freewheel") val freewheel: Freewheel = Freewheel()
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            AdBlockerBlocker.createFromParcel(parcel),
            Freewheel.createFromParcel(parcel)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            adBlockerBlocker.writeToParcel(dest, 0)
            freewheel.writeToParcel(dest, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        data class AdBlockerBlocker(
            @SerializedName("enabled") val enabled: Boolean = false
        ) : Parcelable {
            /**
             * The flag travels as an int: writeToParcel stores 1 or 0, and any nonzero value reads
             * back as true.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(if (enabled) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<AdBlockerBlocker> {
                override fun createFromParcel(parcel: Parcel): AdBlockerBlocker {
                    return AdBlockerBlocker(parcel)
                }

                override fun newArray(size: Int): Array<AdBlockerBlocker?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The parcel layout is six strings, four boolean ints, a count-prefixed cuepoint list, the
         * live duration int, and a count-prefixed key/value map, in that order.
         */
        data class Freewheel(
            @SerializedName("videoAssetId") val videoAssetId: String = "",
            @SerializedName("serverUrl") val serverUrl: String = "",
            @SerializedName("networkId") val networkId: String = "",
            @SerializedName("siteSectionNetworkId") val siteSectionNetworkId: String = "",
            @SerializedName("siteSectionId") val siteSectionId: String = "",
            @SerializedName("profileId") val profileId: String = "",
            @SerializedName("showPrerolls") val showPrerolls: Boolean = false,
            @SerializedName("showMidrolls") val showMidrolls: Boolean = false,
            @SerializedName("showPostrolls") val showPostrolls: Boolean = false,
            @SerializedName("showOverlays") val showOverlays: Boolean = false,
            @SerializedName("midrollCuepoints") val midrollCuepoints: List<Int> = emptyList(),
            @SerializedName("videoLiveDuration") val videoLiveDuration: Int = 0,
            @SerializedName("adRequestKeyValues") val adRequestKeyValues: Map<String, String> = emptyMap()
        ) : Parcelable {
            /**
             * The suppression covers the cast of the map built from nullable reads to Map<String,
             * String>, a cast that checks no entries.
             */
            @Suppress("UNCHECKED_CAST")
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                mutableListOf<Int>().apply {
                    // The count written by writeToParcel says how many ints follow; for cuepoints
                    // [30, 60] the parcel holds 2, 30, 60, and a count of 0 yields an empty list.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(parcel.readInt())
                    }
                },
                parcel.readInt(),
                mutableMapOf<String?, String?>().apply {
                    // Keys and values alternate after the count, so a map of one entry k to v is
                    // read from 1, k, v; a repeated key would replace the earlier entry.
                    val size = parcel.readInt()
                    repeat(size) {
                        put(parcel.readString(), parcel.readString())
                    }
                } as Map<String, String>
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(videoAssetId)
                dest.writeString(serverUrl)
                dest.writeString(networkId)
                dest.writeString(siteSectionNetworkId)
                dest.writeString(siteSectionId)
                dest.writeString(profileId)
                dest.writeInt(if (showPrerolls) 1 else 0)
                dest.writeInt(if (showMidrolls) 1 else 0)
                dest.writeInt(if (showPostrolls) 1 else 0)
                dest.writeInt(if (showOverlays) 1 else 0)
                // The size goes before the elements so the reader knows where the list ends and
                // videoLiveDuration begins.
                dest.writeInt(midrollCuepoints.size)
                midrollCuepoints.forEach { dest.writeInt(it) }
                dest.writeInt(videoLiveDuration)
                // Each entry is written key then value, matching the alternating reads in the
                // constructor.
                dest.writeInt(adRequestKeyValues.size)
                adRequestKeyValues.forEach { (key, value) ->
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Freewheel> {
                override fun createFromParcel(parcel: Parcel): Freewheel {
                    return Freewheel(parcel)
                }

                override fun newArray(size: Int): Array<Freewheel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<Embedded> {
            override fun createFromParcel(parcel: Parcel): Embedded {
                return Embedded(parcel)
            }

            override fun newArray(size: Int): Array<Embedded?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android finds this CREATOR by name to rebuild the object; it delegates to the parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ContentAdInfo> {
        override fun createFromParcel(parcel: Parcel): ContentAdInfo {
            return ContentAdInfo(parcel)
        }

        override fun newArray(size: Int): Array<ContentAdInfo?> {
            return arrayOfNulls(size)
        }
    }
}
