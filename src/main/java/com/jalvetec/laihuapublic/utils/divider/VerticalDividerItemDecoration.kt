/*
 * Vertical divider to the right of each item in a horizontal list. setItemOffsets reserves size px
 * after the item, and getDividerBound fills exactly that gap down the parent's height, inset by
 * padding and the builder margins. The rectangle is shifted by translationX so it follows animated
 * items.
 */
package com.jalvetec.laihuapublic.utils.divider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 水平列表用的竖向分割线，画在每一项右侧
 */
class VerticalDividerItemDecoration private constructor(builder: Builder) : FlexibleDividerDecoration(builder) {

    private val topMargin = builder.topMargin
    private val bottomMargin = builder.bottomMargin

    override fun setItemOffsets(outRect: Rect) {
        outRect.set(0, 0, size, 0)
    }

    override fun getDividerBound(parent: RecyclerView, child: View): Rect {
        val params = child.layoutParams as RecyclerView.LayoutParams
        // Example: right 300, rightMargin 8, translationX 0 and size 4 give a rectangle from x 308
        // to 312.
        val left = child.right + params.rightMargin + child.translationX.toInt()
        return Rect(
            left,
            parent.paddingTop + topMargin,
            left + size,
            parent.height - parent.paddingBottom - bottomMargin
        )
    }

    class Builder(context: Context) : FlexibleDividerDecoration.Builder<Builder>(context) {
        internal var topMargin = 0
        internal var bottomMargin = 0

        /** 分割线上下两端的缩进，单位 px */
        fun margin(topMargin: Int, bottomMargin: Int): Builder {
            this.topMargin = topMargin
            this.bottomMargin = bottomMargin
            return this
        }

        fun build() = VerticalDividerItemDecoration(this)
    }
}
