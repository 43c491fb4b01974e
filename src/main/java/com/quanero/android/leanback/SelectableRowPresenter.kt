/*
 * Configures a Leanback list row with no zoom, no select dimming and no shadow, and keeps each
 * row's focused item on the left content edge. When a row is selected or expanded, the presenter
 * tells each attached item whether the row is now active. It does this only for items whose
 * focus-change listener is an OnRowSelectedListener. Expansion also sets the header title to full
 * opacity, or to half opacity when the row collapses.
 */
package com.quanero.android.leanback

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.quanero.android.leanback.settings.TvRowHeaderPresenter
import dk.quanero.android.R

/**
 * [SelectableRowPresenter] is an extension of a [ListRowPresenter] with a different focus behaviour.
 */
class SelectableRowPresenter : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE) {

    init {
        setSelectEffectEnabled(false)
        setHeaderPresenter(TvRowHeaderPresenter())
        shadowEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent) as ListRowPresenter.ViewHolder
        val gridView = holder.gridView
        // Low-edge alignment at 0 percent, with an offset equal to the browse start padding, puts
        // the focused item's left edge at the content start instead of centring it.
        gridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE)
        gridView.setWindowAlignmentOffsetPercent(0f)
        // The !! throws if parent is null, so a parent is required.
        val contentStart = parent?.resources?.getDimensionPixelSize(R.dimen.lb_browse_padding_start)!!
        gridView.windowAlignmentOffset = contentStart
        gridView.setItemAlignmentOffsetPercent(0f)
        return ListRowPresenter.ViewHolder(holder.view, gridView, this)
    }

    override fun onRowViewSelected(vh: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewSelected(vh, selected)
        val holder = vh as ListRowPresenter.ViewHolder
        // A selected row counts as active only once its selectLevel has reached 1f.
        updateChildrenFocus(holder, selected && holder.selectLevel == 1f)
    }

    override fun onRowViewExpanded(vh: RowPresenter.ViewHolder?, expanded: Boolean) {
        super.onRowViewExpanded(vh, expanded)
        val holder = vh as ListRowPresenter.ViewHolder
        val titleView = holder.headerViewHolder.view.findViewById<TextView>(R.id.row_title)
        titleView?.alpha = if (expanded) 1.0f else 0.5f
        updateChildrenFocus(holder, expanded)
    }

    private fun updateChildrenFocus(holder: ListRowPresenter.ViewHolder, focused: Boolean) {
        // Only children currently attached to the grid are visited, so items laid out later are
        // not notified by this call.
        for (i in 0 until holder.gridView.childCount) {
            val child = holder.gridView.getChildAt(i)
            if (child.onFocusChangeListener is OnRowSelectedListener) {
                (child.onFocusChangeListener as OnRowSelectedListener).onResult(focused)
            }
        }
    }
}
