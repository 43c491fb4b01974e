/*
 * Shows a content page as a column of leanback rows. onCreate sets up a presenter selector and the
 * row adapter, then asks the view model for the page at the URL argument. Each sections emission
 * rebuilds every row from its blocks through buildRow. Three section streams then refresh the
 * items of the continue-watching, favorites and recommendations rows in place, and drop a row when
 * its data is empty. newInstance supplies the URL and tracking-name arguments that the fragment
 * reads.
 */
package com.quanero.android.leanback.settings

import android.os.Bundle
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import com.quanero.android.contentpage.ContentPageViewModel
import com.quanero.android.leanback.SelectableRowPresenter
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.android.resource.Resource
import com.quanero.android.user.AccountSession
import com.quanero.android.util.firstOrNull
import com.quanero.android.util.hasContent
import com.quanero.android.util.isCategoryHeader
import com.quanero.android.util.isUserContent
import com.quanero.viafreeandroidutility.dto.BlockObject
import javax.inject.Inject

class ContentRowsFragment : RowsSupportFragment() {
    /**
     * Holds one entry per row, either a Row or a FeatureBoxBridgeAdapter, and is the fragment's
     * adapter from onCreate on.
     */
    private val rowsAdapter = ArrayObjectAdapter()
    /**
     * Item adapters of specific rows, found by row subclass on first update and cached so later
     * updates can swap items without rebuilding rows.
     */
    private var recommendationsAdapter : ItemListAdapter? = null
    private var favoritesAdapter: ItemListAdapter? = null
    private var continueWatchingAdapter : ItemListAdapter? = null
    /**
     * Index and row of a continue-watching row that was taken out because its progress list was
     * empty, kept so it can be put back at the same place.
     */
    private var removedContinueWatchingRow : Pair<Int, Row>? = null

    @Inject
    protected lateinit var userService: AccountSession
    @Inject
    protected lateinit var googleAnalyticsHelper: EventTracker
    private lateinit var viewModel: ContentPageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: userService is read in the sections observer and
        // googleAnalyticsHelper in onResume.
        QuaneRoApplication2.getInstance().component.inject(this)
        val presenterSelector = ClassPresenterSelector()
        // The selector also checks superclasses, so ContinueWatchingRow and FavoritesRow, which
        // extend ListRow, get SelectableRowPresenter as well.
        presenterSelector.addClassPresenter(ListRow::class.java, SelectableRowPresenter())
        presenterSelector.addClassPresenter(FeatureBoxBridgeAdapter::class.java, TVFeatureBoxRowPresenter())

        rowsAdapter.setPresenterSelector(presenterSelector)
        adapter = rowsAdapter
        viewModel = ViewModelProviders.of(this).get(ContentPageViewModel::class.java)
        loadContentPage()

        // An update that arrives before its row exists finds no row, so that emission changes
        // nothing.
        viewModel.secondarySectionContent.observe(this, Observer { resource ->
            if (resource?.status == Resource.Status.SUCCESS) {
                updateContinueWatching(resource)
            }
        })

        viewModel.primarySectionContent.observe(this, Observer { resource ->
            if (resource?.status == Resource.Status.SUCCESS) {
                updateFavorites(resource)
            }
        })

        viewModel.tertiarySectionContent.observe(this, Observer { resource ->
            if (resource?.status == Resource.Status.SUCCESS) {
                updateRecommendations(resource)
            }
        })
        viewModel.registerReceivers()
    }

    override fun onResume() {
        super.onResume()
        // A missing tracking name is passed on as null.
        googleAnalyticsHelper.trackScreenOpened(arguments?.getString("EXTRA_TRACKING_NAME"))
    }

    private fun loadContentPage() {
        // Throws if arguments are missing or EXTRA_URL is not a String; newInstance always sets
        // it.
        val url = arguments!!.get("EXTRA_URL") as String

        viewModel.sections.observe(this, Observer { resource ->
            rowsAdapter.clear()
            removedContinueWatchingRow = null
            continueWatchingAdapter = null
            resource?.let{
                // user-specific blocks only when logged in, others only with content or as category headers
                resource
                        .filter { if (it.isUserContent()) userService.isLoggedIn() else it.hasContent() || it.isCategoryHeader() }
                        .forEach {
                            // Null rows are skipped rather than added.
                            buildRow(it)?.let(rowsAdapter::add)
                        }
            }
        })
        // The request is made after the observer is attached, so its result reaches it.
        viewModel.requestPage(url, false)
    }

    private fun updateContinueWatching(resource: Resource<BlockObject>) {
        if(continueWatchingAdapter == null){
            // Stays null when the page has no ContinueWatchingRow; the safe calls below then skip
            // the refresh.
            val row = rowsAdapter.firstOrNull<Row> { it is ContinueWatchingRow } as ContinueWatchingRow?
            continueWatchingAdapter = row?.adapter as ItemListAdapter?
        }

        val progresses = resource.data?.embedded?.pairWithStreamProgress()

        if (!progresses.isNullOrEmpty()) {
            continueWatchingAdapter?.replaceItems(progresses)
            // The row is put back only if no continue-watching row is present. Its index is
            // clamped to the current size: a row removed at index 3 from a page that now has 2
            // rows goes in at 2. It carries the adapter cached above, so it shows the items just
            // set.
            removedContinueWatchingRow?.let { (index, row) ->
                if (rowsAdapter.firstOrNull<Row> { it is ContinueWatchingRow } == null) {
                    rowsAdapter.add(minOf(index, rowsAdapter.size()), row)
                }
            }
            removedContinueWatchingRow = null
        } else {
            rowsAdapter.firstOrNull<Row> { it is ContinueWatchingRow }?.let {
                // The index is taken before removal, because indexOf on a removed row gives -1.
                removedContinueWatchingRow = rowsAdapter.indexOf(it) to it
                rowsAdapter.remove(it)
            }
        }
    }

    private fun updateFavorites(resource: Resource<BlockObject>) {
        if (favoritesAdapter == null) {
            val row: FavoritesRow? = rowsAdapter.firstOrNull<Row> { it is FavoritesRow } as FavoritesRow?
            favoritesAdapter = row?.adapter as ItemListAdapter?
        }

        val programs = resource.data?.embedded?.getPrograms()

        if (!programs.isNullOrEmpty()) {
            favoritesAdapter?.replaceItems(programs)
        } else {
            // No record of the removed row is kept, so a later non-empty update refreshes only the
            // cached adapter and does not bring the row back.
            rowsAdapter.firstOrNull<Row> { it is FavoritesRow }?.let {
                rowsAdapter.remove(it)
            }
        }
    }

    private fun updateRecommendations(resource: Resource<BlockObject>) {
        if (recommendationsAdapter == null) {
            val row : ProgramListRow? = rowsAdapter.firstOrNull<Row> { it is ProgramListRow } as ProgramListRow?
            recommendationsAdapter = row?.adapter as ItemListAdapter?
        }

        val programs = resource.data?.embedded?.getPrograms()

        if (!programs.isNullOrEmpty()) {
            recommendationsAdapter?.replaceItems(programs)
        } else {
            // Same pattern as favorites: the row is removed and not remembered.
            rowsAdapter.firstOrNull<Row> { it is ProgramListRow }?.let {
                rowsAdapter.remove(it)
            }
        }
    }

    private fun createRowAdapter(block: BlockObject) : ItemListAdapter {
        // Blocks without embedded programs get an empty row. The call requires the fragment to be
        // attached, because context is forced non-null.
        return ItemListAdapter(block.embedded?.getPrograms() ?: emptyList(), TvSeriesCardPresenter(context!!), block.componentName)
    }

    private fun createContinueWatchingAdapter(block: BlockObject) : ItemListAdapter {
        // Only catch-up-latest-episode cards show the time remaining.
        val timeAspectMode = when (block.componentName) {
            "catch-up-latest-episode" -> VideoCardPresenter.TimeAspectMode.SHOW_TIME_REMAINING
            else -> VideoCardPresenter.TimeAspectMode.DO_NOT_SHOW
        }
        val presenter = VideoCardPresenter(context!!, timeAspectMode)

        // Continue-watching items are programs paired with stream progress; other flagged blocks
        // list plain programs.
        return if (block.componentName == "continueWatching") {
            val progresses = block.embedded?.pairWithStreamProgress() ?: ArrayList()

            ItemListAdapter(progresses, presenter, block.componentName)
        } else {
            val programs = block.embedded?.getPrograms() ?: ArrayList()

            ItemListAdapter(programs, presenter, block.componentName)
        }
    }

    private fun buildRow(block: BlockObject) : Row? {
        // Branch order decides the row type. For example, a favorites block whose first-program
        // flag is true takes the second branch and becomes a plain ListRow, not a FavoritesRow.
        return when {
            block.componentName == "feature-box" || block.componentName == "sport-feature-box" -> {
                // Wrapping in FeatureBoxBridgeAdapter makes the presenter selector pick
                // TVFeatureBoxRowPresenter.
                FeatureBoxRow(block, TVFeatureBoxCardPresenter(context!!)).let(::FeatureBoxBridgeAdapter)
            }
            // The flag is compared with true, so only a true flag picks this branch.
            block.getFirstProgramFlag() == true || block.componentName == "continueWatching" -> {
                val adapter = createContinueWatchingAdapter(block)
                when (block.componentName) {
                    "continueWatching" -> ContinueWatchingRow(adapter, HeaderItem(block.getTitle()))
                    else -> ListRow(HeaderItem(block.getTitle()), adapter)
                }
            }
            block.componentName == "all-channels" || block.componentName == "all-categories" -> {
                val header = HeaderItem(block.getTitle())
                // Channels win over categories when both are present; with neither, the row is
                // empty.
                val content = block.embedded?.channels
                        ?: block.embedded?.categories
                        ?: emptyList()
                val adapter = ItemListAdapter(content, CategoryCardPresenter(block.componentName))

                ListRow(header, adapter)
            }
            else -> {
                val adapter = createRowAdapter(block)
                when (block.componentName) {
                    "favorites" -> FavoritesRow(adapter, HeaderItem(block.getTitle()))
                    "recommendations-user-specific" -> ProgramListRow(adapter, HeaderItem(block.getTitle()))
                    else -> ListRow(HeaderItem(block.getTitle()), adapter)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Both arguments are stored under the keys that loadContentPage and onResume read back.
         */
        fun newInstance(url: String, trackingName: String): ContentRowsFragment {
            val fragment = ContentRowsFragment()
            val args = Bundle()
            args.putString("EXTRA_URL", url)
            args.putString("EXTRA_TRACKING_NAME", trackingName)
            fragment.arguments = args
            return fragment
        }
    }
}
