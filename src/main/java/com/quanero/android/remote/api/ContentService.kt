/*
 * Declares Retrofit endpoints for content, stream progress, favourite marks, client-stream
 * sessions and ad info, each taking its full URL from the caller through @Url. Most calls return
 * LiveData of ApiResponse, which needs a call adapter for that type registered on the Retrofit
 * instance; getCallWithAuth returns a plain Call instead. The auth variants send the given token
 * unchanged as the Authorization header.
 */
package com.quanero.android.remote.api

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.quanero.android.common.statistics.clientstream.ClientStreamMetadata
import com.quanero.android.common.statistics.clientstream.ClientStreamSessionResponse
import com.quanero.android.resource.ApiResponse
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ContentAdInfo
import com.quanero.viafreeandroidutility.dto.FavoriteMarksResponse
import com.quanero.viafreeandroidutility.dto.PageContentResponse
import com.quanero.viafreeandroidutility.dto.ProgramObjectListResponse
import com.quanero.viafreeandroidutility.dto.ServerTime
import com.quanero.viafreeandroidutility.dto.StreamProgressResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface ContentService {

    /**
     * Section
     */
    @GET
    fun getSection(@Url url: String): LiveData<ApiResponse<PageContentResponse>>

    /**
     * Returns the body as an untyped Gson JsonObject, for responses that have no fixed DTO.
     */
    @GET
    fun getJson(@Url url: String): LiveData<ApiResponse<JsonObject>>

    /**
     * Content
     */

    @GET
    fun getItem(@Url url:String): LiveData<ApiResponse<ProgramObjectListResponse>>


    /**
     * Stream Progress Mark
     */
    @GET
    fun getInfo(@Url url:String): LiveData<ApiResponse<BlockObject>>

    /**
     * Same URL pattern as getInfo but authorized, and parsed as StreamProgressResponse rather than
     * BlockObject.
     */
    @GET
    fun getInfoWithAuth(@Url url:String, @Header("Authorization") token : String): LiveData<ApiResponse<StreamProgressResponse>>

    /**
     * Starred Marks
     */

    @GET
    fun getFeed(@Url url:String): LiveData<ApiResponse<ServerTime>>

    @GET
    fun getFeedWithAuth(@Url url:String, @Header("Authorization") token : String): LiveData<ApiResponse<FavoriteMarksResponse>>

    /**
     * Client Stream
     */
    @POST
    fun postClientStream(@Url url: String, @Body metadata: ClientStreamMetadata): LiveData<ApiResponse<ClientStreamSessionResponse>>


    /**
     * Content Ad Info
     */
    @GET
    fun getContentAdInfo(@Url url: String): LiveData<ApiResponse<ContentAdInfo>>

    /**
     * The only endpoint returning a Call, so the caller decides whether to execute it
     * synchronously or enqueue it.
     */
    @GET
    fun getCallWithAuth(@Url url: String, @Header("Authorization") token: String): Call<BlockObject>

    @GET
    fun getContentAdInfoWithAuth(@Url url: String, @Header("Authorization") token: String): LiveData<ApiResponse<BlockObject>>
}
