/*
 * Shows a series page's episodes in tabs, one tab per block of the season group, with an optional
 * sponsor banner and a link to a full episode list. State is shared through an activity-scoped
 * SeriesPageViewModel. currentPage supplies the ids used on clicks, and seasonGroup drives the tab
 * rebuild. selectedFilter remembers the chosen tab title, while progressState and freewheelAd feed
 * watch progress and the banner. Every tab change ends in selectTabContent, which refills the
 * adapter and resets the list layout; a change can come from the user, from the rebuild, or from a
 * result returned by the full list under request code 982. Adapter callbacks open episode details
 * or start playback through VideoNavigator.
 */
package com.quanero.android.seriespage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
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
import com.quanero.android.episodepage.EpisodeInfoBottomSheet
import com.quanero.android.episodepage.EpisodeInfoDialogFragment
import com.quanero.android.formatpage.AdLoader
import com.quanero.android.formatpage.EpisodeListVariantBActivity
import com.quanero.android.formatpage.FreewheelAdLoader
import com.quanero.android.videoplayer.ad.models.Freewheel
import com.quanero.viafreeandroidui.applyHorizontalItemSpacingDecoration
import com.quanero.viafreeandroidui.applyVerticalItemSpacingDecoration
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

/**
 * Implements EpisodeAdapter.EpisodeClickListener so the adapter reports episode clicks and
 * resolved thumbnails back to this fragment.
 */
class SeriesContentVariantBFragment : BaseFragment(), EpisodeAdapter.EpisodeClickListener {

    @BindView(R.id.episodes_container)
    protected lateinit var container: View

    @BindView(R.id.format_sponsorlogo_container)
    protected lateinit var sponsorLogo: ViewGroup

    @BindView(R.id.format_clip_tabs)
    protected lateinit var tabsLayout: TabLayout

    @BindView(R.id.episode_list_recyclerview)
    protected lateinit var recyclerView: RecyclerView

    @BindView(R.id.episode_list_show_all)
    protected lateinit var showAllView: View

    @BindView(R.id.format_clip_tabs_spacer)
    protected lateinit var episodeDivider: View

    /**
     * Maps each tab title to its block. Only the seasonGroup observer fills it; tabListener and
     * the rebuild check read it.
     */
    private val tabMap = HashMap<String, BlockObject>()
    /**
     * Attached only after a rebuild finishes, so tabs added and selected during the rebuild do not
     * reach it. On selection it stores the title in the shared view model and sets it as the
     * activity result under code 982, the same code and key that onActivityResult reads.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val block = tabMap[tab?.text]
            selectTabContent(block)
            val selectedTab = tab?.text?.toString()
            viewModel.selectedFilter.value = selectedTab
            val intent = Intent()
            intent.putExtra("RESULT_TAB_SELECTED_VARIANT_B", selectedTab)
            activity?.setResult(982, intent)
        }

        override fun onTabReselected(p0: TabLayout.Tab?) {}

        override fun onTabUnselected(p0: TabLayout.Tab?) {}

    }

    private lateinit var episodeAdapter: EpisodeAdapter

    private var showAllState: ContestantAdapter? = null

    /**
     * Set from the current page's series header guid. It is passed to the adapter with each
     * episode list and compared with episode series ids.
     */
    private var currentEpisodeId: String? = null

    /**
     * Season id from the same header. The show-all link sends -1 while it is null.
     */
    private var seriesId: Long? = null

    private lateinit var viewModel: SeriesPageViewModel

    override fun getContentViewId() = R.layout.formatpage_episode_list_variant_b

    override fun getFragmentTag() = "SeriesContentVariantBFragment"

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        val fragmentActivity = activity!!
        // Scoped to the activity, so the filter and page data are shared with the activity's other
        // fragments and outlive this fragment's view.
        viewModel = ViewModelProviders.of(fragmentActivity).get(SeriesPageViewModel::class.java)

        // Tablets always pass true and ignore the argument.
        val showAll = if (DeviceUtils.isTablet(context)) {
            true
        } else {
            arguments?.getBoolean(ARGUMENTS_SHOW_ALL, false) ?: false
        }
        episodeAdapter = EpisodeAdapter(showAll, this)
        val layoutManager = LinearLayoutManager(context)
        // Tablets scroll episodes sideways and phones list them vertically. selectTabContent
        // repeats this choice with a new manager.
        layoutManager.orientation = (
                if (DeviceUtils.isTablet(context)) {
                    RecyclerView.HORIZONTAL
                } else {
                    RecyclerView.VERTICAL
                }
        )
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        setupRecyclerView()
        
        viewModel.currentPage.observe(viewLifecycleOwner, Observer {
            currentEpisodeId = it?.seriesHeader?.guid
            seriesId = it?.seriesHeader?.seasonId
        })

        // A filter already held by the view model wins over the argument, so an earlier pick is
        // kept. The empty string sent by the two-argument newInstance counts as no preselection.
        if (viewModel.selectedFilter.value == null) {
            val preSelectedTab = arguments?.getString(ARGUMENTS_PRE_SELECTED_TAB)
            if (preSelectedTab?.isNotEmpty() == true) {
                viewModel.selectedFilter.value = arguments?.getString(ARGUMENTS_PRE_SELECTED_TAB)
            }
        }

        viewModel.seasonGroup.observe(viewLifecycleOwner, Observer {
            val map = HashMap<String, BlockObject>()
            val tabs = ArrayList<TabLayout.Tab>()
            // Blocks without a media feed title get an empty key. Blocks that share a title leave
            // only the last one in the map, but each still adds its own tab.
            it?.embedded?.blocks?.forEach { sgBlock ->
                val key = sgBlock.mediaFeed?.title ?: ""
                map[key] = sgBlock
                val tab = tabsLayout.newTab()
                tab.text = key
                tabs.add(tab)
            }
            val newTabKeys = map.keys
            val oldTabKeys = tabMap.keys
            // Skips a rebuild when the new titles include every old one and both maps give each
            // title's first program the same guid. Rebuilding would reset the tabs and the list.
            val oldDataIsTheSame = map.isNotEmpty() && tabMap.isNotEmpty() && newTabKeys.containsAll(oldTabKeys) && map.keys.all { oldTabKey ->
                //Check that the content for each tab is the same:
                val oldTabProgramId =
                    map[oldTabKey]?.embedded?.getPrograms()?.firstOrNull()?.guid
                val newTabProgramId =
                    tabMap[oldTabKey]?.embedded?.getPrograms()?.firstOrNull()?.guid
                oldTabProgramId == newTabProgramId
            }
            if (oldDataIsTheSame) {
                return@Observer
            }
            var activeTabIndex = 0
            // The listener is removed before the tabs are cleared and re-added, so neither the
            // removal nor the select below sets the filter or the activity result.
            tabsLayout.clearOnTabSelectedListeners()
            tabMap.clear()
            tabsLayout.removeAllTabs()
            tabMap.putAll(map)

            if (tabs.isNotEmpty()) {
                tabs.forEachIndexed { index, tab ->
                    tabsLayout.addTab(tab)
                    // The tab whose text equals the filter is selected, or the first tab when no
                    // filter is set or no tab has its text. Its content is loaded here directly
                    // because the listener is not attached yet.
                    if ((viewModel.selectedFilter.value != null
                            && tab.text == viewModel.selectedFilter.value)
                        || ((viewModel.selectedFilter.value == null || viewModel.selectedFilter.value !in map.keys)
                            && index == 0)) {
                        // Example: with tabs A, B, C and filter "B", index 1 becomes active and
                        // B's block is loaded. With filter "X" or null, index 0 is used.
                        activeTabIndex = tab.position
                        selectTabContent(tabMap[tab.text])
                    }
                }
            } else {
                // With no blocks, the adapter gets a null list and the divider is hidden.
                selectTabContent(null)
            }
            // When no tab matched this stays at 0. On an empty layout getTabAt returns null, so
            // nothing is selected.
            tabsLayout.getTabAt(activeTabIndex)?.select()
            // Must run after the tabs are added, because it restyles their existing views.
            applyTabFonts()
            // Cleared again so exactly one copy of tabListener stays attached.
            tabsLayout.clearOnTabSelectedListeners()
            tabsLayout.addOnTabSelectedListener(tabListener)
        })

        viewModel.progressState.observe(viewLifecycleOwner, Observer {
            if (it?.status == Resource.Status.SUCCESS) {
                // Null data is passed as an empty map.
                episodeAdapter.setStreamProgress(it?.data ?: mapOf())
            }
        })
        // Without this argument the banner is never requested and the sponsor area keeps its
        // layout state.
        if (arguments?.getBoolean(ARGUMENTS_SHOW_SPONSOR_ADS) == true) {
            viewModel.freewheelAd.observe(viewLifecycleOwner, Observer {
                if (it?.status == Resource.Status.SUCCESS) {
                    loadSponsorAd(it?.data)
                }
            })
        }
    }

    /**
     * Called from tabListener, from the rebuild, and through tab selection after onActivityResult.
     * A null block hides the divider.
     */
    fun selectTabContent(playlist: BlockObject?) {
        setupRecyclerView()
        episodeAdapter.setEpisodes(playlist?.embedded?.getPrograms(), currentEpisodeId)
        // A fresh layout manager, then the item decorations applied again
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = (
                if (DeviceUtils.isTablet(context)) {
                    RecyclerView.HORIZONTAL
                } else {
                    RecyclerView.VERTICAL
                }
            )
        }
        setupRecyclerView()
        val hasVideos = playlist != null
        // The divider shows whenever a block was given, even one that holds no programs.
        episodeDivider.visibility = selectByCondition(hasVideos, View.VISIBLE, View.GONE)
        // The link is hidden while the adapter already shows all episodes, which initViews always
        // requests on tablets.
        showAllView.visibility = selectByCondition(shouldShowAll(), View.GONE, View.VISIBLE)
        // The listener is replaced on every call and reads the tab names and the selection at
        // click time.
        showAllView.setOnClickListener {
            val tabNames = ArrayList<String>()
            for (index in 0 until tabsLayout.tabCount) {
                tabNames.add(tabsLayout.getTabAt(index)?.text.toString())
            }

            // The page URL falls back to an empty string and the season id to -1 when the view
            // model has not supplied them.
            val intent = EpisodeListVariantBActivity.createIntent(
                context!!,
                viewModel.pageUrl.value ?: "",
                seriesId ?: -1,
                tabsLayout.getTabAt(tabsLayout.selectedTabPosition)?.text.toString(),
                tabNames
            )
            // Request code 982 is matched in onActivityResult, which applies the tab chosen in the
            // full list.
            startActivityForResult(Intent(intent), 982)
        }
    }

    /**
     * Walks the TabLayout's first child, the tab strip, and then each tab view's children. The
     * casts expect that two-level view structure.
     */
    private fun applyTabFonts() {
        val viewGroup = tabsLayout.getChildAt(0) as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            val viewGroup2 = viewGroup.getChildAt(i) as ViewGroup
            for (j in 0 until viewGroup2.childCount) {
                val tabViewChild = viewGroup2.getChildAt(j)
                if (tabViewChild is TextView) {
                    val context = tabsLayout.context
                    tabViewChild.setTypeface(CustomFontTextView.getBoldTypeface(context))
                    tabViewChild.isAllCaps = false
                }
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = episodeAdapter
        // The count is read once, and removing index 0 shifts the rest down, so every decoration
        // goes. For example, three decorations take three removals at 0. This keeps spacing from
        // stacking over repeated calls.
        for (index in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(0)
        }
        if (!DeviceUtils.isPhone(context)) {
            recyclerView.applyHorizontalItemSpacingDecoration()
        } else {
            recyclerView.applyVerticalItemSpacingDecoration()
        }
    }

    /**
     * While the episode adapter is the attached one, which setupRecyclerView ensures, its flag
     * decides; otherwise the result comes from showAllState.
     */
    private fun shouldShowAll(): Boolean {
        return if (recyclerView.adapter == episodeAdapter) {
            episodeAdapter.isShowingAll
        } else showAllState?.isShowingAll == true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 982) {
            val selectedTabText = data?.getStringExtra("RESULT_TAB_SELECTED_VARIANT_B")
            // Only the first tab with matching text is used, and a title not among the tabs
            // changes nothing. If that tab is not already selected, selecting it runs tabListener,
            // which loads the block and sets the result again.
            if (selectedTabText != null) {
                for (index in 0 until tabsLayout.tabCount) {
                    val tab = tabsLayout.getTabAt(index)
                    if (tab?.text == selectedTabText) {
                        viewModel.selectedFilter.value = selectedTabText
                        tab?.select()
                        break
                    }
                }
            }
        }
    }

    /**
     * Tablets get a dialog and phones a bottom sheet. The flag passed is true when the episode's
     * series id differs from currentEpisodeId.
     */
    override fun onImageUrlResolved(episodeItem: ProgramObject, thumbnailUrl: String) {
        val episode = episodeItem.episode
        if (DeviceUtils.isTablet(context)) {
            val dialog = EpisodeInfoDialogFragment.newInstance(
                episodeItem,
                episode?.seriesId != currentEpisodeId
            )
            dialog.show(activity?.supportFragmentManager!!, "EpisodeInfoDialog")
        } else {
            val dialog = EpisodeInfoBottomSheet.newInstance(
                episodeItem,
                episode?.seriesId != currentEpisodeId
            )
            dialog.show(activity?.supportFragmentManager!!, "EpisodeInfoBottomSheetDialog")
        }
    }

    override fun onEpisodeClicked(index: Int, video: ProgramObject) {
        // The click is tracked before navigation starts.
        player.trackVideoClick(video.linkUrl, "format page", "episodes")

        // -1 is sent when currentEpisodeId is null. Login, upsell and age-limit data come from the
        // program so the navigator can check them before playback.
        VideoNavigator.openVideoChecked(
            activity,
            video.guidId,
            currentEpisodeId?.toLong() ?: -1,
            video.links?.play?.href,
            (activity as BaseActivity).isAutoplayEnabled(),
            video.isLoginRequired(),
            video.getLoginUpsellText(),
            video.getLoginUpsellImageUrl(),
            settings.isLoggedIn,
            LaunchMode.DEFAULT,
            video.getAgeLimit(),
            player
        )
    }

    /**
     * A new loader is made for each successful freewheel emission. The callback returns early once
     * the fragment has lost its context, so a late ad is neither attached nor played.
     */
    private fun loadSponsorAd(freewheel: Freewheel?) {
        val adLoader = FreewheelAdLoader()
        adLoader.requestSponsorAd(activity, freewheel, object : AdLoader.AdLoadCallback {
            override fun onSponsorViewReady(adContainer: ViewGroup?) {
                context ?: return
                addSponsorView(adContainer)
                adLoader.play()
            }
        })
    }

    private fun addSponsorView(adContainer: ViewGroup?) {
        // A null container hides the sponsor area instead of leaving it empty. Each season's page
        // brings its own banner, which takes the place of the one before.
        sponsorLogo.visibility =
            if (adContainer != null) View.VISIBLE else View.GONE
        sponsorLogo.removeAllViews()
        adContainer?.let { sponsorLogo.addView(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys written by newInstance and read back in initViews.
         */
        private const val ARGUMENTS_PRE_SELECTED_TAB = "ARGUMENTS_PRE_SELECTED_TAB"
        private const val ARGUMENTS_SHOW_ALL = "ARGUMENTS_SHOW_ALL"
        private const val ARGUMENTS_SHOW_SPONSOR_ADS = "ARGUMENTS_SHOW_SPONSOR_ADS"

        fun newInstance(
            preSelectedTab: String,
            showAll: Boolean,
            showSponsorAds: Boolean
        ): SeriesContentVariantBFragment {
            val bundle = Bundle()
            bundle.putString(ARGUMENTS_PRE_SELECTED_TAB, preSelectedTab)
            bundle.putBoolean(ARGUMENTS_SHOW_ALL, showAll)
            bundle.putBoolean(ARGUMENTS_SHOW_SPONSOR_ADS, showSponsorAds)
            val fragment = SeriesContentVariantBFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Passes an empty tab name, which initViews treats as no preselection.
         */
        fun newInstance(showAll: Boolean, showSponsorAds: Boolean): SeriesContentVariantBFragment {
            return newInstance("", showAll, showSponsorAds)
        }
    }
}
