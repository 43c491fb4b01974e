/*
 * Lays out a horizontal row of episode cards using its own layout, a shared header presenter and a
 * description text below the cards. When the grid selects a card, that program's long synopsis
 * fills the description. Selecting or deselecting the row sets the description's visibility and
 * the header title's opacity, and passes the state to each visible card's OnRowSelectedListener.
 * An item decoration spaces the cards and gives the last one a wider right margin.
 */
package com.quanero.android.leanback.seriespage

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView

import com.quanero.android.leanback.OnRowSelectedListener
import com.quanero.android.leanback.settings.TvRowHeaderPresenter
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

open class TVSeriesEpisodeRowPresenter : ListRowPresenter(0, false) {
    init {
        setHeaderPresenter(TvRowHeaderPresenter())
        setSelectEffectEnabled(false)
    }

    /**
     * After the normal binding, paints the header's parent view with the series background and
     * sets its left padding to the side padding, keeping the other three paddings.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        if (vh == null) return
        (vh.headerViewHolder?.view?.parent as View).apply {
            vh.view.resources.run {
                getDimension(R.dimen.tv_series_page_side_padding).toInt().let {
                    setBackgroundColor(ContextCompat.getColor(vh.view.context, R.color.tv_series_background_color))
                    setPadding(it, paddingTop, paddingRight, paddingBottom)
                }
            }
        }
    }

    /**
     * Holder that owns the description text and keeps it in sync with whichever card the grid
     * currently selects.
     */
    class TVSeriesEpisodeRowViewHolder(
        view: View,
        horizontalGridView: HorizontalGridView,
        presenter: ListRowPresenter
    ) : ListRowPresenter.ViewHolder(view, horizontalGridView, presenter) {
        val description: TextView = view.findViewById(R.id.tv_series_episode_description)
        init {
            horizontalGridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)

                    // A null child, which means no card is selected, clears the description. Items
                    // are either a ProgramObject or a Pair whose first element is one.
                    val item = (child as ItemBridgeAdapter.ViewHolder?)?.item ?: run { description.text = null; return }
                    description.text = (item as? ProgramObject
                        ?: ((item as Pair<*, *>).first as ProgramObject)).synopsis?.longText
                }
            })
        }
    }

    /**
     * Inflates a custom row layout instead of the one the superclass would create. The row
     * container itself is made non-focusable.
     */
    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.tv_series_page_episode_row, parent, false)
        val list = view.findViewById<HorizontalGridView>(R.id.tv_series_episodes_list)
        view.isFocusable = false
        view.context.let { context ->
            context.resources.getDimensionPixelSize(R.dimen.tv_card_width).let { cardWidth ->
                val padding = parent?.context?.resources?.getDimensionPixelSize(R.dimen.tv_series_page_side_padding) ?: 0

                // The right padding is read from the list's left padding as set in the layout,
                // before this call applies the new value. For example, a parent width of 1920, a
                // card width of 300 and a layout left padding of 40 give a right padding of 1580.
                list.setPadding(padding, 0, (parent?.width ?: 0) - cardWidth - list.paddingLeft, 0)
                // With a card width of 300, the offset is 300 × 1.325 = 397.5, truncated to 397.
                list.itemAlignmentOffset = (cardWidth * 1.325).toInt()
            }
        }
        list.addItemDecoration(EpisodeItemDecoration())

        return TVSeriesEpisodeRowViewHolder(view, list, this)
    }

    /**
     * Overrides selection handling without calling super. When the row is deselected, the
     * description is always hidden and the header title drops to half opacity.
     */
    override fun onRowViewSelected(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        if (holder == null) return
        holder as TVSeriesEpisodeRowViewHolder
        // The description is shown only for the row with id 56
        holder.description.visibility =
            if (selected) {
                if (holder.row.id == 56L) View.VISIBLE else View.GONE
            } else View.GONE
        holder.headerViewHolder.view.findViewById<TextView>(R.id.row_title)?.let {
            it.alpha = if (selected) 1.0f else 0.5f
        }

        // Only cards currently attached to the grid receive onResult. Cards bound later pick up
        // the state from their presenter.
        repeat(holder.gridView.childCount) {
            (holder.gridView.getChildAt(it).onFocusChangeListener as? OnRowSelectedListener)?.onResult(selected)
        }
    }

    /**
     * Adds a right offset after each card: the activity horizontal margin after the last adapter
     * position, and the default spacing after every other one.
     */
    class EpisodeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.getChildLayoutPosition(view).let { pos ->
                if (pos == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.right = view.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
                } else {
                    outRect.right = view.resources.getDimension(R.dimen.default_spacing).toInt()
                }
            }
        }
    }
}
