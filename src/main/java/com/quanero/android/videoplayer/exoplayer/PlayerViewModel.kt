/*
 * Turns one content URL into a chain of LiveData requests for a video player screen. Setting the
 * URL fetches player items; the program from the "player" component then drives the stream URL,
 * push-next, suggestions and live server time, and the stream URL result drives ads, client-stream
 * statistics and stream progress. Each step is a Transformations.switchMap, so a new upstream
 * value replaces the previous inner source, and the public MediatorLiveData fields only forward
 * the final results. Several steps read streamProgramObject.value or linkUrlResult.value directly
 * instead of their own argument, so they rely on those upstream values being set first.
 */
package com.quanero.android.videoplayer.exoplayer

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.common.statistics.clientstream.ClientStreamMetadata
import com.quanero.android.common.statistics.clientstream.ClientStreamSessionResponse
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.resource.EmptyLiveData
import com.quanero.android.resource.Resource
import com.quanero.android.user.AccountSession
import com.quanero.android.videoplayer.ad.models.Freewheel
import com.quanero.viafreeandroidutility.dto.ClientStream
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.PushNext
import com.quanero.viafreeandroidutility.dto.StreamProgress
import com.quanero.viafreeandroidutility.dto.SuggestionsBlock
import app.programs.info.RelativeTimeFormatter
import dk.quanero.android.R
import java.text.SimpleDateFormat
import java.util.Date

class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both are assigned by the component injection in init and are first read inside switchMap
     * lambdas, which run only after a URL is set and observed.
     */
    lateinit var contentRepository: ContentRepository
    lateinit var userService: AccountSession

    /**
     * Private trigger for the whole chain; setPayableContentUrl is its only writer.
     */
    private val payableContentUrl = MutableLiveData<String>()
    val programObject = MediatorLiveData<Resource<ProgramObject>>()
    val linkUrl = MediatorLiveData<Resource<String>>()
    val freewheelAd = MediatorLiveData<Resource<Freewheel>>()
    val clientStreamResult = MediatorLiveData<Resource<ClientStreamSessionResponse>>()
    val pushNext = MediatorLiveData<Resource<PushNext>>()
    val suggestionsBlock = MediatorLiveData<Resource<SuggestionsBlock>>()
    val relatedClips = MediatorLiveData<Resource<List<ProgramObject>>>()
    val streamProgress = MediatorLiveData<Resource<StreamProgress>>()
    val broadcastDate = MediatorLiveData<Resource<Date>>()
    val countdownMillis = MediatorLiveData<Resource<Long>>()
    /**
     * Starts from the application's stored subtitle language and is written back to it in
     * updateAudioLanguage.
     */
    val audioLanguage = MutableLiveData<String>()

    init {
        QuaneRoApplication2.getInstance().component.inject(this)
        audioLanguage.value = QuaneRoApplication2.getInstance().subtitleLanguage

        // TextUtils.isEmpty is true for both null and "", so either value switches to an empty
        // source and stops any fetch in progress.
        val contentResult = Transformations.switchMap(payableContentUrl) { if (!TextUtils.isEmpty(it)) contentRepository.fetchPlayerItems(it) else EmptyLiveData.empty() }

        val streamProgramObject = Transformations.switchMap(contentResult) { result ->
            val program = MutableLiveData<ProgramObject?>()
            if (result.status == Resource.Status.SUCCESS) {
                // Non-success results leave this LiveData without a value, so dependent steps
                // never fire; on success the list must contain a component named "player", while a
                // null program is passed on and treated downstream as having no stream.
                program.value = contentResult.value?.data!!
                        .first { it.componentName == "player" }
                        .embedded?.program
            }
            program
        }

        val linkUrlResult = Transformations.switchMap(streamProgramObject) {
            // A program with no stream link href yields an empty source, which also leaves the ad,
            // client-stream and progress chains idle.
            val url = it?.links?.streamLink?.href
            if(url != null) contentRepository.fetchStreamUrl(url) else EmptyLiveData.empty()
        }

        val pushNextResult = Transformations.switchMap(streamProgramObject) {
            val pushNext = MutableLiveData<Resource<PushNext>>()
            if(streamProgramObject.value != null && it != null) {
                val pushNextFetchResult = streamProgramObject.value!!.embedded?.playerRecommendations?.pushNext
                pushNext.value =
                        if (pushNextFetchResult != null) Resource.success(pushNextFetchResult)
                        else Resource.empty()
            }
            pushNext
        }

        val suggestionsBlockResult = Transformations.switchMap(streamProgramObject) {
            val suggestionsBlock = MutableLiveData<Resource<SuggestionsBlock>>()
            if(streamProgramObject.value != null && it != null) {
                val suggestionsBlockFetchResult = streamProgramObject.value!!.embedded?.playerRecommendations?.suggestionsBlock
                // A block with a null or empty suggestions list is reported as empty rather than
                // success.
                suggestionsBlock.value = if(suggestionsBlockFetchResult != null && suggestionsBlockFetchResult.suggestions?.isNotEmpty() == true) Resource.success(suggestionsBlockFetchResult) else Resource.empty()
            }
            suggestionsBlock
        }

        val relatedClipsResult = Transformations.switchMap(contentResult) { result ->
            val pushNext = MutableLiveData<Resource<List<ProgramObject>>>()
            if (result.status == Resource.Status.SUCCESS) {
                // firstOrNull means a response without a "relatedClips" component gives
                // Resource.empty instead of failing.
                val programs = contentResult.value?.data?.firstOrNull { it.componentName == "relatedClips" }?.embedded?.getPrograms()
                pushNext.value = if (programs != null) Resource.success(programs) else Resource.empty()
            }
            pushNext
        }

        val freeWheelResult = Transformations.switchMap(linkUrlResult) {
            val url = MutableLiveData<Resource<Freewheel>>()
            // Emits only when the stream URL has data and the program carries freewheel info;
            // otherwise the returned LiveData has no value and freewheelAd keeps its previous
            // value.
            if(streamProgramObject.value != null && it?.data != null)
                streamProgramObject.value?.embedded?.adInfo?.embedded?.freewheel?.let { url.value = Resource.success(Freewheel(it)) }
            url
        }

        val clientStream = Transformations.switchMap(linkUrlResult) {
            val url = MutableLiveData<Resource<ClientStream>>()
            // A stream URL result without data is mapped to LOADING, which the session step below
            // turns into an empty source so no statistics are sent.
            if(it?.data!= null) {
                val clientStreamEmbedded = streamProgramObject.value?.embedded?.tracking?.embedded?.clientStream
                url.value =
                        if (QuaneRoApplication2.getInstance().isClientStreamEnabled() && clientStreamEmbedded != null) Resource.success(clientStreamEmbedded) else Resource.empty()
            } else {
                url.value = Resource.loading()
            }
            url
        }

        val clientStreamSessionResponse = Transformations.switchMap(clientStream) { value ->
            if(value?.status == Resource.Status.LOADING) {
                EmptyLiveData.empty()
            } else if (value.data?.data == null) {
                val response = MutableLiveData<Resource<ClientStreamSessionResponse>>()
                response.value = Resource.empty()
                response
            } else {
                // The pair holds metadata first and target URL second, so the repository receives
                // them in reverse order.
                val params = buildClientStreamParams(value, linkUrlResult.value?.data)
                contentRepository.sendStreamStatistics(params.second, params.first)
            }
        }

        // Local function called only once below, so a single progress chain exists; a logged-out
        // user gets an empty source whatever the stream URL is.
        fun streamProgressContent() = Transformations.switchMap(linkUrlResult) {
            val streamProgress = streamProgramObject.value?.links?.streamProgress?.href
            if (!userService.isLoggedIn()) {
                EmptyLiveData.empty()
            } else if (it.data != null && streamProgress != null) {
                contentRepository.fetchContent(streamProgress)
            } else {
                EmptyLiveData.empty()
            }
        }

        val streamProgressResult = Transformations.switchMap(streamProgressContent()) {
            // Only the first progress entry is used; with none, the returned LiveData stays
            // without a value.
            val streamProgressObject = it?.data?.embedded?.streamsProgress?.firstOrNull()
            val res = MutableLiveData<Resource<StreamProgress>>()
            streamProgressObject?.let {
                res.value = Resource.success(it)
            }
            res
        }

        val broadcastDateResult = Transformations.switchMap(streamProgramObject) {
            // Server time is fetched only for live programs; other programs leave broadcastDate
            // and countdownMillis unchanged.
            if (it?.isLive == true) {
                contentRepository.fetchServerTime()
            } else {
                EmptyLiveData.empty()
            }
        }

        val countDownResult = Transformations.switchMap(broadcastDateResult) {
            val result = MutableLiveData<Resource<Long>>()
            it?.data?.let { date ->
                val endTimestamp = (streamProgramObject.value?.broadcast?.endAt?.time ?: 0)
                val millisLeft = endTimestamp - date.time
                result.value = Resource.success(if (millisLeft > 0) millisLeft else 24 * 60 * 60 * 1000L)
            } ?: run {
                result.value = Resource.success(24 * 60 * 60 * 1000L)
            }
            result
        }

        // Read out fetchResults
        programObject.addSource(contentResult) {
            // LOADING is ignored, so programObject only ever holds a success or an error; success
            // re-reads contentResult and requires a non-null program in the "player" component.
            if (it?.status == Resource.Status.SUCCESS) {
                programObject.value = Resource.success(contentResult.value?.data!!
                        .first { it.componentName == "player" }
                        .embedded?.program!!)
            } else if (it?.status == Resource.Status.ERROR) {
                programObject.value = Resource.error(it.errorCode!!, it.errorDetails!!.second, null)
            }
        }

        linkUrl.addSource(linkUrlResult) {
            linkUrl.value = it
        }

        freewheelAd.addSource(freeWheelResult) {
            freewheelAd.value = it
        }

        pushNext.addSource(pushNextResult) {
            pushNext.value = it
        }

        suggestionsBlock.addSource(suggestionsBlockResult) {
            suggestionsBlock.value = it
        }

        relatedClips.addSource(relatedClipsResult) {
            relatedClips.value = it
        }

        clientStreamResult.addSource(clientStreamSessionResponse) {
            clientStreamResult.value = it
        }

        streamProgress.addSource(streamProgressResult) {
            streamProgress.value = it
        }

        broadcastDate.addSource(broadcastDateResult) {
            broadcastDate.value = it
        }

        countdownMillis.addSource(countDownResult){
            countdownMillis.value = it
        }
    }

    /**
     * Every call pushes into the trigger and restarts the chain; null or empty detaches all
     * fetches.
     */
    fun setPayableContentUrl(url: String?) {
        payableContentUrl.value = url
    }

    /**
     * Falls back to "da" when the selection is not an ExoTrackSelection or its format has no
     * language; the result is also stored on the application.
     */
    fun updateAudioLanguage(selection: TrackSelection?) {
        audioLanguage.value = (selection as? ExoTrackSelection)?.selectedFormat?.language ?: "da"
        QuaneRoApplication2.getInstance().subtitleLanguage = audioLanguage.value
    }

    /**
     * Builds the client-stream statistics metadata and the endpoint it is sent to; the timestamp
     * and play action id are recomputed on each call.
     */
    private fun buildClientStreamParams(clientStreamResource: Resource<ClientStream>?, streamUrl: String?): Pair<ClientStreamMetadata, String> {
            val date = Date()
            // The pattern yields 12 digits, which become the suffix of the play action id.
            val formattedDate = SimpleDateFormat("yyMMddHHmmss", RelativeTimeFormatter.LOCALE).format(date)

            val userId = if (userService.isLoggedIn()) userService.user.userId else null

            var sessionHash = ""
            // The hash puts the gid hash code in the upper 32 bits and formats 16 hex digits, so
            // the last 8 are always zero (hash 1 gives 0000000100000000); it stays "" unless the
            // callback runs before the metadata is built below.
            QuaneRoApplication2.getInstance().fetchPushToken { gid ->
                sessionHash =  String.format("%016x", (gid.hashCode()).toLong() shl 32)
            }
            // True for logged-out users, whose userId is null, and for an empty id.
            val isAnonymous = TextUtils.isEmpty(userId)
            val clientVersion = String.format("%s/Android/%s", QuaneRoApplication2.getInstance().getString(R.string.app_name), "4.6.2")
            val mediaGuid = clientStreamResource?.data?.data?.mediaGuid
            // A null mediaGuid is rendered as the text "null" by the string template.
            val playActionId = "$mediaGuid-$formattedDate"
            val playActionIdShortened = playActionId.let {
                // Capped at 32 characters: a 36-character guid plus "-" and 12 digits makes 49, so
                // the timestamp is cut off entirely.
                if (it.length >= 32) {
                    it.substring(0, 32)
                } else {
                    it
                }
            }

            val metadata =
                    ClientStreamMetadata(
                            clientVersion,
                            playActionIdShortened,
                            sessionHash,
                            userId,
                            isAnonymous,
                            streamUrl,
                            clientStreamResource?.data
                    )

            // The endpoint comes from the application's current API environment, not from the
            // stream data.
            val url = QuaneRoApplication2.getInstance().apiEnvironment.clientStreamUrl
            return Pair(metadata, url)
    }
}
