/*
 * Shows a paged carousel of a block's programs with a row of tab dots that follows the visible
 * page. The list is placed around Integer.MAX_VALUE / 2 so it can be scrolled in both directions,
 * and itemType folds that large position back onto a tab index. Scrolling and tab selection drive
 * each other through the shared currentPosition. A scroll stores the folded index and selects its
 * tab, while a tab picked by the user turns back into a large list position and smooth-scrolls
 * there. PagerSnapHelper makes each fling settle on a single item.
 */
package com.quanero.android.contentpage.blocks

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.contentpage.adapters.FeatureBoxBlockAdapter
import com.quanero.viafreeandroidutility.dto.BlockObject
import dk.quanero.android.R

class FeatureBoxBlockViewHolder(rootView: View, listener: ContentPageListener) : ContentItemViewHolder(rootView, listener) {
    companion object {
        fun create(parent: ViewGroup, listener: ContentPageListener): FeatureBoxBlockViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.featurebox_block, parent, false)
            val holder = FeatureBoxBlockViewHolder(itemView, listener)
            // Starts in the middle of the int range. With 3 tabs, 1073741823 % 3 is 0, so this
            // position maps to the first tab.
            holder.currentPosition = Integer.MAX_VALUE / 2
            holder.blockRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    holder.currentPosition = holder.itemType
                    // getTabAt returns null for -1 (nothing fully visible) or for an out-of-range
                    // index, so select is skipped in those cases.
                    holder.tabsView.getTabAt(holder.currentPosition)?.select()
                }
            })
            holder.tabsView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A selection made by the scroll listener arrives here with a matching index;
                    // returning keeps that selection from scrolling the list again.
                    if(tab?.position == holder.currentPosition)
                        return
                    // For example, tab 2 gives 2 + 1073741823 = 1073741825.
                    holder.currentPosition = (tab?.position ?: 0) + (Integer.MAX_VALUE / 2)
                    holder.blockRecyclerView.smoothScrollToPosition(holder.currentPosition)
                }

            })
            PagerSnapHelper().attachToRecyclerView(holder.blockRecyclerView)
            return holder
        }
    }

    @BindView(R.id.block_list)
    lateinit var blockRecyclerView: RecyclerView
    
    @BindView(R.id.dotsLayout)
    lateinit var tabsView: TabLayout

    private val adapter: FeatureBoxBlockAdapter
    private var itemWidth: Int
    var currentPosition = 0
    
    init {
        ButterKnife.bind(this, rootView)
        adapter = FeatureBoxBlockAdapter(listener)
        blockRecyclerView.adapter = adapter
        val resValue = TypedValue()
        QuaneRoApplication2.getInstance().resources.getValue(R.dimen.featurebox_image_offset_percentage, resValue, true)
        // Screen width times a fractional dimen, e.g. 1080 px × 0.5 = 540 px. bind uses this as
        // the offset of the target item from the list's start edge.
        itemWidth = (QuaneRoApplication2.getInstance().resources.displayMetrics.widthPixels * resValue.float).toInt()
    }

    override fun bind(block: BlockObject, position: Int) {
        adapter.setItems(block.embedded?.getPrograms() ?: emptyList(), block.componentName)

        tabsView.removeAllTabs()
        block.embedded?.getPrograms()?.forEach { item ->
            tabsView.addTab(tabsView.newTab())
        }
        // The dots are shown only when there is more than one program to switch between.
        if(tabsView.tabCount > 1) {
            tabsView.visibility = View.VISIBLE
            tabsView.getTabAt(position)?.select()
        } else
            tabsView.visibility = View.GONE
        // When currentPosition is 0, the list jumps to the middle of the range. Any other stored
        // value is used directly as the list position, with the same offset.
        if(currentPosition == 0)
            (blockRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(Integer.MAX_VALUE / 2, itemWidth)
        else
            (blockRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentPosition, itemWidth)
    }

    override val itemType: Int get() {
        var idx = (blockRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Map the list position onto the tab range
        if(idx >= tabsView.tabCount)
            // With 4 tabs, position 1073741825 % 4 = 1, so the second dot is chosen. Smaller
            // indexes, including -1, are returned unchanged.
            idx %= tabsView.tabCount
        return idx
    }
}
