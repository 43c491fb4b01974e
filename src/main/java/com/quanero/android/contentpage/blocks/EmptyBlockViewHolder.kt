/*
 * Supplies a row holder for content blocks with nothing to show: it inflates an empty layout,
 * passes no listener to the base holder and ignores every bind call.
 */
package com.quanero.android.contentpage.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.viafreeandroidutility.dto.BlockObject
import dk.quanero.android.R

class EmptyBlockViewHolder(rootView: View) : ContentItemViewHolder(rootView, null) {

    override fun bind(data: BlockObject, position: Int) {
        // Empty content Block. NO Data
    }

    /**
     * Reports a fixed 0, while the featured series holder computes its value from the scroll
     * position.
     */
    override val itemType: Int get() {
        return 0
    }

    companion object EmptyBlockFactory {

        fun create(parent: ViewGroup): EmptyBlockViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_empty_block, parent, false)
            return EmptyBlockViewHolder(view)
        }

    }
}
