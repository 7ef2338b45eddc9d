/*
 * Adds grid spacing for a list laid out four columns wide, with extra top space on the first row
 * only.
 */
package com.jalvetec.business.ui.materialSelector

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jalvetec.laihuapublic.ext.dp2px

class MaterialItemDecoration constructor(
    private val spanCount: Int,
    var topSpace: Int,
    var space: Int
) : RecyclerView.ItemDecoration() {
    val paddingSpace = 2.dp2px
    val spanSpace = space * 5 / 4
    val bottomSpace = 15.dp2px - paddingSpace

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // layout is laid out in rows of 4
        if (position / 4 == 0) {
            outRect.top = (topSpace - paddingSpace).toInt()
        }
        val index = position % 4
        // Each cell's left plus right always comes to spanSpace, and the outer edges get about
        // space. With space = 8, spanSpace = 10, and columns 0 to 3 get left/right offsets of 8/2,
        // 6/4, 4/6 and 2/8.
        val offset = space * (index + 1) - spanSpace * index
        outRect.left = offset
        outRect.right = spanSpace * (index + 1) - space * (index + 1)
        outRect.bottom = bottomSpace.toInt()
    }
}
