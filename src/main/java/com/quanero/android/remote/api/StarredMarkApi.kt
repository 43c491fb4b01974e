/*
 * Declares authorized Retrofit endpoints for adding and removing a user's starred mark on a media
 * item, returning LiveData of ApiResponse with no response body expected.
 */
package com.quanero.android.remote.api

import androidx.lifecycle.LiveData
import com.quanero.android.resource.ApiResponse
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface StarredMarkApi {
    /**
     * Starred Mark Service
     */

    @PUT("/user-program-marks/quanero/starred/users/{userId}/mediaGuids/{mediaGuid}/{timestamp}")
    fun addStarredMark(@Path("userId") userId : String, @Path("mediaGuid") mediaGuid : String, @Path("timestamp") timestamp : Long, @Header("Authorization") token : String): LiveData<ApiResponse<Void>>

    /**
     * Deletes by user and media item only, with no timestamp, unlike the add path.
     */
    @DELETE("/user-program-marks/quanero/starred/users/{userId}/mediaGuids/{mediaGuid}")
    fun deleteStarredMark(@Path("userId") userId : String, @Path("mediaGuid") mediaGuid : String, @Header("Authorization") token : String): LiveData<ApiResponse<Void>>

    /**
     * Takes the full delete URL from the caller instead of building it from path parts.
     */
    @DELETE
    fun deleteStarredMarkByUrl(@Url url : String, @Header("Authorization") token : String): LiveData<ApiResponse<Void>>
}
