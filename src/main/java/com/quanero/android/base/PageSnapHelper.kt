/*
 * Snaps a RecyclerView so that an item's leading edge lines up with the start of the padded list
 * area, instead of the centering LinearSnapHelper does. findSnapView picks the target through
 * findStartSnapView, and calculateDistanceToFinalSnap turns that view into the x and y scroll
 * offsets to apply. Both paths share the cached orientation helpers. No target is returned while
 * the last item is visible, so the list can settle at its end.
 */
package com.quanero.android.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snaps the first visible item to the start of the list, for both vertical and horizontal lists.
 */

class PageSnapHelper : LinearSnapHelper() {

    // Orientation helpers are created lazily on first use.
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    /**
     * The helper is built for the first layout manager passed in and is reused for every later
     * call.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    @Throws(IllegalStateException::class)
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * A linear layout manager picks its helper by whether it scrolls horizontally. Any other
     * layout manager falls back to LinearSnapHelper's center snapping.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {

        return if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                findStartSnapView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                findStartSnapView(layoutManager, getVerticalHelper(layoutManager))
            }
        } else super.findSnapView(layoutManager)
    }

    /**
     * Each axis gets a distance only if the layout manager scrolls along it. For example, in a
     * horizontal list, a target starting at 120 px with 16 px start padding yields {104, 0}.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager, targetView: View
    ): IntArray {
        val out = IntArray(2)

        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromStart(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    /**
     * The result is negative when the view is partly scrolled past the padded start.
     */
    private fun distanceFromStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun findStartSnapView(
        layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper
    ): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstChild = layoutManager.findFirstVisibleItemPosition()
            val isLastItem = (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1)
            // NO_POSITION means no child is laid out. Once the last item is visible, no snap
            // target is returned, so the end of the list stays reachable.
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null
            }

            val child = layoutManager.findViewByPosition(firstChild)

            // Keep the first visible item when at least half of it is shown, otherwise move to the next one
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                && helper.getDecoratedEnd(child) > 0) {
                return child

            } else return if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                null
            } else {
                // Less than half of the first item is visible, so the next position is used. For
                // example, a 300 px item whose decorated end is at 100 px fails the 150 px test.
                layoutManager.findViewByPosition(firstChild + 1)
            }

        } else
            return super.findSnapView(layoutManager)
    }
}
