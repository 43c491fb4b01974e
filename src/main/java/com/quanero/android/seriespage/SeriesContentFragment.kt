/*
 * Shows a series page's episodes under a row of tabs, with one tab for each block in the season
 * group held by SeriesPageViewModel. The fragment shares that view model with its activity. It
 * reads currentPage for the slug and id, seasonGroup to build the tabs and progressState for watch
 * progress, and it writes selectedFilter whenever a tab is chosen. Every tab choice goes through
 * updateEpisodes, which switches the RecyclerView between a linear episode list and a grid for
 * grouped blocks. The chosen title is also returned as the activity result, and a show-all screen
 * can send back a title that reselects a tab here.
 */
package com.quanero.android.seriespage

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.common.custom_views.CustomFontTextView
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.VideoNavigator
import com.quanero.android.util.getAgeLimit
import com.quanero.android.util.getLoginUpsellImageUrl
import com.quanero.android.util.getLoginUpsellText
import com.quanero.android.util.isLoginRequired
import com.quanero.android.util.selectByCondition
import com.quanero.android.resource.Resource
import com.quanero.android.episodepage.EpisodeActivity
import com.quanero.android.formatpage.EpisodeListActivity
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress
import dk.quanero.android.R

/**
 * Both EpisodeAdapter and ContestantAdapter are given this fragment as their click listener, so
 * clicks from the list and the grid both reach onEpisodeClicked and onImageUrlResolved.
 */
class SeriesContentFragment : BaseFragment(), EpisodeAdapter.EpisodeClickListener {

    @BindView(R.id.episode_list_recyclerview)
    protected lateinit var recyclerView: RecyclerView
    @BindView(R.id.episode_list_show_all)
    protected lateinit var showAllView: View
    @BindView(R.id.episodes_container)
    protected lateinit var container: View
    @BindView(R.id.format_clip_tabs_spacer)
    protected lateinit var episodeDivider: View
    @BindView(R.id.format_clip_tabs)
    protected lateinit var tabsLayout: TabLayout

    /**
     * Keyed by tab title. Blocks without a title all share the key "", and a later block with a
     * duplicate title overwrites the earlier one even though both still get a tab.
     */
    private val tabMap: HashMap<String, BlockObject> = hashMapOf()
    private lateinit var viewModel: SeriesPageViewModel
    private lateinit var episodeAdapter: EpisodeAdapter
    /**
     * Built lazily on the first grouped block and then reused for later grouped blocks.
     */
    private var gridAdapter: ContestantAdapter? = null
    private var cache: HashMap<Any, Any?>? = null

    /**
     * Filled from currentPage's series header and null until currentPage emits.
     */
    private var seriesSlug: String? = null

    private var seriesId: Long? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so selectedFilter and the page data outlive this fragment's view
        // and are shared with anything else that gets the model from the same activity.
        viewModel = ViewModelProviders.of(activity!!).get(SeriesPageViewModel::class.java)

        val showAll = arguments?.getBoolean(ARGUMENTS_SHOW_ALL, false) ?: false
        episodeAdapter = EpisodeAdapter(showAll, this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = episodeAdapter

        viewModel.currentPage.observe(viewLifecycleOwner, Observer<BlockObject?> { block ->
            seriesSlug = block?.seriesHeader?.guid
            seriesId = block?.seriesHeader?.seasonId
        })

        // A filter already held in the view model wins over the argument, and an empty
        // pre-selected title is ignored.
        if (viewModel.selectedFilter.value == null) {
            val preSelectedTab = arguments?.getString(ARGUMENTS_PRE_SELECTED_TAB)
            preSelectedTab?.let {
                if (it.isNotEmpty()) {
                    viewModel.selectedFilter.value = arguments?.getString(ARGUMENTS_PRE_SELECTED_TAB)
                }
            }
        }


        // Rebuilds the tabs from each seasonGroup emission, unless the check below finds nothing
        // changed.
        viewModel.seasonGroup.observe(viewLifecycleOwner, Observer<BlockObject?> { result ->
            val newMap = HashMap<String, BlockObject>()
            val tabs = ArrayList<TabLayout.Tab>()
            result?.embedded?.blocks?.forEachIndexed { _, blockObject ->
                val tabTitle = blockObject.mediaFeed?.title ?: ""
                newMap.put(tabTitle, blockObject)
                val tabItem = tabsLayout.newTab()
                tabItem.text = tabTitle
                tabs.add(tabItem)
            }
            if (newMap.isNotEmpty()) {
                val newTabs = newMap.keys
                val existingTabs = tabMap.keys
                // Example: old tabs {A, B} and new tabs {A, B, C} pass containsAll, but C has no
                // old entry, so its old guid is null. If C's first program has a guid, the check
                // fails and the tabs are rebuilt.
                if (tabMap.isNotEmpty() && newTabs.containsAll(existingTabs)) {
                    // When every old title is still present and each tab's first program guid is
                    // unchanged, the emission is dropped and the current tabs and selection stay
                    // as they are.
                    if (newMap.keys.all { tabTitle ->
                            val newFirstProgram = newMap[tabTitle]?.embedded?.getPrograms()?.firstOrNull()?.guid
                            val oldFirstProgram = tabMap[tabTitle]?.embedded?.getPrograms()?.firstOrNull()?.guid
                            newFirstProgram == oldFirstProgram
                        }) {
                        return@Observer
                    }
                }
            }
            // Removing the listener before removeAllTabs means the teardown and rebuild never call
            // onTabSelected, so selectedFilter and the activity result are left untouched.
            tabsLayout.clearOnTabSelectedListeners()
            tabMap.clear()
            tabsLayout.removeAllTabs()

            tabMap.putAll(newMap)
            var selectIndex = 0
            (if (tabs.size <= 0) null else tabs)?.forEachIndexed { index, tabItem ->
                tabsLayout.addTab(tabItem)
                // This picks the tab whose title equals the stored filter, or the first tab when
                // no filter is set or no tab has its title.
                if ((viewModel.selectedFilter.value != null && tabItem.text == viewModel.selectedFilter.value)
                        || (viewModel.selectedFilter.value == null || viewModel.selectedFilter.value !in newMap.keys) && index == 0) {
                    // Example: with the filter "B" and tabs A, B, tab A is skipped because the
                    // filter exists among the keys, and B at index 1 is chosen. With the filter
                    // "Z", tab A at index 0 is chosen.
                    selectIndex = tabItem.position
                    updateEpisodes(tabMap[tabItem.text])
                }
            } ?: run { updateEpisodes(null) }

            // Selecting explicitly after all tabs are added marks the chosen tab, which may differ
            // from the first tab that addTab selects on its own.
            val selectedTab = tabsLayout.getTabAt(selectIndex)
            selectedTab?.select()
            // Runs after the tabs exist, because it restyles their views.
            refreshTabTypeface()
            // The listener is attached only after the tabs are rebuilt and selected, so addTab and
            // select above never fire onTabSelected.
            tabsLayout.addOnTabSelectedListener(tabSelectionListener)
        }
        )

        // Only SUCCESS results reach the adapter, and null data is passed as an empty map.
        viewModel.progressState.observe(viewLifecycleOwner, Observer<Resource<MutableMap<String, StreamProgress>>> { resource ->
            if (resource?.status == Resource.Status.SUCCESS) {
                episodeAdapter.setStreamProgress(resource.data ?: emptyMap())
            }
        })
    }

    /**
     * Assumes the TabLayout's first child is the tab strip and that every child of the strip is a
     * ViewGroup. Each TextView found inside a tab gets the bold typeface with all caps turned off.
     */
    private fun refreshTabTypeface() {
        val strip = tabsLayout.getChildAt(0) as ViewGroup
        for (j in 0 until strip.childCount) {
            val tabView = strip.getChildAt(j) as ViewGroup
            for (i in 0 until tabView.childCount) {
                val tabViewChild = tabView.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = CustomFontTextView.getBoldTypeface(tabsLayout.context)
                    tabViewChild.isAllCaps = false
                }
            }
        }
    }

    /**
     * Asks whichever adapter is currently attached. If the grid is attached but gridAdapter is
     * null, the answer is false.
     */
    private fun isShowAllVisible(): Boolean {
        val currentAdapter = recyclerView.adapter
        return if (currentAdapter == episodeAdapter) {
            episodeAdapter.isShowingAll
        } else {
            gridAdapter?.isShowingAll ?: false
        }
    }

    fun updateEpisodes(currentBlock: BlockObject?) {
        recyclerView.adapter = episodeAdapter
        // A null block takes the list branch, which passes null programs to the episode adapter.
        if (currentBlock?.componentName == "group-1" || currentBlock?.componentName == "group-2") {
            // Grouped blocks are shown as a grid
            if (gridAdapter == null) {
                val size = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(size)
                // The screen width in pixels and the same show-all argument as the list adapter
                // are handed to the grid adapter once, when it is created.
                gridAdapter = ContestantAdapter(context!!, size.widthPixels, arguments?.getBoolean(ARGUMENTS_SHOW_ALL, false)
                        ?: false, this)
            }
            // Tablets get two columns, other devices one.
            val spanCount = if (DeviceUtils.isTablet(context!!.applicationContext)) 2 else 1
            recyclerView.layoutManager = GridLayoutManager(context, spanCount)
            gridAdapter!!.setItems(currentBlock.embedded?.getPrograms() ?: emptyList())
            recyclerView.adapter = gridAdapter
        } else {
            // Use recyclerView for episode list content
            episodeAdapter.setEpisodes(currentBlock?.embedded?.getPrograms(), seriesSlug)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = episodeAdapter
        }
        episodeDivider.visibility = selectByCondition(currentBlock != null, View.VISIBLE, View.GONE)
        showAllView.visibility = selectByCondition(isShowAllVisible(), View.GONE, View.VISIBLE)
        // The listener is replaced on every call. It gathers every tab title plus the selected one
        // and starts EpisodeListActivity, passing -1 when seriesId is unknown and an empty URL
        // when pageUrl is null.
        showAllView.setOnClickListener {
            val optionsList = ArrayList<String>()
            for (tabIndex in 0 until tabsLayout.tabCount) {
                optionsList.add(tabsLayout.getTabAt(tabIndex)?.text.toString())
            }
            startActivityForResult(
                    Intent(EpisodeListActivity.createIntent(
                            this.context!!,
                            viewModel.pageUrl.value ?: "",
                            seriesId ?: -1L,
                            tabsLayout.getTabAt(tabsLayout.selectedTabPosition)?.text.toString(),
                            optionsList
                    )),
                    RESULT_TAB_SELECTION
            )
        }
    }

    /**
     * Attached only at the end of each tab rebuild. Reselect and unselect events are ignored.
     */
    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A title missing from tabMap gives a null block, which shows an empty list.
            updateEpisodes(tabMap[tab?.text])
            val text = tab?.text?.toString()
            viewModel.selectedFilter.value = text
            val resultIntent = Intent()
            resultIntent.putExtra(RESULT_TAB_SELECTED, text)
            // The host activity's result carries the chosen title back to whatever started it.
            activity?.setResult(RESULT_TAB_SELECTION, resultIntent)

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the request code is checked; the result code is not. A result without a title, or
        // with a title that matches no tab, changes nothing.
        if (requestCode == RESULT_TAB_SELECTION) {
            val selectedTabName = intent?.getStringExtra(RESULT_TAB_SELECTED) ?: return
            for (i: Int in 0 until tabsLayout.tabCount) {
                val tab = tabsLayout.getTabAt(i)
                if (tab?.text == selectedTabName) {
                    viewModel.selectedFilter.value = selectedTabName
                    // The listener is attached here, so select() runs onTabSelected and reloads
                    // the content. If the tab is already selected, TabLayout reports a reselect
                    // instead, which this fragment ignores.
                    tab.select()
                    return
                }
            }
        }

    }

    /**
     * The host activity must be a BaseActivity. seriesSlug is parsed as a Long, and -1 is sent
     * when it is null.
     */
    override fun onEpisodeClicked(position: Int, video: ProgramObject) {
        player.trackVideoClick(video.linkUrl, "format page", "episodes")
        VideoNavigator.openVideoChecked(
                activity,
                video.guidId,
                seriesSlug?.toLong() ?: -1,
                video.links?.play?.href,
                (activity!! as BaseActivity).isAutoplayEnabled(),
                video.isLoginRequired(),
                video.getLoginUpsellText(),
                video.getLoginUpsellImageUrl(), settings.isLoggedIn,
                LaunchMode.DEFAULT, video.getAgeLimit(),
                player)
    }

    override fun onImageUrlResolved(episodeItem: ProgramObject, thumbnailUrl: String) {
        // True whenever the episode's seriesId differs from seriesSlug, which includes the case
        // where the episode is null and the slug is not.
        val episodeContinuousPlayVal = episodeItem.episode?.seriesId != seriesSlug
        startActivity(EpisodeActivity.createIntent(context, episodeItem, thumbnailUrl, episodeContinuousPlayVal))
    }

    override fun getContentViewId() = R.layout.formatpage_episode_list

    override fun getFragmentTag() = "SeriesContentFragment"

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object Factory {
        private const val ARGUMENTS_SHOW_ALL = "ARGUMENTS_SHOW_ALL"
        private const val ARGUMENTS_PRE_SELECTED_TAB = "ARGUMENTS_PRE_SELECTED_TAB"
        /**
         * The same value serves as the request code for EpisodeListActivity and as the result code
         * this fragment sets on its own activity.
         */
        private const val RESULT_TAB_SELECTION = 982
        private const val RESULT_TAB_SELECTED = "RESULT_TAB_SELECTED"

        /**
         * The returned fragment reads both arguments in initViews. An empty preSelectedTab leaves
         * no filter preset.
         */
        fun create(preSelectedTab: String, showAll: Boolean): SeriesContentFragment {
            val args = Bundle().apply {
                putString(ARGUMENTS_PRE_SELECTED_TAB, preSelectedTab)
                putBoolean(ARGUMENTS_SHOW_ALL, showAll)
            }
            val fragment = SeriesContentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
