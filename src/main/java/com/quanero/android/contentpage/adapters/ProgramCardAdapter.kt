/*
 * Adapts programs into shared program cards and hands each card its stored stream progress. Every
 * card gets a scroll listener whose callbacks map a position back into items. They report plain
 * views, image-sized views or program actions to the listener, and two of the actions can remove
 * the program. Progress entries are kept by guid and survive setItems.
 */
package com.quanero.android.contentpage.adapters

import android.view.ViewGroup
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.viafreeandroidui.ScrollListener
import com.quanero.viafreeandroidui.buildImageUrl
import com.quanero.viafreeandroidui.viewholder.ProgramCardViewHolder
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress

class ProgramCardAdapter(
    listener: ContentPageAdapter.ContentPageListener,
    private val showProgressBar: Boolean,
    private val showDetails: Boolean = false,
    private val showTag: Boolean = false,
    private val parentTag: Int = -1
) : BaseContentAdapter<ProgramCardViewHolder, ProgramObject>(listener) {

    /**
     * Keyed by guid; binding gets null for a program that has no entry.
     */
    private val streamProgressById = HashMap<String, StreamProgress>()

    override fun onBindViewHolder(holder: ProgramCardViewHolder, position: Int) {
        val program = items[position]
        holder.bind(program, streamProgressById[program.guid])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramCardViewHolder {
        // A parentTag is applied only when it differs from -1, as its decimal string; for example,
        // 7 becomes "7".
        parentTag.takeIf { it != -1 }?.apply { parent.tag = toString() }

        return ProgramCardViewHolder(parent, showProgressBar, true, showDetails, showTag, object : ScrollListener {
            override fun onItemInserted(position: Int) {
                listener.trackProgramView(items[position], gaTrackingName)
            }

            override fun onItemsMoved(position: Int, itemWidth: Int, itemHeight: Int) {
                val program = items[position]
                val imageUrl = buildImageUrl(program.coverUrl, itemWidth, itemHeight)
                listener.trackProgramViewInComponent(program, imageUrl, gaTrackingName)
            }

            override fun onRangeChanged(position: Int, itemWidth: Int, itemHeight: Int) {
                val program = items[position]
                val imageUrl = buildImageUrl(program.coverUrl, itemWidth, itemHeight)
                listener.trackProgramViewInComponent(program, imageUrl, gaTrackingName)
            }

            override fun onPageSelected(position: Int) {
                // The removal callback passed here returns true once the list is empty.
                listener.runProgramAction(items[position]) {
                    removeItem(it)
                }
            }

            override fun onItemRemoved(position: Int) {
                listener.runProgramAndRefresh(items[position]) {
                    removeItem(it)
                }
            }
        })
    }

    /**
     * Removes the first equal program and redraws all rows, then returns true when none remain.
     */
    private fun removeItem(it: ProgramObject): Boolean {
        items.remove(it)
        notifyDataSetChanged()
        return items.isEmpty()
    }

    fun addStreamProgress(streamProgress: List<StreamProgress>) {
        // Entries without a guid are skipped, and a later entry with the same guid replaces the
        // earlier one. No redraw is triggered, so new values show only on rows bound afterwards.
        streamProgress.forEach { item -> item.guid?.let { streamProgressById[it] = item } }
    }
}
