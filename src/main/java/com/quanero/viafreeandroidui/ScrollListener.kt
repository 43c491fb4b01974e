/*
 * Callback interface for list changes by position: range updates with an integer payload, page
 * selection, and item removals, moves and insertions.
 */
package com.quanero.viafreeandroidui

interface ScrollListener {
    fun onRangeChanged(positionStart: Int, itemCount: Int, payload: Int)
    fun onPageSelected(position: Int)
    fun onItemRemoved(position: Int)
    fun onItemsMoved(fromPosition: Int, toPosition: Int, itemCount: Int)
    fun onItemInserted(position: Int)
}
