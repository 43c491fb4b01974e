/*
 * Base for content-page list rows: each subclass binds one BlockObject at its adapter position and
 * reports its view type.
 */
package com.quanero.android.contentpage

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.viafreeandroidutility.dto.BlockObject

abstract class ContentItemViewHolder(
    rootView: View,
    val navigator: ContentPageListener?
) : RecyclerView.ViewHolder(rootView) {

    abstract fun bind(data: BlockObject, position: Int)

    abstract val itemType: Int
}
