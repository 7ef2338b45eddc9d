package com.jalvetec.business.ui.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.laihuacommon.ext.dp2px

/**
 * Spacing of a horizontal template row: 15dp before the first item and after the last, 8dp
 * between items.
 */
class TemplateItemDecoration : RecyclerView.ItemDecoration() {

    private val edge = dp2px(15)
    private val gap = dp2px(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) edge else gap
        outRect.right = if (position == count - 1) edge else 0
    }
}
