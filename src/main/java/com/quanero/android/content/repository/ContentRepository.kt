/*
 * Turns backend content endpoints into observable LiveData<Resource<...>> streams for the UI. Each
 * public method builds an anonymous NetworkBoundResource: createCall issues the request through
 * ContentService, processResponse maps the ApiResponse body into the value observers receive, and
 * asLiveData exposes the result. URLs come either from the caller or from the application's
 * contentUrls map, with placeholders such as {term}, {userId} and {guids} filled in first.
 * Authenticated calls send "MTG-AT " followed by the AccountSession token. Some methods also have
 * side effects beyond their return value: fetchPageItems mutates blocks and saves themes into
 * ThemeStore, and resolveDeepLink writes arguments into Destination values.
 */
package com.quanero.android.content.repository

import android.net.Uri
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.common.statistics.clientstream.ClientStreamMetadata
import com.quanero.android.common.statistics.clientstream.ClientStreamSessionResponse
import com.quanero.android.navigation.Destination
import com.quanero.android.remote.api.ContentService
import com.quanero.android.resource.ApiResponse
import com.quanero.android.resource.AppExecutors
import com.quanero.android.resource.Resource
import com.quanero.android.user.AccountSession
import com.quanero.android.util.Logger2
import com.quanero.android.util.ThemeStore
import com.quanero.android.util.filterPublishingMargins
import com.quanero.android.util.isUserContent
import com.quanero.android.videoplayer.ad.models.Freewheel
import com.quanero.viafreeandroidutility.dto.ContentAdInfo
import com.quanero.viafreeandroidutility.dto.ContentPage
import com.quanero.viafreeandroidutility.dto.ContentStream
import com.quanero.viafreeandroidutility.dto.FavoriteMarksResponse
import com.quanero.viafreeandroidutility.dto.PageContentResponse
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.ProgramObjectListResponse
import com.quanero.viafreeandroidutility.dto.ServerTime
import com.quanero.viafreeandroidutility.dto.StreamProgress
import com.quanero.viafreeandroidutility.dto.StreamProgressResponse
import com.quanero.viafreeandroidutility.dto.TechNotification
import com.quanero.viafreeandroidutility.dto.BlockObject
import java.io.IOException
import java.util.Date
import java.util.HashMap

/**
 * Stateless apart from its three injected collaborators; every request reads the current user and
 * token from userService at the moment the call is created, so a login or logout between calls
 * changes the URLs and headers used.
 */
class ContentRepository(
    private val appExecutors: AppExecutors,
    private val quaneroContentService: ContentService,
    private val userService: AccountSession
) {

    /**
     * The SEARCH_PAGE template must exist in contentUrls or the !! throws before any request is
     * made. Every {term} in the template is replaced by the query exactly as given, e.g.
     * ".../search?q={term}" with "news" becomes ".../search?q=news".
     */
    fun searchPrograms(query: String): LiveData<Resource<List<ProgramObject>>> {
        val urlTemplate = QuaneRoApplication2.getInstance().contentUrls[ContentPage.SEARCH_PAGE.value]!!
            .replace("{term}", query)
        return fetchPrograms(urlTemplate)
    }

    /**
     * Shared by search: a missing body or missing embedded section yields an empty list rather
     * than an error.
     */
    private fun fetchPrograms(url: String): LiveData<Resource<List<ProgramObject>>> {
        return object :
            NetworkBoundResource<List<ProgramObject>, ProgramObjectListResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<ProgramObjectListResponse>> =
                quaneroContentService.getItem(url)

            override fun processResponse(response: ApiResponse<ProgramObjectListResponse>): List<ProgramObject> =
                response.body?.embedded?.getPrograms() ?: listOf()
        }.asLiveData()
    }

    /**
     * The URL is looked up inside createCall, so it is read when the call is created rather than
     * when this method is called; a missing ALL_PROGRAMS_PAGE entry throws there.
     */
    fun fetchAllPrograms(): LiveData<Resource<List<BlockObject>>> {
        return object :
            NetworkBoundResource<List<BlockObject>, PageContentResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<PageContentResponse>> {
                val url = QuaneRoApplication2.getInstance().contentUrls[ContentPage.ALL_PROGRAMS_PAGE.value]!!
                return quaneroContentService.getSection(url)
            }

            override fun processResponse(response: ApiResponse<PageContentResponse>): List<BlockObject> =
                response.body?.embedded?.blocks ?: listOf()
        }.asLiveData()
    }

    /**
     * processResponse requires a non-null body; a response without one throws a
     * NullPointerException at the !!.
     */
    fun fetchBlock(blockUrl: String): LiveData<Resource<BlockObject>> {
        return object : NetworkBoundResource<BlockObject, BlockObject>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<BlockObject>> =
                quaneroContentService.getInfo(blockUrl)

            override fun processResponse(response: ApiResponse<BlockObject>): BlockObject =
                response.body!!
        }.asLiveData()
    }

    fun fetchContent(contentUrl: String): LiveData<Resource<BlockObject>> {
        return object :
            NetworkBoundResource<BlockObject, BlockObject>(
                appExecutors
            ) {
            /**
             * Needs a logged-in user with a non-null userId; otherwise the !! throws while the
             * call is being built. Every {userId} in contentUrl is replaced before the
             * authenticated request.
             */
            override fun createCall(): LiveData<ApiResponse<BlockObject>> {
                val url = contentUrl.replace(
                    "{userId}",
                    userService.user!!.userId!!
                )
                return quaneroContentService.getContentAdInfoWithAuth(
                    url,
                    "MTG-AT " + userService.authToken
                )
            }

            override fun processResponse(response: ApiResponse<BlockObject>): BlockObject {
                return response.body!!

            }
        }.asLiveData()
    }

    /**
     * Fetches raw JSON and maps it to PageContentResponse with Gson in processResponse. A null
     * body makes fromJson return null, so the chain falls back to an empty list.
     */
    fun fetchPlayerItems(playerUrl: String): LiveData<Resource<List<BlockObject>>> {
        return object :
            NetworkBoundResource<List<BlockObject>, JsonObject>(
                appExecutors
            ) {
            override fun createCall(): LiveData<ApiResponse<JsonObject>> =
                quaneroContentService.getJson(playerUrl)

            override fun processResponse(response: ApiResponse<JsonObject>): List<BlockObject> =
                Gson().fromJson(response.body, PageContentResponse::class.java)?.embedded?.blocks
                    ?: listOf()
        }.asLiveData()
    }

    /**
     * applyThemes defaults to false, so callers that omit it never touch ThemeStore.
     * processResponse can block on extra network calls, one per user-specific block.
     */
    fun fetchPageItems(url: String, applyThemes: Boolean = false): LiveData<Resource<List<BlockObject>>> {
        return object : NetworkBoundResource<List<BlockObject>, PageContentResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<PageContentResponse>> =
                quaneroContentService.getSection(url)

            override fun processResponse(response: ApiResponse<PageContentResponse>): List<BlockObject> {
                response.body?.embedded?.blocks?.toMutableList()?.filterPublishingMargins()
                response.body?.embedded?.blocks?.firstOrNull { it.componentName == "groups" && it.multi?.isTab == true }?.embedded?.blocks?.toMutableList()?.filterPublishingMargins()


                // Replace user-specific blocks with the logged-in user's content, fetched synchronously
                if (userService.isLoggedIn()) {
                    // Loops over top-level blocks only. With three blocks of which two satisfy
                    // isUserContent, two extra synchronous requests run here, in list order,
                    // before the list is returned.
                    response.body?.embedded?.blocks?.forEach { block ->
                        if (block.isUserContent()) {
                            // Assumes each user-content block carries links.streamLink; if either
                            // is null, the !! throws and processing of the whole page stops.
                            val url = block.links!!.streamLink!!.href.replace(
                                "{userId}",
                                userService.user!!.userId!!
                            )
                            // This local response shadows the outer ApiResponse inside the loop.
                            // An IOException skips only the current block; the remaining blocks
                            // are still processed.
                            val response = try {
                                quaneroContentService.getCallWithAuth(
                                    url,
                                    "MTG-AT " + userService.authToken
                                ).execute()
                            } catch (e: IOException) {
                                return@forEach
                            }
                            // A non-successful status leaves the block unchanged. On success,
                            // embedded is overwritten even with null, whereas userContent is
                            // replaced only when the response provides one.
                            if (response.isSuccessful) {
                                block.embedded = response.body()?.embedded
                                if (response.body()?.userContent != null) {
                                    block.userContent = response.body()?.userContent
                                }
                            }
                        }
                    }
                }

                // Saves themes in block order, so when a page has several theme blocks, later ones
                // are saved after earlier ones.
                if(applyThemes) {
                    response.body?.embedded?.blocks?.forEach {
                        if (it.componentName == "theme") {
                            it.theme?.let {
                                ThemeStore.saveTheme(it)
                            }
                        }
                    }
                }

                // Returns the same block instances that were mutated above, so user content and
                // themes are already applied for observers.
                return response.body?.embedded?.blocks ?: listOf()
            }
        }.asLiveData()
    }

    /**
     * The TIME URL must be configured, and the body must be present, or the !! operators throw.
     */
    fun fetchServerTime(): LiveData<Resource<Date>> {
        return object : NetworkBoundResource<Date, ServerTime>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<ServerTime>> {
                val url = QuaneRoApplication2.getInstance().contentUrls[ContentPage.TIME.value]
                return quaneroContentService.getFeed(url!!)
            }

            override fun processResponse(response: ApiResponse<ServerTime>): Date =
                response.body!!.time
        }.asLiveData()
    }

    /**
     * Wraps the embedded freewheel section in the Freewheel model; a missing body throws at the
     * !!.
     */
    fun fetchFreewheelAd(url: String): LiveData<Resource<Freewheel>> {
        return object :
            NetworkBoundResource<Freewheel, ContentAdInfo>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<ContentAdInfo>> =
                quaneroContentService.getContentAdInfo(url)

            override fun processResponse(response: ApiResponse<ContentAdInfo>): Freewheel {
                val freewheel = response.body!!.embedded.freewheel
                return Freewheel(freewheel)
            }
        }.asLiveData()
    }

    fun fetchStreamUrl(streamUrl: String): LiveData<Resource<String>> {
        return object : NetworkBoundResource<String, JsonObject>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<JsonObject>> =
                quaneroContentService.getJson(streamUrl)

            /**
             * Prefers streams.hls. Only when that is null does it take the href of the first
             * prioritized stream, which throws if embedded is null or the list is empty.
             */
            override fun processResponse(response: ApiResponse<JsonObject>): String {
                val contentStream = Gson().fromJson(response.body, ContentStream::class.java)
                return contentStream.streams?.hls
                    ?: contentStream.embedded!!.prioritizedStreams[0].links.stream.href
            }
        }.asLiveData()
    }

    /**
     * Posts the client stream metadata and passes the server's session response through unchanged;
     * a response without a body throws at the !!.
     */
    fun sendStreamStatistics(
        streamUrl: String,
        body: ClientStreamMetadata
    ): LiveData<Resource<ClientStreamSessionResponse>> {
        return object : NetworkBoundResource<ClientStreamSessionResponse, ClientStreamSessionResponse>(
            appExecutors
        ) {
            override fun createCall(): LiveData<ApiResponse<ClientStreamSessionResponse>> {
                return quaneroContentService.postClientStream(streamUrl, body)
            }

            override fun processResponse(response: ApiResponse<ClientStreamSessionResponse>): ClientStreamSessionResponse {
                return response.body!!
            }
        }.asLiveData()
    }

    /**
     * With no streamProgress template the URL becomes the empty string, and with no user the
     * {userId} slot is filled with an empty string; the request is still issued in both cases.
     */
    fun fetchStreamProgress(id: String): LiveData<Resource<Long>> {
        return object : NetworkBoundResource<Long, StreamProgressResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<StreamProgressResponse>> {
                val url =
                    QuaneRoApplication2.getInstance().contentUrls["streamProgress"]
                        ?.replace("{userId}", userService.user?.userId ?: "")
                        ?.replace("{guids}", id) ?: ""
                return quaneroContentService.getInfoWithAuth(
                    url,
                    "MTG-AT " + userService.authToken
                )
            }

            /**
             * Only the first progress entry is used; an empty or missing list yields position 0.
             */
            override fun processResponse(response: ApiResponse<StreamProgressResponse>): Long =
                response.body?.embedded?.streamsProgress?.firstOrNull()?.position ?: 0
        }.asLiveData()
    }

    /**
     * Batches all ids into one request: ["a","b","c"] fills {guids} with "a,b,c".
     */
    fun fetchStreamProgresses(videoIds: List<String>): LiveData<Resource<Map<String, StreamProgress>>> {
        return object :
            NetworkBoundResource<Map<String, StreamProgress>, StreamProgressResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<StreamProgressResponse>> {
                val url =
                    QuaneRoApplication2.getInstance().contentUrls["streamProgress"]
                        ?.replace("{userId}", userService.user?.userId ?: "")
                        ?.replace("{guids}", videoIds.joinToString(",")) ?: ""
                return quaneroContentService.getInfoWithAuth(
                    url,
                    "MTG-AT " + userService.authToken
                )
            }

            /**
             * Keyed by guid; entries without a guid share the "" key, and when guids repeat, the
             * later entry replaces the earlier one. Ids with no progress are simply absent from
             * the map.
             */
            override fun processResponse(response: ApiResponse<StreamProgressResponse>): Map<String, StreamProgress> {
                val progresses = HashMap<String, StreamProgress>()
                response.body?.embedded?.streamsProgress?.forEach {
                    progresses[it.guid ?: ""] = it
                }
                return progresses
            }

        }.asLiveData()
    }

    /**
     * Downloads the user's whole favourites list and checks it for seriesId on the client.
     */
    fun isFavourite(seriesId: String): LiveData<Resource<Boolean>> {
        return object : NetworkBoundResource<Boolean, FavoriteMarksResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<FavoriteMarksResponse>> {
                val favoritesUrl = QuaneRoApplication2.getInstance().contentUrls["favourites"]?.replace(
                    "{userId}",
                    userService.user?.userId ?: ""
                ) ?: ""
                return quaneroContentService.getFeedWithAuth(
                    favoritesUrl,
                    "MTG-AT " + userService.authToken
                )
            }

            /**
             * True only if some favourite program's guid equals seriesId; a missing body or list
             * gives false.
             */
            override fun processResponse(response: ApiResponse<FavoriteMarksResponse>) =
                response.body?.embedded?.programs?.any { it.guid == seriesId } ?: false

        }.asLiveData()
    }

    fun fetchTechNotification(sectionName: String?, programGuid: String?): LiveData<Resource<TechNotification>> {
        return object :
            NetworkBoundResource<TechNotification, JsonObject>(
                appExecutors
            ) {
            override fun createCall(): LiveData<ApiResponse<JsonObject>> {
                // The URL is built by apiEnvironment from the two possibly-null arguments; how
                // nulls are handled depends on getTechNotifierUrl.
                val url = QuaneRoApplication2.getInstance().apiEnvironment.getTechNotifierUrl(
                    sectionName,
                    programGuid
                )
                return quaneroContentService.getJson(url)
            }

            override fun processResponse(response: ApiResponse<JsonObject>): TechNotification {
                // Maps the raw JSON directly to TechNotification; a null body makes fromJson
                // return null.
                return Gson().fromJson(response.body, TechNotification::class.java)
            }
        }.asLiveData()
    }

    fun resolveDeepLink(pathUri: Uri): LiveData<Resource<Destination>> {
        return object : NetworkBoundResource<Destination, PageContentResponse>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<PageContentResponse>> {
                // Replaces "/{pathToResolve}" including its leading slash with the URI path, which
                // begins with its own slash: ".../resolve/{pathToResolve}" and "/series/x" give
                // ".../resolve/series/x". A null path removes the segment entirely.
                val url = QuaneRoApplication2.getInstance().contentUrls[ContentPage.PATH_RESOLVER.value]!!.replace("/{pathToResolve}", pathUri.path ?: "")
                return  quaneroContentService.getSection(url)
            }

            override fun processResponse(response: ApiResponse<PageContentResponse>): Destination {

                // href is the resolved page's self link, or null when any part of body.links.self
                // is missing; every typed branch below requires it to be non-empty.
                val href = if (response.body != null && response.body?.links != null && response.body?.links?.self != null) {
                    response.body?.links?.self!!.href
                } else {
                    null
                }

                val type = response.body?.type

                // Branches are checked in order, and every typed branch also requires a non-empty
                // href. Arguments are written into the Destination's own value rather than into a
                // new object, so they remain there after this call.
                return when {
                    type == "series" && !href.isNullOrEmpty() -> {
                        Destination.SERIES.value.putString("bundle_link_key", href)
                        Destination.SERIES
                    }
                    type == "theme" && !href.isNullOrEmpty() -> {
                        Destination.THEME.value.putString("bundle_link_key", href)
                        Destination.THEME
                    }
                    type == "player" && !href.isNullOrEmpty() -> {
                        Destination.PLAYER.value.putString("bundle_link_key", href)

                        // Requires embedded and blocks to be present or the !! throws. A missing
                        // program is logged, yet null is still stored under bundle_program_key and
                        // PLAYER is still returned.
                        val extractedProgram = response.body!!.embedded!!.blocks!!.firstOrNull()?.embedded?.program
                        if (extractedProgram == null) {
                            val exception = Exception("Unable to extract the programObject for deepLink: $pathUri, from the resolved url: $href")
                            Logger2.logException("DeepLink Error", exception)
                        }
                        Destination.PLAYER.value.putParcelable("bundle_program_key", extractedProgram)
                        return Destination.PLAYER
                    }
                    type == "category" && !href.isNullOrEmpty() -> {
                        // Takes the category from the first block; if there is none, category_name
                        // is stored as null.
                        val extractedCategory = response.body!!.embedded!!.blocks!!.firstOrNull()?.category
                        Destination.CATEGORY.value.putString("category_name", extractedCategory?.name)
                        Destination.CATEGORY.value.putString("bundle_link_key", href)
                        return Destination.CATEGORY
                    }
                    type == "channel" && !href.isNullOrEmpty() -> {
                        // As with category, the name comes from the first block and is stored as
                        // null when that block or its channel is missing.
                        val extractedChannel = response.body!!.embedded!!.blocks!!.firstOrNull()?.channel
                        Destination.CHANNEL.value.putString("channel_name", extractedChannel?.name)
                        Destination.CHANNEL.value.putString("bundle_link_key", href)
                        Destination.CHANNEL
                    }
                    // Returns SPORT without writing any arguments, even though href was checked.
                    type == "sport" && !href.isNullOrEmpty() -> {
                        Destination.SPORT
                    }
                    else -> {
                        // Reached for unknown types and for any type whose href is missing or
                        // empty.
                        Destination.UNRESOLVED
                    }
                }
            }

        }.asLiveData()
    }
}
