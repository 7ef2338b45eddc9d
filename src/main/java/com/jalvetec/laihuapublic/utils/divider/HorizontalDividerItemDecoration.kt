/*
 * Horizontal divider under each item of a vertical list. setItemOffsets reserves size px below the
 * item, and getDividerBound fills exactly that gap across the parent's width, inset by padding and
 * the builder margins. The rectangle is shifted by translationY so it follows animated items.
 */
package com.jalvetec.laihuapublic.utils.divider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖直列表用的横向分割线，画在每一项下方
 */
class HorizontalDividerItemDecoration private constructor(builder: Builder) : FlexibleDividerDecoration(builder) {

    private val leftMargin = builder.leftMargin
    private val rightMargin = builder.rightMargin

    override fun setItemOffsets(outRect: Rect) {
        outRect.set(0, 0, 0, size)
    }

    override fun getDividerBound(parent: RecyclerView, child: View): Rect {
        val params = child.layoutParams as RecyclerView.LayoutParams
        // Example: bottom 200, bottomMargin 10, translationY 0 and size 2 give a rectangle from y
        // 210 to 212.
        val top = child.bottom + params.bottomMargin + child.translationY.toInt()
        return Rect(
            parent.paddingLeft + leftMargin,
            top,
            parent.width - parent.paddingRight - rightMargin,
            top + size
        )
    }

    class Builder(context: Context) : FlexibleDividerDecoration.Builder<Builder>(context) {
        internal var leftMargin = 0
        internal var rightMargin = 0

        /** 分割线左右两端的缩进，单位 px */
        fun margin(leftMargin: Int, rightMargin: Int): Builder {
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
            return this
        }

        fun build() = HorizontalDividerItemDecoration(this)
    }
}
