/*
 * Wraps the nullable customDimensions object one level down to match the JSON nesting, and is
 * Parcelable.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WrappedCustomDimensions(
    @SerializedName("customDimensions")
    val customDimensions: CustomDimensions?
) : Parcelable
