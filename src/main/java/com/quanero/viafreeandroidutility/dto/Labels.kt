/*
 * Pairs optional defaults and overrides label sets from JSON. Each set is parcelled inline behind
 * a presence flag and read back in the same order.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Labels(
    @SerializedName("defaults") private val defaults: LabelsDefaults?,
    @SerializedName("overrides") private val overrides: LabelsOverrides?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A 0 flag marks a missing set, and nothing else is written for it.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        if (defaults != null) {
            parcel.writeInt(1)
            defaults.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (overrides != null) {
            parcel.writeInt(1)
            overrides.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Labels> {
        override fun createFromParcel(parcel: Parcel): Labels {
            // defaults comes from LabelsDefaults.createFromParcel, while overrides is read through
            // LabelsOverrides.CREATOR and cast. Both reads expect the nested data to follow the
            // flag directly, with no class name.
            return Labels(
                defaults = if (parcel.readInt() != 0) LabelsDefaults.createFromParcel(parcel)!! else null,
                overrides = if (parcel.readInt() != 0) LabelsOverrides.CREATOR.createFromParcel(parcel) as LabelsOverrides else null,
            )
        }

        override fun newArray(size: Int): Array<Labels?> {
            return arrayOfNulls(size)
        }
    }

}
