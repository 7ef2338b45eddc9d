/*
 * Draws a horizontal gradient bar with a row of round colour swatches on top of it, one swatch per
 * colour, and lets the user select one swatch at a time. initData must run first: it clears every
 * child and builds the bar image and the swatch row, which backgroundBar and colorsLinearLayout
 * then refer to. The selected swatch is held in mLastSelectedView, and its tag holds its index.
 * getSelectColorIndex, selectColorIndex and changeSelectItemColor all read or replace that view.
 * addColor reads the current bar colours back and rebuilds the whole bar through initData.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.core.view.ViewCompat
import androidx.core.view.children

import com.jalvetec.business.R
import com.jalvetec.business.model.GradientColor
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.dp2px
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ColorListBar : FrameLayout {

    /**
     * 条形图高度
     */
    private val barHeight: Float = 6.0f

    /**
     * 滑块大小
     */
    private val thumbSize: Float = 21f

    /**
     * 背景色条
     */
    private var backgroundBar: ImageView? = null

    /**
     * 色块列表容器
     */
    private var colorsLinearLayout: LinearLayout? = null

    /**
     * Called on every swatch click, including a click that deselects, with the swatch view, its
     * index and its colour.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * 点击生效的色块
     * 使用 tag 记录 item 的 index 角标
     */
    var mLastSelectedView: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Each call replaces all children and clears the selection, so views from an earlier call are
     * discarded.
     */
    fun initData(gradientColor: GradientColor) {
        mLastSelectedView = null
        removeAllViews()
        // The thumb size in pixels sets the height of the swatch row and the width and height of
        // each swatch cell.
        val tempThumbSizePx = thumbSize.dp2PxInt
        val colors = gradientColor.colorList
        val colorBarTemp = ImageView(context)
        val gradientDrawable = GradientDrawable().apply {
            // A linear gradient needs two colours or more, so a single colour fills the bar solid.
            if (colors.size == 1) setColor(colors[0]) else setColors(colors)
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        colorBarTemp.setImageDrawable(gradientDrawable)
        addView(
            colorBarTemp, LayoutParams(
                LayoutParams.MATCH_PARENT, barHeight.dp2PxInt
            ).apply {
                gravity = Gravity.CENTER
                // A half-thumb inset on each side makes the bar start and end under the centres of
                // the first and last swatches.
                leftMargin = tempThumbSizePx / 2
                rightMargin = tempThumbSizePx / 2
            }
        )
        backgroundBar = colorBarTemp
        val llBottomColors = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        colorsLinearLayout = llBottomColors
        // The row is as tall as a thumb and centred, so the swatches sit over the thinner bar.
        addView(
            llBottomColors, LayoutParams(
                LayoutParams.MATCH_PARENT, tempThumbSizePx
            ).apply {
                gravity = Gravity.CENTER
            }
        )

        // For n colours, n-1 spaces of equal weight go between the fixed-size swatches and spread
        // them evenly. With three colours, the swatches sit at the left edge, the centre and the
        // right edge.
        colors.forEachIndexed { index, i ->
            if (index != 0) {
                val weightSpace = Space(context)
                val weightParams = LinearLayout.LayoutParams(1, 1)
                weightParams.weight = 1f
                llBottomColors.addView(weightSpace, weightParams)
            }
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_color_list_selector, this, false).apply {
                        // getSelectColorIndex and selectColorIndex read this index back.
                        this.tag = index
                    }
            val viewColor = view.findViewById<View>(R.id.view_color)
            // The circle is 2dp smaller than its cell, which leaves room around it inside the
            // cell.
            val paddingPx = 2f.dp2PxInt
            viewColor.setBackgroundColor(i)
            viewColor.layoutParams.width = tempThumbSizePx - paddingPx
            viewColor.layoutParams.height = tempThumbSizePx - paddingPx
            // Raises the circle 1dp so it sits above its cell.
            ViewCompat.setZ(viewColor, 1.dp2px)
            setOval(viewColor, tempThumbSizePx - paddingPx)
            llBottomColors.addView(
                view, LinearLayout.LayoutParams(tempThumbSizePx, tempThumbSizePx)
            )

            view.setOnClickListener {
                // Clicking a different swatch first clears the old selection. Clicking the
                // selected swatch again toggles it off below, which leaves nothing selected.
                if (it != mLastSelectedView) {
                    mLastSelectedView?.isSelected = false
                    mLastSelectedView = null
                }
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    mLastSelectedView = view
                } else {
                    mLastSelectedView = null
                }
                // i is the colour captured from the list given to initData, not a colour set later
                // by changeSelectItemColor.
                onItemClickListener?.onItemClick(it, index, i)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * 获取点击的色块列表位置
     */
    fun getSelectColorIndex(): Int {
        (mLastSelectedView?.tag as? Int)?.let {
            return it
        }
        // Returns -1 when nothing is selected or when the tag is not an Int.
        return -1
    }

    /**
     * 修改选中色块颜色
     */
    fun changeSelectItemColor(color: Int, colorList: IntArray) {
        // Does nothing when no swatch is selected.
        mLastSelectedView?.let { itemView ->
            itemView.findViewById<View>(R.id.view_color).setBackgroundColor(color)

            //渐变色条颜色修改
            backgroundBar?.let { gradientBar ->
                val gradientDrawable = GradientDrawable().apply {
                    // colorList replaces the whole gradient and is not built from color, so it
                    // must already hold the new colour. A single colour fills the bar solid.
                    if (colorList.size == 1) setColor(colorList[0]) else this.colors = colorList
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                }
                gradientBar.setImageDrawable(gradientDrawable)
            }

        }
    }

    /**
     * 设置选中位置
     * @param index item 位置
     * 不会触发点击监听
     */
    fun selectColorIndex(index: Int) {
        // When nothing is selected, an index of -1 also returns here. Otherwise the old selection
        // is cleared before the search.
        if (getSelectColorIndex() == index) {
            return
        }
        mLastSelectedView?.isSelected = false
        mLastSelectedView = null
        colorsLinearLayout?.children?.forEach { child ->
            (child.tag as? Int)?.let {
                if (index == it) {
                    child.isSelected = true
                    mLastSelectedView = child
                    // An index with no matching swatch leaves nothing selected. No click listener
                    // is called in either case.
                    return
                }
            }
        }
    }

    /**
     * Adds a stop of the given colour at the end of the bar, stops evenly spaced. Rebuilds the
     * bar like initData, so the selection is dropped.
     */
    fun addColor(color: Int) {
        // bar is null before initData has run, and then colors holds only the new colour.
        val bar = backgroundBar?.drawable as? GradientDrawable
        // A one-colour bar is filled solid, so its colour is read from the solid fill.
        val colors = (bar?.colors ?: bar?.color?.let { intArrayOf(it.defaultColor) } ?: IntArray(0)) + color
        val gradientColor = GradientColor.gradientColorOf(colors.size)
        colors.forEachIndexed { index, c ->
            gradientColor.colorList[index] = c
            // Positions are spaced evenly from 0 to 1, so four colours give 0, 1/3, 2/3 and 1. A
            // single colour gets 0, which avoids dividing by zero.
            gradientColor.positionList[index] = if (colors.size > 1) index.toFloat() / (colors.size - 1) else 0f
        }
        // This rebuild uses only colorList, and it replaces every child view.
        initData(gradientColor)
    }

    /**
     * 裁切 Outline 方式显示圆
     */
    private fun setOval(target: View, edge: Int) {
        target.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    // The oval fills an edge-by-edge square from the top-left corner, which is the
                    // whole circle view because its width and height were both set to edge.
                    outline?.setOval(0, 0, edge, edge)
                }
            }
            // Clipping crops the view's background colour to the oval outline.
            clipToOutline = true
        }
    }

    interface OnItemClickListener {
        /**
         * position is the swatch index, and color is that swatch's colour as given to initData.
         */
        fun onItemClick(item: View, position: Int, color: Int)
    }
}
