/*
 * Exposes a swappable list through a Leanback ObjectAdapter: get and size always read the current
 * list, and replaceItems swaps it wholesale and signals a full data change.
 */
package com.quanero.android.leanback

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter

open class ItemListAdapter constructor(
    private var items: List<Any>,
    presenter: Presenter,
    val title: String? = ""
) :
    ObjectAdapter(presenter) {

    override fun get(position: Int): Any {
        return items[position]
    }

    override fun size(): Int {
        return items.size
    }

    fun replaceItems(newItems: List<Any>) {
        this.items = newItems
        notifyChanged()
    }

    /**
     * The item stays in the list; its view is rebound.
     */
    fun removeItem(item: Any) {
        // indexOf compares with equals and returns the first match only; -1 means absent, so
        // nothing is notified.
        val index = items.indexOf(item)
        if (index >= 0) {
            notifyItemRangeChanged(index, 1)
        }
    }
}
