/*
 * Presents a plain horizontal row of cards with a shared header presenter and leanback's select
 * dimming turned off. Row selection and expansion changes are forwarded to each visible card whose
 * focus listener is an OnRowSelectedListener, so the cards can restyle themselves. The header
 * title drops to half opacity while the row is not selected.
 */
package com.quanero.android.leanback.seriespage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

import com.quanero.android.leanback.OnRowSelectedListener
import com.quanero.android.leanback.settings.TvRowHeaderPresenter

import dk.quanero.android.R

class TVSeriesRowPresenter : ListRowPresenter(0, false) {
    init {
        setSelectEffectEnabled(false)
        setHeaderPresenter(TvRowHeaderPresenter())
    }

    /**
     * Lets the superclass build the row, pads its grid, then wraps the same view and grid in a new
     * holder. With a parent width of 1920 and a card width of 300, the right padding is 1620 and
     * the alignment offset is 397.
     */
    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        return (super.createRowViewHolder(parent) as ListRowPresenter.ViewHolder).run {
            val cardWidth = parent?.context?.resources?.getDimensionPixelSize(R.dimen.tv_card_width) ?: 0
            val padding = parent?.context?.resources?.getDimensionPixelSize(R.dimen.tv_series_page_side_padding) ?: 0

            gridView.setPadding(padding, gridView.paddingTop, (parent?.width ?: 0) - cardWidth, gridView.paddingBottom)
            gridView.itemAlignmentOffset = (cardWidth * 1.325).toInt()
            ListRowPresenter.ViewHolder(view, gridView, this@TVSeriesRowPresenter)
        }
    }

    override fun onRowViewExpanded(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewExpanded(holder, selected)
        (holder as ListRowPresenter.ViewHolder).apply {
            // During expansion, cards are told they are focused only when the row is selected and
            // its select level is exactly 1.0, that is, fully selected.
            setChildrenFocused(this, selected && selectLevel == 1.0f)
        }
    }

    override fun onRowViewSelected(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        (holder as ListRowPresenter.ViewHolder).apply {
            headerViewHolder.view.findViewById<TextView>(R.id.row_title)?.let {
                it.alpha = if (selected) 1.0f else 0.5f
            }
            (headerViewHolder.view.parent as View).apply {
                // The top-padding check applies the header padding the first time; after that the
                // top padding is nonzero and this block is skipped.
                if (paddingTop == 0) {
                    context?.resources?.run {
                        setPadding(
                            getDimensionPixelSize(R.dimen.tv_series_page_side_padding),
                            getDimensionPixelSize(R.dimen.default_spacing_extra_large),
                            0,
                            0
                        )
                    }
                }
            }
            setChildrenFocused(this, selected)
        }
    }

    /**
     * Reaches the cards only through their onFocusChangeListener, so only attached children whose
     * listener implements OnRowSelectedListener are affected.
     */
    private fun setChildrenFocused(holder: ListRowPresenter.ViewHolder, focused: Boolean) {
        repeat(holder.gridView.childCount) {
            (holder.gridView.getChildAt(it).onFocusChangeListener as? OnRowSelectedListener)?.onResult(focused)
        }
    }
}
