/*
 * Carries three strings mapped from the JSON keys stream, cq and ct. It exposes a device type that
 * may replace ct with one detected on the device.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import app.programs.info.ProgramInfoHolder
import com.google.gson.annotations.SerializedName

data class Gallup(
    @SerializedName(value = "stream") val stream: String = "",
    @SerializedName(value = "cq") val cq: String = "",
    @SerializedName(value = "ct") private val ct: String = ""
): Parcelable {

    // Either the locally detected device type or the value delivered in "ct"
    val deviceType get() = if(ProgramInfoHolder.getInstance().useLocalDeviceType()) {
        // Checked through the ProgramInfoHolder singleton on each read. tv wins over tablet, and
        // any other device yields mobil.
        if(ProgramInfoHolder.getInstance().isTv()) "tv" else if(ProgramInfoHolder.getInstance().isTablet()) "tablet" else "mobil"
    } else {
        ct
    }

    override fun toString(): String {
        return "Gallup(stream='$stream', cq='$cq', ct='$deviceType')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(stream)
        parcel.writeString(cq)
        // The raw ct is parcelled, not deviceType, so the device type is chosen again after
        // unparcelling.
        parcel.writeString(ct)
    }

    companion object CREATOR : Parcelable.Creator<Gallup> {
        override fun createFromParcel(parcel: Parcel): Gallup {
            // Reads in write order. The non-null fields always write non-null strings, so !! holds
            // for parcels from writeToParcel.
            return Gallup(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Gallup?> {
            return arrayOfNulls(size)
        }
    }
}
