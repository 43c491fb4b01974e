/*
 * Shows the series title as a non-focusable row with no header and no select effect. Binding
 * expects every item to be a TVSeriesPageTitleRow and every holder to be a
 * TVSeriesTitleViewHolder.
 */
package com.quanero.android.leanback.seriespage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.RowPresenter

import dk.quanero.android.R

class TVSeriesTitlePresenter : RowPresenter() {
    class TVSeriesTitleViewHolder(view: View) : RowPresenter.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_series_title)
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as TVSeriesPageTitleRow).let {
            (vh as TVSeriesTitleViewHolder).title.text = it.title
        }
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        // Presenter-wide settings, reapplied each time a row view is created.
        setSelectEffectEnabled(false)
        setHeaderPresenter(null)

        val row = LayoutInflater.from(parent?.context).inflate(R.layout.tv_series_title, parent, false)
        return TVSeriesTitleViewHolder(row).also {
            // Both focus flags are cleared so the title view itself can never take focus.
            it.view.isFocusable = false
            it.view.isFocusableInTouchMode = false
        }
    }
}
