/*
 * Shows a titled block whose horizontal RecyclerView lists the channels or categories of a
 * BlockObject. create builds the holder with a CategoryChannelBlockAdapter and a smaller title
 * size. init binds the views and sets up the adapter and spacing decoration once, and bind then
 * passes each block's items to that adapter. The inner scroll position goes both ways: bind
 * scrolls the inner list to the position it is given, and itemType reports the first visible inner
 * item.
 */
package com.quanero.android.contentpage.blocks

import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.contentpage.adapters.BaseContentAdapter
import com.quanero.android.contentpage.adapters.CategoryChannelBlockAdapter
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.CategoryChannel
import dk.quanero.android.R

class CategoryBlockViewHolder(rootView: View, val adapter: BaseContentAdapter<*, CategoryChannel>, listener: ContentPageListener?) : ContentItemViewHolder(rootView, listener) {
    companion object {
        /**
         * The listener is handed to the item adapter, while createHolder's own listener parameter
         * keeps its null default, so the holder itself gets null.
         */
        fun create(parent: ViewGroup, listener: ContentPageListener, viewType: Int): CategoryBlockViewHolder {
            return createHolder(parent, CategoryChannelBlockAdapter(viewType, listener), true)
        }
        
        private fun createHolder(group: ViewGroup, adapter: BaseContentAdapter<*, CategoryChannel>, smallTitle: Boolean = false, listener: ContentPageListener? = null) : CategoryBlockViewHolder {
            val itemView = LayoutInflater.from(group.context).inflate(R.layout.content_block_list, group, false)
            val holder = CategoryBlockViewHolder(itemView, adapter, listener)
            itemView.background = null
            if(smallTitle) {
                // getDimension already returns pixels, so the unit has to be COMPLEX_UNIT_PX; a
                // scaled unit would convert the value a second time.
                holder.blockTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, group.context.resources.getDimension(R.dimen.block_small_title_text_size))
            }
            return holder
        }
    }
    
    init {
        // Must run before anything touches the lateinit views below, which stay unset until the
        // bind and would throw if read earlier.
        ButterKnife.bind(this, rootView)
        blockRecyclerView.adapter = adapter
        seeAllTextView.visibility = View.GONE
        blockRecyclerView.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The last item gets the wider page margin on its right side
                if (parent.getChildLayoutPosition(view) == adapter.itemCount - 1) {
                    outRect.right = rootView.context.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
                } else {
                    outRect.right = rootView.context.resources.getDimension(R.dimen.default_spacing).toInt()
                }
            }
        })
    }

    @BindView(R.id.block_title)
    lateinit var blockTitleTextView: TextView

    @BindView(R.id.block_see_all)
    lateinit var seeAllTextView: TextView

    @BindView(R.id.block_list)
    lateinit var blockRecyclerView: RecyclerView

    override fun bind(block: BlockObject, position: Int) {
        blockTitleTextView.text = block.getTitle()
        
        // Channels take precedence over categories, and a block with neither, or with no embedded
        // data, gives an empty list rather than null.
        adapter.setItems(block.embedded?.channels ?: block.embedded?.categories ?: emptyList(), block.componentName)

        blockRecyclerView.scrollToPosition(position)
    }

    override val itemType: Int get() {
        // The cast needs block_list to have a LinearLayoutManager. The result is
        // RecyclerView.NO_POSITION (-1) when no child is visible.
        return (blockRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }
}
