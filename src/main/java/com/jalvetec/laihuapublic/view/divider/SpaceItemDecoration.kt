/*
 * Reduces the layout to a span count, span index, span size and first-line flag. It then applies
 * one spacing formula across the scroll axis and one along it, swapping the two into outRect for
 * horizontal scrolling. Layout managers other than grid and staggered grid keep the single-column
 * defaults.
 */
package com.jalvetec.laihuapublic.view.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 列表、网格、瀑布流的等间距（列数取自 RecyclerView 的 LayoutManager，普通列表按 1 列）。
 *
 * 列与列之间、行与行之间都是 [pixel]；[showEdge] 为 true 时四周外边也留 [pixel]。
 * 例如 3 列、15px、不留边时，三列的左右间距依次是 0/10、5/5、10/0，各项宽度相等。
 *
 * @param pixel 间距，单位 px
 * @param showEdge 四周外边是否也留间距
 * @param orientation 滚动方向，RecyclerView.HORIZONTAL 时行列互换；其它值都按 RecyclerView.VERTICAL 处理
 */
class SpaceItemDecoration(
    private val pixel: Int,
    private val showEdge: Boolean = false,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    constructor(pixel: Int, orientation: Int) : this(pixel, false, orientation)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        var spanCount = 1
        var spanIndex = 0
        var spanSize = 1
        var isFirstLine = position == 0
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                spanCount = lm.spanCount
                // The span lookup gives the real starting column and width for items that span
                // several columns, and span group 0 is the first line.
                spanIndex = lm.spanSizeLookup.getSpanIndex(position, spanCount)
                spanSize = lm.spanSizeLookup.getSpanSize(position)
                isFirstLine = lm.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0
            }
            is StaggeredGridLayoutManager -> {
                spanCount = lm.spanCount
                val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                // A full-span staggered item keeps index 0 and takes every span, so it gets pixel
                // on both sides with showEdge and 0 without.
                if (params?.isFullSpan == true) spanSize = spanCount else spanIndex = params?.spanIndex ?: 0
                isFirstLine = position < spanCount
            }
        }

        // 垂直于滚动方向的两侧（竖直滚动时是左右）
        val start: Int
        val end: Int
        // 沿滚动方向的前后（竖直滚动时是上下）
        val before: Int
        val after: Int
        if (showEdge) {
            start = pixel - spanIndex * pixel / spanCount
            // Example with showEdge, 3 columns and 15px: the sides are 15/5, 10/10 and 5/15, each
            // summing to 20.
            end = (spanIndex + spanSize) * pixel / spanCount
            before = if (isFirstLine) pixel else 0
            after = pixel
        } else {
            start = spanIndex * pixel / spanCount
            end = pixel - (spanIndex + spanSize) * pixel / spanCount
            // Without edges the line gap sits above every line but the first; with edges it sits
            // below every item.
            before = if (isFirstLine) 0 else pixel
            after = 0
        }

        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, start, after, end)
        } else {
            outRect.set(start, before, end, after)
        }
    }
}
