/*
 * Binds a content-page block to a horizontal (or, for one variant, grid) list of programs, with a
 * title, an optional "see all" link and an optional background. The companion factory picks the
 * adapter for each block style. Its shared buildBlock inflates content_block_list, builds the
 * holder, then applies background, paddings, title size, spacing and a PageSnapHelper, and some
 * factories restyle the result afterwards. The adapter is fixed at construction, and bind only
 * swaps the adapter's items and restores the scroll position, so one holder can be rebound to many
 * blocks of the same style.
 */
package com.quanero.android.contentpage.blocks

import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.common.custom_views.GridSpacingItemDecoration
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.contentpage.adapters.BaseContentAdapter
import com.quanero.android.contentpage.adapters.LiveContentAdapter
import com.quanero.android.contentpage.adapters.LongFormContentAdapter
import com.quanero.android.contentpage.adapters.PortraitContentAdapter
import com.quanero.android.contentpage.adapters.ProgramCardAdapter
import com.quanero.android.base.PageSnapHelper
import com.quanero.android.util.DeviceUtils
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class ListBlockHolder(
    rootView: View,
    private val adapter: BaseContentAdapter<*, ProgramObject>,
    listener: ContentPageListener?
) :
    ContentItemViewHolder(rootView, listener) {
    /**
     * The three views come from content_block_list; buildBlock and the factories reach into them
     * after construction to restyle them.
     */
    private val titleView: TextView = rootView.findViewById(R.id.block_title)
    private val itemList: RecyclerView = rootView.findViewById(R.id.block_list)
    private val seeAllView: TextView = rootView.findViewById(R.id.block_see_all)


    /**
     * The adapter is attached once here; on phones the live-content variant hides its title, while
     * tablets keep it.
     */
    init {
        itemList.adapter = adapter

        if (adapter is LiveContentAdapter) {
            if (!DeviceUtils.isTablet(rootView.context)) {
                titleView.visibility = View.GONE
            }
        }
    }

    override fun bind(block: BlockObject, position: Int) {
        // The title falls back from mediaFeed to theme to userContent, and is null when none of
        // them is set.
        titleView.text = block.mediaFeed?.title ?: block.theme?.title
        ?: block.userContent?.title
        // A block with no embedded data passes an empty list to the adapter.
        adapter.setItems(block.embedded?.getPrograms() ?: emptyList(), block.componentName)
        // The smart cast on the constructor property lets stream progress reach only
        // ProgramCardAdapter instances.
        if (adapter is ProgramCardAdapter) {
            val streamProgress = block.embedded?.streamsProgress ?: emptyList()
            adapter.addStreamProgress(streamProgress)
        }

        // In this file only createSportCategory (slug 10) makes seeAllView visible; otherwise its
        // visibility comes from the layout and no listener is set.
        if (seeAllView.isVisible)
            seeAllView.setOnClickListener {
                // block.links is read only on click, and `!!` throws at that moment if the block
                // has no links.
                navigator?.trackThemePage(block.links!!.self.href, block.componentName ?: "")
            }

        // The position passed by the caller is used as the list scroll position.
        itemList.scrollToPosition(position)
    }

    /**
     * The cast also holds for the grid variant, because GridLayoutManager extends
     * LinearLayoutManager.
     */
    override val itemType: Int
        get() = (itemList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * This only acts for the live adapter when the live item's index is above 1. It first jumps so
     * that the item is in view. After layout it shifts by minus one third of the live item width,
     * which keeps part of the previous item visible, so a 300 px width scrolls by -100.
     */
    fun scrollToSelected() {
        if (adapter is LiveContentAdapter) {
            val itemPostion = adapter.indexOfLive()
            if (itemPostion > 1) {
                itemList.layoutManager?.scrollToPosition(itemPostion)
                itemList.post {
                    val offsetX = itemList.context.resources
                        .getDimension(R.dimen.sport_live_item_width) * -1 / 3
                    itemList.scrollBy(offsetX.toInt(), 0)
                }
            }
        }
    }

    /**
     * Each factory pairs a block style with an adapter type and the styling flags handed to
     * buildBlock.
     */
    companion object ListBlockFactory {
        fun createDefault(parent: ViewGroup, listener: ContentPageListener): ListBlockHolder =
            buildBlock(parent, PortraitContentAdapter(parent.context, listener))

        fun createHighlight(parent: ViewGroup, listener: ContentPageListener): ListBlockHolder =
            buildBlock(parent, LiveContentAdapter(listener))


        fun createGrid(parent: ViewGroup, listener: ContentPageListener): ListBlockHolder =
            buildBlock(parent, LongFormContentAdapter(parent.context, listener))

        /**
         * Program lists use small titles, spacing between cards and cards without a progress bar;
         * smallTitle decides whether card details are shown.
         */
        fun createProgramList(
            parent: ViewGroup,
            listener: ContentPageListener,
            background: Int,
            paddings: Int? = null,
            smallTitle: Boolean = false
        ): ListBlockHolder = buildBlock(
            parent,
            ProgramCardAdapter(listener, showProgressBar = false, showDetails = smallTitle),
            true, background = paddings, spacing = true
        )


        /**
         * Sport categories show progress bars and spacing; only slug 16 shows card details and
         * only slug 10 shows the see-all link.
         */
        fun createSportCategory(
            parent: ViewGroup,
            categorySlug: Int,
            listener: ContentPageListener,
            background: Int? = null,
        ): ListBlockHolder {
            val adapter = ProgramCardAdapter(
                listener,
                showProgressBar = true,
                showDetails = categorySlug == 16,
            )

            val block = buildBlock(
                parent,
                adapter,
                titleSmall = true,
                listener = listener,
                background = background,
                paddings = null as Int?,
                spacing = true
            )
            if (categorySlug == 10)
                block.seeAllView.visibility = View.VISIBLE
            return block
        }


        /**
         * Accented blocks get a fixed bondiblue background, tagged cards and a white title, set
         * after buildBlock.
         */
        fun createAccented(
            parent: ViewGroup,
            listener: ContentPageListener,
            background: Int
        ): ListBlockHolder {
            val adapter = ProgramCardAdapter(
                listener,
                showProgressBar = false,
                showDetails = false,
                showTag = true
            )
            val block = buildBlock(
                parent, adapter, true, background = R.color.bondiblue
            )
            block.titleView.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            return block
        }

        /**
         * The grid replaces the linear layout manager after buildBlock, taking its column count
         * from resources. It disables nested scrolling so the enclosing list scrolls, and the
         * PageSnapHelper attached by buildBlock stays attached.
         */
        fun createGridLayout(parent: ViewGroup, categorySlug: Int, listener: ContentPageListener): ListBlockHolder {
            val block = buildBlock(parent, ProgramCardAdapter(listener, showProgressBar = true, showDetails = false, parentTag = categorySlug))
            val columnCount = parent.context.resources.getInteger(R.integer.column_count)
            block.itemList.layoutManager = GridLayoutManager(parent.context, columnCount)
            block.itemList.addItemDecoration(
                GridSpacingItemDecoration(columnCount)
            )
            block.itemList.isNestedScrollingEnabled = false
            return block
        }

        /**
         * Flags left at their defaults leave the layout as inflated, except that the background is
         * cleared.
         */
        private fun buildBlock(
            group: ViewGroup,
            adapter: BaseContentAdapter<*, ProgramObject>,
            titleSmall :Boolean = false,
            listener: ContentPageListener? = null,
            background: Int? = null,
            paddings: Int? = null,
             spacing: Boolean = false
        ): ListBlockHolder {

            val view =
                LayoutInflater.from(group.context).inflate(
                    R.layout.content_block_list, group, false
                )
            val holder =
                ListBlockHolder(view, adapter, listener)

            // The ?. tolerates layouts without block_background, and a null background clears any
            // drawable the layout set.
            val backgroundView = holder.itemView.findViewById<View>(R.id.block_background)

            backgroundView?.apply {
                if (background != null)
                setBackgroundResource(background)
                else
                    setBackground(null)
            }

            // Padding goes to the title's left, the see-all link's right and both sides of the
            // list, so all three line up on the same inset.
            paddings?.let { padding ->

                holder.titleView.setPadding(
                    padding,
                    holder.titleView.paddingTop,
                    holder.titleView.paddingRight,
                    holder.titleView.paddingBottom,
                )

                holder.seeAllView.setPadding(
                    holder.seeAllView.paddingLeft,
                    holder.seeAllView.paddingTop,
                    padding,
                    holder.seeAllView.paddingBottom
                )

                holder.itemList.setPadding(
                    padding,
                    holder.itemList.paddingTop,
                    padding,
                    holder.itemList.paddingBottom
                )
            }

            // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
            // scaled a second time.
            if (titleSmall)
                holder.titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    group.context.resources.getDimension(R.dimen.block_small_title_text_size)
                )

            if (spacing)
                holder.itemList.addItemDecoration(SpacingDecoration())

            PageSnapHelper().attachToRecyclerView(holder.itemList)

            return holder
        }
    }

    /**
     * Every item except the one at position 0 gets a left offset of default_spacing, so space
     * appears only between items and never before the first.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            if (position == 0) {
                return
            }
            outRect.left = view.context.resources.getDimensionPixelSize(R.dimen.default_spacing)
        }
    }
}
