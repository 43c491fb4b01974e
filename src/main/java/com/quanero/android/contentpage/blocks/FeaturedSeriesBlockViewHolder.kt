/*
 * Shows a block of programs as a horizontal list, with optional dot tabs that follow the current
 * page. The factory inflates the layout and gives the holder an adapter built from the listener.
 * It then wires a scroll listener and a tab listener that share a local page index, so each can
 * follow the other without looping. Layouts with a dots view get page snapping; layouts without
 * one get edge spacing and a FeatureboxLayoutManager. Each bind refills the adapter, title and
 * channel logo, rebuilds one tab per program and jumps to the given position.
 */
package com.quanero.android.contentpage.blocks

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import com.quanero.android.common.section.FeatureboxLayoutManager
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.android.contentpage.adapters.BaseContentAdapter
import com.quanero.android.contentpage.adapters.FeaturedSeriesBlockAdapter
import com.quanero.android.util.setChannelBug
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class FeaturedSeriesBlockViewHolder(rootView: View,
                                    private val adapter: BaseContentAdapter<*, ProgramObject>,
                                    listener: ContentPageAdapter.ContentPageListener?)
    : ContentItemViewHolder(rootView, listener) {

    /**
     * This view is non-null once ButterKnife.bind runs in init; the other bound views are nullable
     * and are checked wherever they are used.
     */
    @BindView(R.id.block_list)
    lateinit var blockRecyclerView: RecyclerView
    @BindView(R.id.title_textView)
    @JvmField var titleTextView: TextView? = null
    @BindView(R.id.channel_logo)
    @JvmField var channelLogoImageView: ImageView? = null
    @BindView(R.id.dotsLayout)
    @JvmField var tabsView: TabLayout? = null

    init {
        // Binding must come before the adapter is set, since blockRecyclerView is lateinit and
        // reading it earlier would throw.
        ButterKnife.bind(this, rootView)
        blockRecyclerView.adapter = adapter
    }

    override fun bind(data: BlockObject, position: Int) {
        adapter.setItems(data.embedded?.getPrograms() ?: emptyList(), data.componentName)

        titleTextView?.text = data.getTitle()

        // Passes null when the block has no programs.
        channelLogoImageView?.let { it.setChannelBug(data.embedded?.getPrograms()?.firstOrNull()) }

        if (tabsView != null) {
            tabsView?.removeAllTabs()
            data.embedded?.getPrograms()?.forEach { _ ->
                tabsView?.addTab(tabsView?.newTab()!!)
            }

            // With 3 programs the dots are shown and the tab at position is selected; with 1 or 0
            // programs they are hidden.
            if (tabsView?.tabCount!! > 1) {
                tabsView?.visibility = View.VISIBLE
                tabsView?.getTabAt(position)?.select()
            }
            else tabsView?.visibility = View.GONE
        }

        // Uses the same position as the tab selection, so the page and the dot agree after bind.
        blockRecyclerView.scrollToPosition(position)
    }

    /**
     * Gives the first visible page; the cast requires the attached layout manager to be a
     * LinearLayoutManager.
     */
    override val itemType: Int get() {
        return (blockRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    companion object FeaturedSeriesFactory {
        fun create(parent: ViewGroup, listener: ContentPageAdapter.ContentPageListener): FeaturedSeriesBlockViewHolder {
            return FeaturedSeriesBlockViewHolder.createHolder(parent, FeaturedSeriesBlockAdapter(listener))
        }

        /**
         * The listener given to create reaches only the adapter; the holder itself gets the
         * default null.
         */
        private fun createHolder(parent: ViewGroup, adapter: BaseContentAdapter<*, ProgramObject>, listener: ContentPageAdapter.ContentPageListener? = null): FeaturedSeriesBlockViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.featured_series_content_block, parent, false)
            val holder =  FeaturedSeriesBlockViewHolder(view, adapter, listener)

            // Page shown last, shared by the scroll and tab listeners so they don't re-trigger each other
            var tabPagePos = 0

            holder.blockRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A scroll stores the visible page first, so the tab selection it triggers
                    // hits the early return in onTabSelected instead of scrolling again.
                    tabPagePos = holder.itemType
                    holder.tabsView?.getTabAt(tabPagePos)?.select()
                }
            })

            holder.tabsView?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val pos = tab?.position!!
                    // A user tap differs from the stored page: tapping tab 2 while on page 0
                    // stores 2 and scrolls, and that scroll then reselects tab 2 without a second
                    // jump.
                    if (pos == tabPagePos) return
                    tabPagePos = pos
                    holder.blockRecyclerView.scrollToPosition(pos)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // Snaps to whole pages only when dots exist; without dots the items scroll freely.
            if (holder.tabsView != null) {
                PagerSnapHelper().attachToRecyclerView(holder.blockRecyclerView)
            } else {
                holder.blockRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // The last item gets the wider horizontal margin as trailing space, and
                        // the others get the default gap; with 4 items only position 3 gets the
                        // margin.
                        if (parent.getChildLayoutPosition(view) == adapter.itemCount - 1) {
                            outRect.right = holder.itemView.context.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
                        } else {
                            outRect.right = holder.itemView.context.resources.getDimension(R.dimen.default_spacing).toInt()
                        }
                    }
                })
                val layoutManager = FeatureboxLayoutManager(holder.itemView.context, true)
                holder.blockRecyclerView.layoutManager = layoutManager
                // Stops this list from passing its scrolls to an enclosing scrolling parent.
                holder.blockRecyclerView.isNestedScrollingEnabled = false
            }

            return holder
        }
    }
}
