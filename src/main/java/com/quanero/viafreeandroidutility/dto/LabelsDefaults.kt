/*
 * Holds ten optional string labels that Gson maps from JSON keys with mms_ and ns_ prefixes. It
 * moves them through a Parcel as ten consecutive strings.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is private, so outside code cannot read the values directly. The generated
 * equals, hashCode and toString still include them.
 */
data class LabelsDefaults(
    @SerializedName("mms_clnr") private val mmsClnr: String?,
    @SerializedName("mms_subsite") private val mmsSubsite: String?,
    @SerializedName("mms_tid") private val mmsTid: String?,
    @SerializedName("mms_auto") private val mmsAuto: String?,
    @SerializedName("ns_site") private val nsSite: String?,
    @SerializedName("ns_st_ep") private val nsStEp: String?,
    @SerializedName("ns_st_it") private val nsStIt: String?,
    @SerializedName("ns_st_pl") private val nsStPl: String?,
    @SerializedName("ns_st_pr") private val nsStPr: String?,
    @SerializedName("ns_st_st") private val nsStSt: String?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written in constructor order with no flags, because writeString encodes null
     * itself. A null mmsTid is read back as null.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(mmsClnr)
        parcel.writeString(mmsSubsite)
        parcel.writeString(mmsTid)
        parcel.writeString(mmsAuto)
        parcel.writeString(nsSite)
        parcel.writeString(nsStEp)
        parcel.writeString(nsStIt)
        parcel.writeString(nsStPl)
        parcel.writeString(nsStPr)
        parcel.writeString(nsStSt)
    }

    companion object CREATOR : Parcelable.Creator<LabelsDefaults> {
        override fun createFromParcel(parcel: Parcel): LabelsDefaults {
            // The named arguments are evaluated top to bottom, so this list must keep the write
            // order. Swapping two lines would silently swap their values.
            return LabelsDefaults(
                mmsClnr = parcel.readString(),
                mmsSubsite = parcel.readString(),
                mmsTid = parcel.readString(),
                mmsAuto = parcel.readString(),
                nsSite = parcel.readString(),
                nsStEp = parcel.readString(),
                nsStIt = parcel.readString(),
                nsStPl = parcel.readString(),
                nsStPr = parcel.readString(),
                nsStSt = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LabelsDefaults?> {
            return arrayOfNulls(size)
        }
    }
}
