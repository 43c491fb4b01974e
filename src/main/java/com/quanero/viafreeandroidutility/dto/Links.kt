/*
 * Groups a program's links: eight optional ProgramLink entries and an optional list of genre tags,
 * mapped from JSON by Gson and carried as a Parcelable. Each field is written as a 0/1 presence
 * flag followed by its content when present, and the genre list also writes its size before its
 * items. createFromParcel must read the fields in exactly the order writeToParcel writes them.
 * Adding, removing or reordering a property means changing both methods together.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Links(
        @SerializedName("adInfo") val adInfo: ProgramLink?,
        @SerializedName("streamLink") val streamLink: ProgramLink?,
        @SerializedName("clientStream") val clientStream: ProgramLink?,
        @SerializedName("tracking") val tracking: ProgramLink?,
        @SerializedName("play") val play: ProgramLink?,
        @SerializedName("genres") val genres: List<TagObject>?,
        @SerializedName("series") val series: ProgramLink?,
        @SerializedName("self") val self: ProgramLink?,
        @SerializedName("streamProgress") val streamProgress: ProgramLink?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel order is adInfo, streamLink, clientStream, tracking, play, genres, series, self,
     * streamProgress.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        if (adInfo != null) {
            parcel.writeInt(1)
            adInfo.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (streamLink != null) {
            parcel.writeInt(1)
            streamLink.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (clientStream != null) {
            parcel.writeInt(1)
            clientStream.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (tracking != null) {
            parcel.writeInt(1)
            tracking.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (play != null) {
            parcel.writeInt(1)
            play.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        // An empty list still writes flag 1 and size 0, so it comes back as an empty list, not
        // null. Two genres, for example, write 1, then 2, then each tag's data.
        if (genres != null) {
            parcel.writeInt(1)
            parcel.writeInt(genres.size)
            // Items follow one another with no per-item flag, so the reader depends on the size
            // written above.
            for (o in genres) o.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (series != null) {
            parcel.writeInt(1)
            series.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (self != null) {
            parcel.writeInt(1)
            self.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (streamProgress != null) {
            parcel.writeInt(1)
            streamProgress.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Links> = object : Parcelable.Creator<Links> {

            override fun createFromParcel(parcel: Parcel): Links {
                // Link fields use ProgramLink.CREATOR directly, while the genres below get their
                // creator through parcelableCreator.
                val adInfo = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val streamLink = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val clientStream = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val tracking = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val play = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val genres: ArrayList<TagObject>?
                genres = if (parcel.readInt() != 0) {
                    val len = parcel.readInt()
                    val genreList: ArrayList<TagObject> = ArrayList(len)
                    // Runs len times, and a len of 0 skips it. Counting down does not change the
                    // order: items are still read in the order they were written.
                    // parcelableCreator looks up TagObject's CREATOR.
                    for (i in len downTo 1) genreList.add(
                        parcelableCreator<TagObject>().createFromParcel(
                            parcel
                        ) as TagObject
                    )
                    genreList
                } else null
                // These last three fields come after the genre list, so a wrong list size would
                // shift all of them.
                val series = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val self = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                val streamProgress = if (parcel.readInt() != 0) ProgramLink.CREATOR
                    .createFromParcel(parcel) as ProgramLink? else null
                return Links(adInfo, streamLink, clientStream, tracking, play, genres, series, self, streamProgress)
            }

            override fun newArray(i: Int): Array<Links?> {
                return arrayOfNulls(i)
            }
        }
    }
}
