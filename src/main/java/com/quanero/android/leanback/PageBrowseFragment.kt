/*
 * Shows a content page as a three-column grid of series cards, and can be hosted as the main
 * fragment of a BrowseSupportFragment. onCreate sets up the grid, starts the page request and
 * registers the click handler. Each time the view model emits sections, every block that has
 * content or is a category header is handled in order. Channel or category header blocks set the
 * badge logo or the title. Series blocks add their programs to shownPrograms and replace the grid
 * adapter with a copy of that list, which also starts the entrance transition.
 */
package com.quanero.android.leanback

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.hasContent
import com.quanero.android.util.isCategoryHeader
import com.quanero.android.contentpage.ContentPageViewModel
import com.quanero.android.leanback.settings.TvSeriesCardPresenter
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class PageBrowseFragment : VerticalGridSupportFragment(),
    BrowseSupportFragment.MainFragmentAdapterProvider {

    private lateinit var viewModel: ContentPageViewModel

    /**
     * Created once and returned on every getMainFragmentAdapter call, so the host always sees the
     * same adapter.
     */
    private val mainFragmentRegistry = BrowseSupportFragment.MainFragmentAdapter(this)

    /**
     * Collects programs from every series block handled so far, so each new adapter shows all of
     * them, not just the latest block.
     */
    private val shownPrograms = ArrayList<ProgramObject>()

    /**
     * Fetch and display the full page layout: header, section rows.
     */
    private fun loadPageContent() {
        // This argument must be set before onCreate, because loadPageContent runs from there.
        val pageUrl = arguments?.getString("EXTRA_PAGE_URL")!!

        // The observer is registered before requestPage so the emitted sections are seen, and it
        // is tied to this fragment's lifecycle.
        viewModel.sections.observe(this, object : Observer<List<BlockObject>> {
            override fun onChanged(newSections: List<BlockObject>?) {
                newSections?.let {
                    val displayItems = ArrayList<BlockObject>()
                    for (item in it) {
                        // Other blocks are dropped; the kept ones keep their order.
                        if (item.hasContent() || item.isCategoryHeader()) {
                            displayItems.add(item)
                        }
                    }
                    for (displayItem in displayItems) {
                        addRowForItem(displayItem)
                    }
                }
            }
        })

        viewModel.requestPage(pageUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        viewModel = ViewModelProviders.of(this).get(ContentPageViewModel::class.java)

        // Zoom factor 0 means no focus zoom, and true turns on the focus dimmer.
        gridPresenter = VerticalGridPresenter(0, true)

        gridPresenter.numberOfColumns = 3
        gridPresenter.shadowEnabled = false

        loadPageContent()
        // Must come before startEntranceTransition, which is called only once a series block has
        // set the adapter.
        prepareEntranceTransition()

        // When an item is clicked on the screen
        onItemViewClickedListener = object : OnItemViewClickedListener {
            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                // Every grid item comes from shownPrograms, so each one is a ProgramObject; its
                // series link is used as the page URL.
                TVActivity.launchSeriesPageByUrl(
                    requireContext(),
                    (item as ProgramObject).links?.series?.href!!
                )
            }
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<PageBrowseFragment> {
        return mainFragmentRegistry
    }


    /**
     * Shows the header of the block, or puts its programs in the grid
     *
     * @param block the block to show
     */
    private fun addRowForItem(block: BlockObject) {

        if (block.componentName == "channel-header" || block.componentName == "category-header") {
            // The channel logo wins over the category logo, and the height is the standard browse
            // title icon height.
            val iconUrl = block.channel?.images?.logo?.href ?: block.category?.images?.logo?.href
            val logoUrl = ImageLoader.buildSizedUrl(
                iconUrl ?: "",
                0,
                resources.getDimensionPixelOffset(R.dimen.lb_browse_title_icon_height)
            )

            // The logo loads asynchronously and becomes the badge only once ready, so the title
            // check below runs before it arrives.
            ImageLoader.preloadInto(
                logoUrl, context,
                object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        this@PageBrowseFragment.badgeDrawable = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

            // Text title is used only when no logo URL was built; the channel name wins over the
            // category name.
            if (logoUrl.isEmpty()) {
                val title =
                    block.channel?.name ?: block.category?.name
                this.title = title ?: ""
            }
        }

        else if (block.componentName == "series-by-channel" || block.componentName == "series-by-category") {
            val listRowAdapter: ItemListAdapter
            val programs: List<ProgramObject>

            // A block with no embedded data still replaces the adapter, with the programs
            // collected so far.
            programs = block.embedded?.getPrograms() ?: emptyList()

            val presenter = TvSeriesCardPresenter(requireContext(), null, true)
            shownPrograms.addAll(programs)
            // toList hands the adapter a snapshot, so later additions to shownPrograms only show
            // after the next rebuild.
            listRowAdapter = ItemListAdapter(shownPrograms.toList(), presenter)
            adapter = listRowAdapter
            startEntranceTransition()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
