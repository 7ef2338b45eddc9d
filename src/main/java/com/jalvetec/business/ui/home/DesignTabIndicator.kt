/*
 * Draws a tab indicator image under the tabs of a MagicIndicator navigator and slides it between
 * tabs as the pager scrolls. The navigator first hands over tab bounds through
 * onPositionDataProvide. Each onPageScrolled then centres the image on the current tab, moves it
 * toward the next tab by the scroll offset through the interpolators, stores the result in
 * mLineRect and invalidates. onDraw paints the bitmap, prepared once in init from a drawable, at
 * the rectangle's left and top.
 */
package com.jalvetec.business.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalvetec.business.R
import com.jalvetec.laihuacommon.ext.dp2px
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class DesignTabIndicator :View, IPagerIndicator{

    private lateinit var bitmap: Bitmap

    private var mYOffset = 0f

    private var mXOffset = 0f

    private var mPaint: Paint? = null
    private var mStartInterpolator: Interpolator? = LinearInterpolator()
    private var mEndInterpolator: Interpolator? = LinearInterpolator()

    private var mPositionDataList: List<PositionData>? = null

    private val mLineRect = RectF()

    /**
     * Defaults in pixels, kept only when the drawable reports no positive intrinsic size; they
     * also fix the size the bitmap is rendered at.
     */
    private var indicatorWidth=dp2px(16)
    private var indicatorHeight=dp2px(3)

    private fun init(context: Context) {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint?.style = Paint.Style.FILL
        ContextCompat.getDrawable(context, R.drawable.scenes_tab_indicator)?.let {
            // A positive intrinsic width or height replaces the matching default, so the bitmap is
            // drawn at the drawable's own size where it has one.
            if (it.intrinsicWidth>0) indicatorWidth=it.intrinsicWidth
            if (it.intrinsicHeight>0) indicatorHeight=it.intrinsicHeight
            bitmap = it.toBitmap(indicatorWidth,indicatorHeight)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * 此时indicator会被ViewPager 滚动的滚动条 进行滚动
     *
     * @param position
     * @param positionOffset         范围[0.0,1.0]
     * @param positionOffsetPixels
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Until onPositionDataProvide has delivered tab bounds there is nothing to measure
        // against, so the rectangle keeps its previous value.
        if (mPositionDataList == null || mPositionDataList!!.isEmpty()) {
            return
        }
        // 计算锚点位置
        val current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position)
        // position + 1 can pass the last tab; the library helper yields a position for it rather
        // than indexing the list directly.
        val next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1)
        //计算当前项的比宽度到新宽度的距离
        val leftNormal = current.mLeft + (current.width() - indicatorWidth) / 2
        val leftFocus = next.mLeft + (next.width() - indicatorWidth) / 2
        val rightNormal = current.mLeft + (current.width() + indicatorWidth) / 2
        val rightFocus = next.mLeft + (next.width() + indicatorWidth) / 2
        //按插值器在当前项和下一项之间水平移动
        mLineRect.left = leftNormal + (leftFocus - leftNormal) * mStartInterpolator!!.getInterpolation(positionOffset)
        mLineRect.right = rightNormal + (rightFocus - rightNormal) * mEndInterpolator!!.getInterpolation(positionOffset)

        // The image sits on the bottom edge raised by mYOffset, e.g. height 40, indicatorHeight 6,
        // mYOffset 2 gives top 32 and bottom 38.
        mLineRect.top = height - indicatorHeight - mYOffset
        mLineRect.bottom = height - mYOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onDraw(canvas: Canvas) {
        // Only left and top are read here, so the bitmap's own size decides what is painted, not
        // the rectangle's width.
        canvas.drawBitmap(bitmap,mLineRect.left,mLineRect.top,mPaint!!)
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        mPositionDataList = dataList
    }

    fun getYOffset(): Float {
        return mYOffset
    }

    fun setYOffset(yOffset: Float) {
        this.mYOffset = yOffset
    }

    fun getXOffset(): Float {
        return mXOffset
    }

    fun setXOffset(xOffset: Float) {
        this.mXOffset = xOffset
    }

    fun getPaint(): Paint? {
        return mPaint
    }

    fun getStartInterpolator(): Interpolator? {
        return mStartInterpolator
    }

    fun setStartInterpolator(startInterpolator: Interpolator?) {
        mStartInterpolator = startInterpolator
        // A null argument falls back to linear, so the !! in onPageScrolled never meets null.
        if (startInterpolator == null) {
            mStartInterpolator = LinearInterpolator()
        }
    }

    fun getEndInterpolator(): Interpolator? {
        return mEndInterpolator
    }

    fun setEndInterpolator(endInterpolator: Interpolator?) {
        // Same null fallback as the start interpolator, guarding the right-edge calculation.
        mEndInterpolator = endInterpolator
        if (endInterpolator == null) {
            mEndInterpolator = LinearInterpolator()
        }
    }
}
