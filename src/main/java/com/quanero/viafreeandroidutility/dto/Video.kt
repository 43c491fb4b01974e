/*
 * Groups a video's duration and login-required data, both nullable, and is Parcelable through
 * @Parcelize.
 */
package com.quanero.viafreeandroidutility.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Video(
    @SerializedName("duration")
    val duration: Duration?,
    @SerializedName("loginRequired")
    val loginRequired: LoginRequired?
) : Parcelable
