package com.quanero.android.leanback

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.leanback.widget.a1
import androidx.leanback.widget.g1
import androidx.leanback.widget.i1
import androidx.leanback.widget.u0
import androidx.leanback.widget.x1
import androidx.lifecycle.ViewModelProviders
import com.quanero.android.util.ImageLoader
import com.quanero.android.common.util.hasContent
import com.quanero.android.common.util.isCategoryHeader
import com.quanero.android.contentpage.ContentPageViewModel
import com.quanero.android.leanback.settings.TvSeriesCardPresenter
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class PageBrowseFragment : androidx.leanback.app.p(),
    androidx.leanback.app.f_2.u {

    private lateinit var viewModel: ContentPageViewModel

    private val mainFragmentRegistry = androidx.leanback.app.f_2.t(this)

    /**
     * Fetch and display the full page layout: header, section rows.
     */
    private fun loadPageContent() {
        // Throws if the fragment was created without EXTRA_PAGE_URL.
        val pageUrl = arguments?.getString("EXTRA_PAGE_URL")!!

        viewModel.sections.a(this, object : androidx.lifecycle.r<List<BlockObject>> {
            // A null list is ignored. Each delivered list appends its rows and nothing here
            // removes earlier ones, so a second delivery adds rows after the first.
            override fun a(newSections: List<BlockObject>?) {
                newSections?.let {
                    val displayItems = ArrayList<BlockObject>()
                    for (item in it) {
                        // Blocks without content are dropped unless they are category headers,
                        // which are kept for their logo or title.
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

        a(x1(0, true))

        V().a(3)
        V().a(false)

        loadPageContent()
        S()

        // When an item is clicked on the screen
        a(object : u0 {
            override fun a(
                itemViewHolder: a1.a_2,
                item: Any?,
                rowViewHolder: i1.b_2,
                row: g1
            ) {
                // Throws unless the clicked item is a ProgramObject with a series link. Only the
                // series rows added in addRowForItem hold ProgramObjects.
                TVActivity.launchSeriesPageByUrl(
                    requireContext(),
                    (item as ProgramObject).links?.series?.href!!
                )
            }
        })
    }

    override fun s(): androidx.leanback.app.f_2.t<PageBrowseFragment> {
        return mainFragmentRegistry
    }


    /**
     * Shows the header of the block, or puts its programs in the grid
     *
     * @param block the block to show
     */
    private fun addRowForItem(block: BlockObject) {

        // Component names other than these four are ignored and add nothing.
        if (block.componentName == "channel-header" || block.componentName == "category-header") {
            // The channel logo is preferred over the category logo. With neither, an empty URL is
            // passed on.
            val iconUrl = block.channel?.images?.logo?.href ?: block.category?.images?.logo?.href
            val logoUrl = ImageLoader.buildSizedUrl(
                iconUrl ?: "",
                0,
                resources.getDimensionPixelOffset(R.dimen.lb_browse_title_icon_height)
            )

            ImageLoader.preloadInto(
                logoUrl, context,
                object : c.a.a.r.l.c_2<Drawable>() {
                    override fun a(resource: Drawable, transition: c.a.a.r.m.b_2<in Drawable>?) {
                        this@PageBrowseFragment.a(resource)
                    }

                    override fun c(placeholder: Drawable?) {}
                })

            // The name is shown only when no logo URL was built. The channel name is preferred
            // over the category name, and the fallback is an empty string.
            if (logoUrl.isEmpty()) {
                val title =
                    block.channel?.name ?: block.category?.name
                a(title ?: "")
            }
        }

        else if (block.componentName == "series-by-channel" || block.componentName == "series-by-category") {
            val listRowAdapter: ItemListAdapter
            val programs: List<ProgramObject>

            // A block without embedded programs still gets a row, with an empty adapter.
            programs = block.embedded?.programs ?: emptyList()

            val presenter = TvSeriesCardPresenter(requireContext(), null, true)
            listRowAdapter = ItemListAdapter(programs, presenter)
            a(listRowAdapter)
            T()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
