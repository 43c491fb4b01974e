/*
 * Backs a series page. Setting pageUrl fetches the page's blocks, and chained switchMap calls
 * derive the header, the tabbed season group, the list sections, the ad and the error and loading
 * flags from that one result. Login state is seeded when a header arrives and refreshed by a local
 * broadcast. It drives the favourite lookups and the stream-progress fetches for the season's
 * episodes. Those results are merged into MediatorLiveData, and episode progress and the latest
 * watched episode are derived from them. The receivers registered in init are unregistered in
 * onCleared.
 */
package com.quanero.android.seriespage

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.Transformations.switchMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.quanero.android.QuaneRoApplication2
import com.quanero.android.user.AccountSession
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.isOneOff
import com.quanero.android.util.selectByCondition
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.content.repository.IdentityRepository
import com.quanero.android.resource.EmptyLiveData
import com.quanero.android.resource.Resource
import com.quanero.android.videoplayer.ad.models.Freewheel
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress

import javax.inject.Inject

class SeriesPageViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    protected lateinit var userService: AccountSession

    @Inject
    protected lateinit var contentRepository: ContentRepository

    @Inject
    protected lateinit var identityRepository: IdentityRepository


    /**
     * Drives the favourite toggle: true adds the header's series guid to favourites and false
     * removes it. Only setPlayerVisible writes it, and it stores the negation of its argument.
     */
    private val playerVisible = MutableLiveData<Boolean>()

    val seasonId = MutableLiveData<Long?>()
    val pageUrl = MutableLiveData<String>()
    val favoriteState: MediatorLiveData<Resource<Boolean>> = MediatorLiveData()
    val autoPlay = MutableLiveData<Boolean>()
    val progressState = MediatorLiveData<Resource<MutableMap<String, StreamProgress>>>()
    val selectedFilter = MutableLiveData<String?>()

    private val loginReceiver: BroadcastReceiver
    private val progressReceiver: BroadcastReceiver

    /**
     * Null until a header first arrives or a login broadcast lands.
     */
    private val loginState = MutableLiveData<Boolean>()
    /**
     * Each new pageUrl value starts a fresh fetch, and every page-derived LiveData below
     * recomputes from its Resource.
     */
    private val pageContent = Transformations.switchMap(pageUrl) { contentRepository.fetchPageItems(it) }

    val currentPage: LiveData<BlockObject?>
    val seasonGroup: LiveData<BlockObject?>
    val listItems: LiveData<List<BlockObject>>
    val sectionItems: LiveData<List<BlockObject>?>
    val freewheelAd: LiveData<Resource<Freewheel>>
    val hasError: LiveData<Boolean>
    val isLoading: LiveData<Boolean>
    val episodeProgress: LiveData<List<Pair<ProgramObject, StreamProgress?>>?>
    val latestProgress: LiveData<Pair<StreamProgress?, ProgramObject?>>


    /**
     * Image link of the header block; null until a header has loaded.
     */
    val seriesUrl: String? get() = currentPage.value?.links?.image?.href
    val currentEpisode: ProgramObject? get() = latestProgress.value?.second
    val firstEpisode: ProgramObject?
        get() {
            // Copies the programs of the season's "group-episodes" block into a mutable list,
            // which is empty when the season, the block or its programs are missing.
            val episodes: MutableList<ProgramObject> = ArrayList()
            episodes.addAll(
                seasonGroup.value?.embedded?.blocks?.firstOrNull { it.componentName == "group-episodes" }?.embedded?.getPrograms()
                    ?: emptyList()
            )

            // Sorted ascending by episode number, with null numbers first. The getter returns the
            // first one, the lowest number. Episodes 3, 1, 2 give episode 1.
            if (episodes.size > 1) {
                episodes.sortWith(EpisodeOrderComparator())
            }

            return episodes.firstOrNull()
        }

    init {

        // Fills the lateinit dependencies. The receivers and switchMap lambdas below read them,
        // but only when they fire.
        QuaneRoApplication2.getInstance().component.inject(this)

        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Writes only on a real change, so a repeated broadcast does not re-trigger the
                // favourite and progress switchMaps keyed on loginState.
                if (userService.isLoggedIn != loginState.value)
                    loginState.value = userService.isLoggedIn
            }
        }

        progressReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (userService.isLoggedIn) {
                    // Missing extras fall back to an empty guid, position 0 and duration 1.
                    val guid = intent?.getStringExtra("BROADCAST_KEY_EPISODE_ID") ?: ""
                    val lastPos = intent?.getLongExtra("BROADCAST_KEY_LAST_PLAYED_POS", 0)
                    val duration = intent?.getLongExtra("BROADCAST_KEY_DURATION", 1)
                    val progress = StreamProgress(guid, lastPos, null, duration, System.currentTimeMillis(), null)

                    // Updates the map in place, then reassigns the same value so observers are
                    // notified. If no progress has loaded yet, the put is skipped and null is
                    // emitted again.
                    progressState.value?.data?.put(guid, progress)
                    progressState.value = progressState.value
                }
            }
        }

        // Both receivers stay registered until onCleared.
        LocalBroadcastManager.getInstance(getApplication<Application>()).registerReceiver(
                loginReceiver,
                IntentFilter("broadcast.login.state_changed")
        )
        LocalBroadcastManager.getInstance(getApplication<Application>()).registerReceiver(
                progressReceiver,
                IntentFilter("BROADCAST_PROGRESS_UPDATED")
        )


        currentPage = switchMap(pageContent, HeaderItemFinder)
        // Acts only once a header exists. It then picks the first tabbed "groups" block and sets
        // autoPlay from whether the last program of its last block is a one-off.
        seasonGroup = switchMap(currentPage) { page -> MutableLiveData<BlockObject?>().apply {
            if (page != null) {
                value = pageContent.value?.data?.firstOrNull { it.componentName == "groups" && it.multi?.isTab == true }
                autoPlay.value = value?.embedded?.blocks?.lastOrNull()?.embedded?.getPrograms()?.lastOrNull()?.isOneOff()
            }
        } }
        // Empty list while loading or on error; otherwise the filtered sections.
        listItems = switchMap(pageContent) { resources ->
            val list = ArrayList<BlockObject>()

            if (resources?.status == Resource.Status.SUCCESS) {
                list.addAll(filterSections(resources))
            }
            MutableLiveData<List<BlockObject>>().apply { value = list }
        }
        // The tab group's children come first, then the filtered sections. On a non-success status
        // the lambda returns null, so switchMap detaches from its source and the previous list
        // stays.
        sectionItems = switchMap(pageContent) { resources ->
            var result: MutableLiveData<List<BlockObject>?>? = null

            if (resources?.status == Resource.Status.SUCCESS) {
                val list = ArrayList<BlockObject>()
                val group = resources.data?.firstOrNull { it.componentName == "groups" && it.multi?.isTab == true }
                list.addAll(group?.embedded?.blocks ?: emptyList())

                // Applies the same autoPlay rule as seasonGroup, taken from the tab group's
                // blocks.
                autoPlay.value = (list.lastOrNull()?.embedded?.getPrograms()?.lastOrNull()?.isOneOff())
                list.addAll(filterSections(resources))

                result = MutableLiveData<List<BlockObject>?>().apply { value = list }
            }

            result
        }
        switchMap(pageContent, ThemeItemFinder)

        // Null when the header has no ad link, which leaves freewheelAd without a source.
        freewheelAd = switchMap(currentPage) { page ->
            page?.links?.adInfo?.href?.let { contentRepository.fetchFreewheelAd(it) }
        }
        hasError = switchMap(pageContent, ErrorFlagMapper)
        isLoading = switchMap(pageContent, LoadingFlagMapper)

        // Seeds loginState from the session the first time a header arrives, then mirrors
        // loginState. This is what starts the favourite lookup for a freshly loaded page.
        val state = switchMap(currentPage) {
            if (loginState.value == null)
                loginState.value = userService.isLoggedIn
            loginState
        }
        // Both this and combined query favourite status only when there is a header guid and a
        // logged-in user; otherwise they emit nothing.
        val favorite = switchMap(loginState) { isLoggedIn ->
            if (currentPage.value?.seriesHeader?.guid != null && isLoggedIn == true) {
                contentRepository.isFavourite(currentPage.value?.seriesHeader?.guid ?: "")
            } else {
                EmptyLiveData.empty()
            }
        }
        val combined = switchMap(state) { isLoggedIn ->
            if (currentPage.value?.seriesHeader?.guid != null && isLoggedIn == true) {
                contentRepository.isFavourite(currentPage.value?.seriesHeader?.guid ?: "")
            } else {
                EmptyLiveData.empty()
            }
        }
        // Passes an empty guid when no header has loaded.
        val toggle = switchMap(playerVisible) { visible ->
            if (visible == true) {
                identityRepository.addFavourite(currentPage.value?.seriesHeader?.guid ?: "")
            } else {
                identityRepository.removeFavourite(currentPage.value?.seriesHeader?.guid ?: "")
            }
        }

        // All three sources forward only SUCCESS, turning a null flag into false.
        favoriteState.addSource(favorite, Observer<Resource<Boolean>> {
            if (it?.status == Resource.Status.SUCCESS) {
                favoriteState.value = Resource.success(it.data == true)
            }
        })

        favoriteState.addSource(combined, Observer<Resource<Boolean>> {
            if (it?.status == Resource.Status.SUCCESS) {
                favoriteState.value = Resource.success(it.data == true)
            }
        })

        favoriteState.addSource(toggle, Observer<Resource<Boolean>> {
            if (it?.status == Resource.Status.SUCCESS) {
                favoriteState.value = Resource.success(it.data == true)
                // Only the toggle broadcasts, so listeners hear about user-made favourite changes.
                LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(Intent("BROADCAST_FAVORITES_UPDATED"))
            }
        })

        // Refetches progress for every episode of a newly emitted season. An episode without a
        // guid contributes an empty string.
        val stateProgress = switchMap(seasonGroup) { season ->
            if (!userService.isLoggedIn) {
                EmptyLiveData.empty<Resource<Map<String, StreamProgress>>>()
            } else {
                val guids = ArrayList<String>()
                season?.embedded
                        ?.blocks
                        ?.firstOrNull { it.componentName == "group-episodes" }
                        ?.embedded
                        ?.getPrograms()
                        ?.forEach { guids.add(it.guid ?: "") }

                contentRepository.fetchStreamProgresses(guids)
            }
        }
        // Same fetch, triggered by login changes, so logging in loads progress for the season
        // already shown.
        val progress = switchMap(loginState) { isLoggedIn ->
            if (!isLoggedIn) {
                EmptyLiveData.empty<Resource<Map<String, StreamProgress>>>()
            } else {
                val guids = ArrayList<String>()
                seasonGroup.value?.embedded
                        ?.blocks
                        ?.firstOrNull { it.componentName == "group-episodes" }
                        ?.embedded
                        ?.getPrograms()
                        ?.forEach { guids.add(it.guid ?: "") }

                contentRepository.fetchStreamProgresses(guids)
            }
        }

        progressState.addSource(stateProgress, Observer<Resource<Map<String, StreamProgress>>> {
            // On TV any status publishes, so a loading or failed fetch yields SUCCESS with an
            // empty map.
            if (it?.status == Resource.Status.SUCCESS || DeviceUtils.isTv(application)) {
                progressState.value = Resource.success(it?.data?.toMutableMap() ?: HashMap())
            }
        })

        progressState.addSource(progress, Observer<Resource<Map<String, StreamProgress>>> {
            if (it?.status == Resource.Status.SUCCESS || DeviceUtils.isTv(application)) {
                progressState.value = Resource.success(it?.data?.toMutableMap() ?: HashMap())
            }
        })

        // Pairs each season episode with its progress, or with null when it has no entry.
        episodeProgress = switchMap(progressState) { progress ->
            val result = MutableLiveData<List<Pair<ProgramObject, StreamProgress?>>?>()

            if (progress?.status == Resource.Status.SUCCESS) {

                result.value = seasonGroup.value?.embedded?.blocks?.firstOrNull { it.componentName == "group-episodes" }?.embedded?.getPrograms()?.map {
                    Pair(it, progress.data?.get(it.guid))
                }
            }
            result
        }

        latestProgress = switchMap(progressState) { progress ->
            val result = MutableLiveData<Pair<StreamProgress?, ProgramObject?>>()

            if (progress?.status == Resource.Status.SUCCESS) {

                // Most recently watched entry; entries without a positive timestamp are ignored
                var item: StreamProgress? = null
                for (value in progress.data?.values.orEmpty()) {
                    // The strict comparison keeps the first of equal timestamps. With timestamps
                    // 0, 500 and 300, the 500 entry wins.
                    if ((value.timestamp ?: 0L) > (item?.timestamp ?: 0L)) {
                        item = value
                    }
                }
                if (item != null) {
                    // Null when the watched guid is not in the current season.
                    val content = seasonGroup.value?.embedded?.blocks?.firstOrNull { it.componentName == "group-episodes" }?.embedded?.getPrograms()?.firstOrNull { it.guid == item?.guid }

                    result.apply { value = Pair(item, content) }
                } else {
                    // With no watched entry, the program comes from selectByCondition given the TV
                    // flag, firstEpisode and null.
                    result.apply { value = Pair(null, selectByCondition(DeviceUtils.isTv(application), firstEpisode, null)) }
                }
            }

            result
        }
    }

    fun isUserLoggedIn(): Boolean = userService.isLoggedIn

    /**
     * Returns 0 when the episode has no pairing, no progress or no position.
     */
    fun getEpisodeResumePosition(episode: ProgramObject): Long {
        val stream = episodeProgress.value?.firstOrNull { it.first.guid == episode.guid }?.second
        if (stream != null) {
            return stream.position ?: 0
        }
        return 0
    }

    fun containsEpisode(guid: String?): Boolean {

        if (guid != null) {
            // With autoPlay set, only the season's first episode counts; otherwise any program in
            // "group-episodes" matches.
            if (autoPlay.value == true) {
                return firstEpisode?.guid == guid
            } else {
                return seasonGroup.value?.embedded?.blocks?.firstOrNull { it.componentName == "group-episodes" }?.embedded?.getPrograms()?.firstOrNull { it.guid == guid } != null
            }
        }
        return false
    }

    fun setPlayerVisible(value: Boolean) {
        playerVisible.value = !value
    }

    /**
     * Keeps similar, theme, recommendations-series and editors-choice blocks whole and flattens a
     * non-tab "group" block into its children. Everything else is dropped, including the tabbed
     * "groups" block.
     */
    private fun filterSections(resources: Resource<List<BlockObject>>?): List<BlockObject> {
        val list = ArrayList<BlockObject>()

        resources?.data?.forEach {
            if (it.componentName == "similar"
                    || it.componentName == "theme"
                    || it.componentName == "recommendations-series"
                    || it.componentName == "editors-choice") {
                list.add(it)
            } else if (it.componentName == "group" && it.multi?.isTab != true) {
                list.addAll(it.embedded?.blocks ?: emptyList())
            }
        }

        return list
    }

    /**
     * The new URL replaces "{seasonGuid}" in the header's season link, so id 42 yields ".../42".
     * Setting pageUrl then refetches the whole page.
     */
    fun selectSeason(id: Long) {
        seasonId.value = id
        pageUrl.value = currentPage.value?.links?.season?.href?.replace("{seasonGuid}", "$id")
    }

    override fun onCleared() {
        super.onCleared()

        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(loginReceiver)
        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(progressReceiver)
    }
}
