/*
 * Base for solid-colour RecyclerView dividers. The Builder collects colour, thickness and the
 * last-divider flag, and subclasses decide only which side is offset and where the rectangle goes.
 * getItemOffsets and onDraw share the hasDivider test, so space is reserved for exactly the items
 * whose divider is drawn.
 */
package com.jalvetec.laihuapublic.utils.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 纯色分割线的公共部分：颜色、粗细、是否画最后一项后的分割线。
 * 横向分割线见 [HorizontalDividerItemDecoration]，竖向分割线见 [VerticalDividerItemDecoration]。
 */
abstract class FlexibleDividerDecoration(builder: Builder<*>) : RecyclerView.ItemDecoration() {

    protected val size: Int = builder.size
    private val showLastDivider: Boolean = builder.showLastDivider
    protected val paint = Paint().apply {
        color = builder.color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items with NO_POSITION, such as ones being removed, get a zero offset.
        if (position == RecyclerView.NO_POSITION || !hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        setItemOffsets(outRect)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (size <= 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, parent)) continue
            c.drawRect(getDividerBound(parent, child), paint)
        }
    }

    private fun hasDivider(position: Int, parent: RecyclerView): Boolean {
        val itemCount = parent.adapter?.itemCount ?: 0
        // Example: with 5 items and showLastDivider off, positions 0 to 3 get dividers and
        // position 4 does not. With no adapter the count is 0, so only showLastDivider can enable
        // any divider.
        return showLastDivider || position < itemCount - 1
    }

    /** 为一项留出分割线的位置 */
    protected abstract fun setItemOffsets(outRect: Rect)

    /** 一项后面分割线的绘制区域 */
    protected abstract fun getDividerBound(parent: RecyclerView, child: View): Rect

    /**
     * The self-typed parameter lets chained calls return the subclass builder, so its extra
     * setters such as margin stay available.
     */
    @Suppress("UNCHECKED_CAST")
    abstract class Builder<T : Builder<T>>(protected val context: Context) {
        /**
         * Colour 0 is fully transparent, so without colorResId the dividers are invisible.
         */
        internal var color: Int = 0
        internal var size: Int = 0
        internal var showLastDivider = false

        fun colorResId(@ColorRes colorId: Int): T {
            color = ContextCompat.getColor(context, colorId)
            return this as T
        }

        /** 分割线粗细，单位 px */
        fun size(size: Int): T {
            this.size = size
            return this as T
        }

        /** 最后一项后面也画分割线 */
        fun showLastDivider(): T {
            showLastDivider = true
            return this as T
        }
    }
}
