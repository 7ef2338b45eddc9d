/*
 * Reserves spacing for a vertical staggered grid from each item's spanIndex and draws nothing. The
 * left and right formulas give every column the same total side space, so columns stay equal
 * width. The top gap goes on every row but the first, unless includeStartEdge is set.
 */
package com.jalvetec.laihuapublic.utils.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 竖直瀑布流的等间距：列与列之间、行与行之间都留 spacingSize。
 * includeEdge 时左右两侧和底部也留间距，includeStartEdge 时第一行上方也留间距。
 * 例如 2 列、间距 30、includeEdge 时，每列左右分别是 30/15 和 15/30。
 */
class StaggeredGridItemDecoration(builder: Builder) : RecyclerView.ItemDecoration() {

    private val spacing = builder.spacing
    private val includeEdge = builder.edge
    private val includeStartEdge = builder.startEdge

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Such items return with outRect untouched.
        if (position == RecyclerView.NO_POSITION) return
        val params = view.layoutParams
        val layoutManager = parent.layoutManager
        val spanCount = (layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val fullSpan = params is StaggeredGridLayoutManager.LayoutParams && params.isFullSpan
        val column = if (params is StaggeredGridLayoutManager.LayoutParams && !fullSpan) params.spanIndex else 0
        // A full-span item is treated as column 0 of a single column, so with includeEdge it gets
        // spacing on both sides and otherwise none.
        val columns = if (fullSpan) 1 else spanCount

        if (includeEdge) {
            outRect.left = spacing - column * spacing / columns
            outRect.right = (column + 1) * spacing / columns
        } else {
            outRect.left = column * spacing / columns
            outRect.right = spacing - (column + 1) * spacing / columns
        }

        // The first row is the first spanCount adapter positions, e.g. positions 0 and 1 with 2
        // columns.
        val isFirstRow = position < spanCount
        outRect.top = if (isFirstRow) (if (includeStartEdge) spacing else 0) else spacing
        val itemCount = state.itemCount
        // Example: 10 items in 2 columns give bottom spacing to positions 8 and 9.
        if (includeEdge && itemCount > 0 && position >= itemCount - spanCount) {
            outRect.bottom = spacing
        }
    }

    class Builder {
        internal var spacing = 0
        internal var edge = false
        internal var startEdge = false

        /** 间距，单位 px */
        fun spacingSize(size: Int): Builder {
            spacing = size
            return this
        }

        /** 左右两侧和底部留间距 */
        fun includeEdge(): Builder {
            edge = true
            return this
        }

        /** 第一行上方留间距 */
        fun includeStartEdge(): Builder {
            startEdge = true
            return this
        }
    }
}
