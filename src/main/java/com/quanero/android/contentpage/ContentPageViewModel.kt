/*
 * Turns a requested page URL into a list of content blocks and the extra data for three
 * user-specific blocks. `requestPage` feeds `pageRequest`, whose `switchMap` fetches the page into
 * `sectionsResult`; `sections` recomputes from that and from `loginState`, hiding user blocks when
 * logged out. The continue-watching, favorites and user-specific recommendation blocks are each
 * posted to their own trigger and `switchMap`ped into a content fetch; local broadcasts re-post
 * them once `registerReceivers` has run. Add and remove requests go through their own triggers to
 * `identityRepository`, and injection in `init` must fill the `lateinit` repositories before any
 * chain runs.
 */
package com.quanero.android.contentpage

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.content.repository.IdentityRepository
import com.quanero.android.leanback.recommendation.util.TvUtil
import com.quanero.android.resource.EmptyLiveData
import com.quanero.android.resource.Resource
import com.quanero.android.user.AccountSession
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.RemoteAbTests
import com.quanero.android.util.isUserContent
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.TechNotification

class ContentPageViewModel(application: Application) : AndroidViewModel(application) {

    protected lateinit var repository: ContentRepository
    protected lateinit var userService: AccountSession
    protected lateinit var identityRepository: IdentityRepository
    protected lateinit var gaTracking: EventTracker
    private val configFlags = RemoteAbTests()
    /**
     * Holds the page URL and the forceRefresh flag together, so one emission carries both to
     * `fetchPageItems`.
     */
    private val pageRequest = MutableLiveData<Pair<String, Boolean>>()
    /**
     * Login state last recorded by `requestPage` or the login receiver; each change makes
     * `sections` recompute.
     */
    private val loginState = MutableLiveData<Boolean>()

    /**
     * Both `loginState` and `sectionsResult` feed this; it is null while no page data has loaded.
     */
    val sections = MediatorLiveData<List<BlockObject>>()

    private val sectionsResult: LiveData<Resource<List<BlockObject>>>
    val loadingStatus: LiveData<Resource.Status>

    private val primarySection = MutableLiveData<BlockObject>()
    private val secondarySection = MutableLiveData<BlockObject>()
    private val tertiarySection = MutableLiveData<BlockObject>()
    private val programAddTrigger = MutableLiveData<ProgramObject>()
    private val programRemoveTrigger = MutableLiveData<ProgramObject>()

    val primarySectionContent: LiveData<Resource<BlockObject>>
    val secondarySectionContent: LiveData<Resource<BlockObject>>
    val tertiarySectionContent: LiveData<Resource<BlockObject>>
    val programAddResult: LiveData<Resource<ProgramObject>>
    val programRemoveResult: LiveData<Resource<ProgramObject>>

    /**
     * Read once when the ViewModel is built, so a later flag change has no effect on this
     * instance.
     */
    private val swapEnabled = configFlags.isFeatureBoxWatchedOrderA()

    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the current page has no continue-watching block, null is posted, and
            // `secondarySectionContent` maps that to an empty result.
            loadContinueWatching(findContinueWatchingSection())
        }
    }
    private val favoritesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadFavorites(findFavoritesSection())
        }
    }
    private val recommendationsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadRecommendations(findRecommendationsSection())
        }
    }
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Sets `loginState` first, which recomputes `sections`; the user blocks are reloaded
            // only on login, not on logout.
            loginState.value = userService.isLoggedIn()
            if (userService.isLoggedIn()) {
                loadSectionsByType()
            }
        }
    }

    fun findContinueWatchingSection(): BlockObject? {
        // Each finder returns null when no page has loaded or no block has the name; the first
        // matching block wins.
        val blocks = sectionsResult.value?.data
        return blocks?.firstOrNull { it.componentName == "continueWatching" }
    }

    fun findFavoritesSection(): BlockObject? {
        val blocks = sectionsResult.value?.data
        return blocks?.firstOrNull { it.componentName == "favorites" }
    }

    fun findRecommendationsSection(): BlockObject? {
        val blocks = sectionsResult.value?.data
        return blocks?.firstOrNull { it.componentName == "recommendations-user-specific" }
    }

    // User-specific blocks are hidden when logged out, except continue-watching on non-TV devices
    private fun getVisibleSections(): List<BlockObject>? {
        // Runs on every recompute, before filtering, and can reorder the feature-box program list
        // in place.
        val continueWatchingBlock = findContinueWatchingSection()
        swapFeatureBoxPrograms(continueWatchingBlock)
        val blocks = sectionsResult.value?.data ?: return null
        val refinedBlocks = ArrayList<BlockObject>()
        for (block in blocks) {
            // On TV, a non-empty feature-box program list is published through `TvUtil` each time
            // the sections are recomputed.
            if (DeviceUtils.isTv(getApplication()) && block.componentName == "feature-box") {
                block.embedded?.getPrograms()?.let {
                    if (it.isNotEmpty()) {
                        TvUtil.publishPrograms(getApplication(), block.embedded?.getPrograms())
                    }
                }
            }
            var shouldAdd = true
            // Example: when logged out on a phone, a continueWatching block is kept but favorites
            // is dropped; on TV both are dropped.
            if (block.isUserContent()) {
                if (!userService.isLoggedIn()) {
                    if (DeviceUtils.isTv(getApplication()) ||
                        block.componentName != "continueWatching") {
                        shouldAdd = false
                    }
                }
            }
            if (shouldAdd) {
                refinedBlocks.add(block)
            }
        }
        return refinedBlocks
    }

    private fun loadSectionsByType() {
        // Only the login receiver calls this, so loading a page does not by itself post the three
        // user blocks; block names other than the three are ignored.
        val blocks = sectionsResult.value?.data ?: return
        for (block in blocks) {
            when (block.componentName) {
                "continueWatching" -> loadContinueWatching(block)
                "favorites" -> loadFavorites(block)
                "recommendations-user-specific" -> loadRecommendations(block)
            }
        }
    }

    // Leading feature-box programs whose latest season is already being watched are moved to the end when enabled
    private fun swapFeatureBoxPrograms(continueWatchingBlock: BlockObject?) {
        if (continueWatchingBlock == null) {
            return
        }
        val blocks = sectionsResult.value?.data ?: return
        val featureBoxBlock = blocks.firstOrNull { it.componentName == "feature-box" }
        
        featureBoxBlock?.let { featureBox ->
            val programList = ArrayList<ProgramObject>()
            var match = true
            // The cast lets the loop remove entries from the block's own program list, not from a
            // copy.
            val iterator = (featureBox.embedded?.getPrograms() as MutableList<ProgramObject>?)?.iterator()
            
            // Stops at the first feature-box program with no match, so only a leading run is
            // collected. Example: with A, B, C where A and B match, the loop ends after C, and
            // with swap on the list becomes C, A, B.
            while (iterator != null && iterator.hasNext() && match) {
                val program = iterator.next()
                // Reset for each program; any continue-watching entry can set it back to true.
                match = false
                
                continueWatchingBlock.embedded?.getPrograms()?.forEach { continueWatchingProgram ->
                    val episode = continueWatchingProgram.episode
                    val seriesId = episode?.seriesId
                    
                    // A match needs the episode's series id to equal the program's guid and its
                    // season to equal the series' latest video season.
                    if (seriesId != null && seriesId == program.guid) {
                        continueWatchingProgram.episode?.seasonNumber?.let { seasonNum ->
                            if (seasonNum == program.series?.latestVideo?.seasonNumber) {
                                match = true
                                programList.add(program)

                                if (swapEnabled) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                }
            }
            
            if (swapEnabled) {
                // The tracking event is sent in both branches, even when the collected list is
                // empty.
                gaTracking.trackTemporaryFormatClick(programList, "swap")
                (featureBox.embedded?.getPrograms() as MutableList<ProgramObject>?)?.addAll(programList)
            } else {
                gaTracking.trackTemporaryFormatClick(programList, "no swap")
            }
        }
    }

    private var receiversRegistered = false

    /**
     * Not called from init; receivers stay inactive until this runs, and onCleared unregisters all
     * four. Later calls, from a rebuilt view, register nothing more.
     */
    fun registerReceivers() {
        // The flag is never reset, not even in `onCleared`.
        if (receiversRegistered) return
        receiversRegistered = true
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            progressReceiver, IntentFilter("BROADCAST_PROGRESS_UPDATED")
        )
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            favoritesReceiver, IntentFilter("BROADCAST_FAVORITES_UPDATED")
        )
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            recommendationsReceiver, IntentFilter("BROADCAST_PROGRESS_UPDATED")
        )
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            loginReceiver, IntentFilter("broadcast.login.state_changed")
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters all four receivers, including when `registerReceivers` was never called.
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(progressReceiver)
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(favoritesReceiver)
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(recommendationsReceiver)
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(loginReceiver)
    }

    fun requestPage(url: String, forceRefresh: Boolean = false) {
        // Emits only when the URL differs or the login state changed since the last request; the
        // same URL with forceRefresh true and an unchanged login does nothing.
        if (pageRequest.value?.first != url || 
            userService.isLoggedIn() != loginState.value) {
            // Setting `loginState` before `pageRequest` recomputes `sections` from the old page
            // data before the new fetch starts.
            loginState.value = userService.isLoggedIn()
            pageRequest.value = Pair(url, forceRefresh)
        }
    }

    fun addProgram(program: ProgramObject) {
        // The add runs through the `switchMap` only while `programAddResult` has an active
        // observer.
        programAddTrigger.value = program
    }

    fun removeProgram(program: ProgramObject) {
        programRemoveTrigger.value = program
    }

    private fun loadContinueWatching(block: BlockObject?) {
        // `postValue` lets the broadcast receivers call these; continue watching goes to the
        // secondary trigger, favorites to the primary and recommendations to the tertiary.
        secondarySection.postValue(block)
    }

    private fun loadFavorites(block: BlockObject?) {
        primarySection.postValue(block)
    }

    private fun loadRecommendations(block: BlockObject?) {
        tertiarySection.postValue(block)
    }

    fun fetchContentDetails(contentId: String?, key: String?): LiveData<Resource<TechNotification>> {
        // Goes straight to the repository, with no trigger or caching in this class.
        return repository.fetchTechNotification(contentId, key)
    }

    init {
        val app = QuaneRoApplication2.getInstance()
        // Injection fills the `lateinit` fields that every lambda below and every receiver uses.
        app.getComponent().inject(this)

        sectionsResult = Transformations.switchMap(pageRequest) { pageUrl ->
            repository.fetchPageItems(pageUrl.first, pageUrl.second)
        }
        // Wraps each Resource's status in a new LiveData, so observers see every status change of
        // the page fetch.
        loadingStatus = Transformations.switchMap(sectionsResult) { resource ->
            val data = MutableLiveData<Resource.Status>()
            data.setValue(resource.status)
            data
        }
        
        // Favorites and recommendations are fetched only when logged in, from the user-specific
        // link; otherwise an empty LiveData is returned.
        primarySectionContent = Transformations.switchMap(primarySection) { block ->
            if (block != null && userService.isLoggedIn()) {
                repository.fetchContent(block.links!!.userSpecific!!.href)
            } else {
                EmptyLiveData.empty()
            }
        }
        
        tertiarySectionContent = Transformations.switchMap(tertiarySection) { block ->
            if (block != null && userService.isLoggedIn()) {
                repository.fetchContent(block.links!!.userSpecific!!.href)
            } else {
                EmptyLiveData.empty()
            }
        }
        
        // Continue watching also loads when logged out, from the generic link, which matches the
        // filtering rule that keeps it on phones.
        secondarySectionContent = Transformations.switchMap(secondarySection) { block ->
            if (block == null) {
                EmptyLiveData.empty()
            } else {
                if (!userService.isLoggedIn()) {
                    repository.fetchBlock(block.links!!.generic!!.href)
                } else {
                    repository.fetchContent(block.links!!.userSpecific!!.href)
                }
            }
        }
        
        // Each new program set on the trigger replaces the previous repository call as the
        // observed source.
        programAddResult = Transformations.switchMap(programAddTrigger) { programObject ->
            identityRepository.addProgram(programObject)
        }
        
        programRemoveResult = Transformations.switchMap(programRemoveTrigger) { programObject ->
            identityRepository.removeProgram(programObject)
        }

        // Both sources run the same recompute, so the visible list reflects whichever input
        // changed last.
        sections.addSource(loginState) {
            sections.setValue(getVisibleSections())
        }
        
        sections.addSource(sectionsResult) {
            sections.setValue(getVisibleSections())
        }
    }
}
