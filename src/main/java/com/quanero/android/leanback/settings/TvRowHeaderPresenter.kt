/*
 * Draws row headers from a custom layout. onCreateViewHolder inflates tv_row_header into a
 * standard header holder, and onBindViewHolder copies the row's header name into that layout's
 * row_title text.
 */
package com.quanero.android.leanback.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter

import dk.quanero.android.R

class TvRowHeaderPresenter : RowHeaderPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder? {
        val headerView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.tv_row_header, parent, false)

        return RowHeaderPresenter.ViewHolder(headerView)
    }

    override fun onBindViewHolder(holder: Presenter.ViewHolder?, item: Any?) {
        // The item must be a Row, or the cast throws.
        val rowHeader = (item as Row).headerItem
        val headerView : View? = holder?.view?.findViewById(R.id.row_title)

        // If the layout has no row_title view, binding does nothing.
        headerView?.let {
            headerView as TextView
            headerView.text = rowHeader.name
        }
    }
}
