/*
 * Loads the all-programs data once from the injected repository and derives every public stream
 * from that one resource: load status, category and channel filter lists, and the filtered program
 * list. The program list is a MediatorLiveData with three sources: the resource, the selected
 * category and the selected channel. Each source recomputes through filterPrograms, which reads
 * the current value of all three, so any change refilters the whole list. The category and channel
 * lists are only emitted when the load succeeds.
 */
package com.quanero.android.allprograms.filter

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.resource.EmptyLiveData
import com.quanero.android.resource.Resource
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import javax.inject.Inject

class AllProgramsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject lateinit var repository: ContentRepository

    /**
     * Wraps each resource's status in a new MutableLiveData, so that switchMap re-emits the status
     * on every emission of the resource, loading and errors included.
     */
    private object StatusMapper : Function<Resource<List<BlockObject>>, LiveData<Resource.Status>> {
        override fun apply(allProgramsResource: Resource<List<BlockObject>>): LiveData<Resource.Status> {
            val statusLiveData = MutableLiveData<Resource.Status>()
            statusLiveData.value = allProgramsResource.status()
            return statusLiveData
        }
    }

    val status: LiveData<Resource.Status>
    private val statusSource: LiveData<Resource<List<BlockObject>>>

    // Selected Programs

    private object ProgramListWrapper : Function<List<ProgramObject>, LiveData<List<ProgramObject>>> {
        // The input is nullable because allProgramsData is set to null when the all-programs block
        // has no programs. That null is passed on to programs unchanged.
        override fun apply(allPrograms: List<ProgramObject>?): LiveData<List<ProgramObject>> {
            val allProgramsLiveData = MutableLiveData<List<ProgramObject>>()
            allProgramsLiveData.value = allPrograms
            return allProgramsLiveData
        }
    }

    private val allProgramsData = MediatorLiveData<List<ProgramObject>>()
    val programs: LiveData<List<ProgramObject>>

    // Categories

    private object CategoryMapper : Function<Resource<List<BlockObject>>, LiveData<List<FilterItem>>> {
        override fun apply(allProgramsResource: Resource<List<BlockObject>>): LiveData<List<FilterItem>> {
            if (allProgramsResource.status() == Resource.Status.SUCCESS) {
                val allCategoriesLiveData = MutableLiveData<List<FilterItem>>()
                // Uses the first block whose componentName is "all-programs". A missing block,
                // allPrograms or categories gives an empty list rather than null.
                val categories = allProgramsResource.data()
                        ?.firstOrNull { it.componentName == "all-programs" }
                        ?.allPrograms?.categories ?: emptyList()
                val items = categories.map { category ->
                    FilterItem(category.guid?.toLong() ?: 0, category.name)
                }
                allCategoriesLiveData.value = items
                return allCategoriesLiveData
            }
            // Any status other than SUCCESS switches categories to EmptyLiveData.empty() instead
            // of a built list.
            return EmptyLiveData.empty()
        }
    }

    private val selectedCategoryData = MutableLiveData<FilterItem>()
    /**
     * This is null until setSelectedCategory is first called.
     */
    val selectedCategory: FilterItem?
        get() = selectedCategoryData.value
    val categories: LiveData<List<FilterItem>>

    // Channels

    private object ChannelMapper : Function<Resource<List<BlockObject>>, LiveData<List<FilterItem>>> {
        // Mirrors CategoryMapper but reads the channels of the same "all-programs" block.
        override fun apply(allProgramsResource: Resource<List<BlockObject>>): LiveData<List<FilterItem>> {
            if (allProgramsResource.status() == Resource.Status.SUCCESS) {
                val allChannelsLiveData = MutableLiveData<List<FilterItem>>()
                val channels = allProgramsResource.data()
                        ?.firstOrNull { it.componentName == "all-programs" }
                        ?.allPrograms?.channels ?: emptyList()
                val items = channels.map { channel ->
                    FilterItem(channel.guid?.toLong() ?: 0, channel.name)
                }
                allChannelsLiveData.value = items
                return allChannelsLiveData
            }
            return EmptyLiveData.empty()
        }
    }

    private val selectedChannelData = MutableLiveData<FilterItem>()
    val selectedChannel: FilterItem?
        get() = selectedChannelData.value
    val channels: LiveData<List<FilterItem>>


    /**
     * Takes no parameters and reads statusSource's latest value, so the same call works from any
     * of the three mediator sources.
     */
    private fun filterPrograms(): List<ProgramObject> {
        val unfilteredPrograms = statusSource.value?.data()
                ?.firstOrNull { it.componentName == "all-programs" }
                ?.embedded?.getPrograms()

        // With nothing selected, it returns a copy of the whole list, or an empty list if there is
        // none.
        if (selectedCategoryData.value == null && selectedChannelData.value == null) {
            return unfilteredPrograms?.toList() ?: emptyList()
        }

        if (unfilteredPrograms == null) {
            return emptyList()
        }

        val selectedChannel = selectedChannelData.value
        val selectedCategory = selectedCategoryData.value

        // An id of -1 selects everything
        val filteredPrograms = unfilteredPrograms.filter {
            val channelMatch = selectedChannel == null
                    || selectedChannel.id == -1L
                    || it.channels?.any { it.guid == selectedChannel.id.toString() } == true
            val categoryMatch = selectedCategory == null
                    || selectedCategory.id == -1L
                    || it.categories?.any { it.guid == selectedCategory.id.toString() } == true
            // Both filters must pass. For example, channel -1 with category 3 keeps every program
            // that has category "3".
            channelMatch && categoryMatch
        }

        return filteredPrograms

    }

    fun setSelectedCategory(selectedCategory: FilterItem) {
        selectedCategoryData.value = selectedCategory
    }

    fun setSelectedChannel(selectedChannel: FilterItem) {
        selectedChannelData.value = selectedChannel
    }

    init {
        val component = QuaneRoApplication2.getInstance().component
        component.inject(this)

        statusSource = repository.fetchAllPrograms()
        status = Transformations.switchMap(statusSource, StatusMapper)
        categories = Transformations.switchMap(statusSource, CategoryMapper)
        channels = Transformations.switchMap(statusSource, ChannelMapper)

        // Only successful loads replace the list, and they apply the current selection.
        allProgramsData.addSource<Resource<List<BlockObject>>>(statusSource) { allProgramsResource ->
            if (allProgramsResource?.status() == Resource.Status.SUCCESS) {
                val allPrograms = allProgramsResource.data()
                        ?.firstOrNull { it.componentName == "all-programs" }
                        ?.embedded?.getPrograms()
                // The filter runs only when the block has programs. Otherwise null is emitted.
                allProgramsData.setValue(if (allPrograms == null) null else filterPrograms())
            }
        }

        // A selection change refilters even before a successful load. With a selection but no data
        // yet, it emits an empty list.
        allProgramsData.addSource(selectedCategoryData) { _ ->
            allProgramsData.value = filterPrograms()
        }

        allProgramsData.addSource(selectedChannelData) { _ ->
            allProgramsData.value = filterPrograms()
        }

        // Wraps each list in a new LiveData, so programs emits whatever allProgramsData emits,
        // null included.
        programs = Transformations.switchMap(allProgramsData, ProgramListWrapper)
    }
}
