/*
 * Splits a fixed spacing into left and right offsets per column, so every gap between columns
 * equals the spacing and the outer edges get none.
 */
package com.quanero.android.common.custom_views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.util.Logger2
import dk.quanero.android.R

class GridSpacingItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private var spacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (spacing == 0) {
            spacing = view.context?.resources?.getDimensionPixelSize(R.dimen.default_spacing) ?: 0
        }

        // Falls back to the layout position when the adapter position is NO_POSITION; if both are,
        // no offsets are set.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
            ?: parent.getChildLayoutPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount

        // With spacing 30 and 3 columns, column 0 gets 0/20, column 1 gets 10/10 and column 2 gets
        // 20/0, so neighbouring offsets add up to 30.
        val left = column * spacing / spanCount
        val right = spacing - (column + 1) * spacing / spanCount
        Logger2.debugFormatted("GridSpacingDecoration", "Position: %s, Column: %s, Left: %s, Right: %s", position, column, left, right)

        outRect.left = left
        outRect.right = right
    }
}
