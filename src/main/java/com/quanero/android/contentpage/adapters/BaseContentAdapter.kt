/*
 * Base for the content-page row adapters: it holds the shown list and the tracking name that
 * subclasses read while binding, and setItems swaps both and redraws every row.
 */
package com.quanero.android.contentpage.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.contentpage.ContentPageAdapter

abstract class BaseContentAdapter<T : RecyclerView.ViewHolder, E>(protected val listener: ContentPageAdapter.ContentPageListener) :
    RecyclerView.Adapter<T>() {

    protected var items: MutableList<E> = mutableListOf()
        private set

    protected var gaTrackingName: String = ""
        private set

    override fun getItemCount() = items.size

    /**
     * Set the items to be displayed
     */
    fun setItems(items: List<E>, gaTrackingName: String?) {
        // A new mutable copy, so removals made by subclasses never alter the caller's list.
        this.items = items.toMutableList()
        this.gaTrackingName = gaTrackingName ?: ""
        notifyDataSetChanged()
    }
}
