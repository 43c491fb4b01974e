/*
 * Row presenter that inflates the series details row layout and binds no data into it.
 */
package com.quanero.android.leanback.seriespage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.RowPresenter

import dk.quanero.android.R

class TVSeriesDetailsPresenter : RowPresenter() {
    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder =
        RowPresenter.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.tv_series_details_row, parent, false))
}
