/*
 * Draws one tab title for a MagicIndicator pager navigator, implementing IMeasurablePagerTitleView
 * so indicators can read the text rectangle. onDraw paints the centered text twice: first in
 * mTextColor, then in mClipColor under a clip whose width follows the scroll progress that onEnter
 * and onLeave store in mClipPercent and mLeftToRight. onSelected and onDeselected change the
 * paint's size and fake bold, refresh mTextBounds and request layout, so onMeasure sizes the view
 * from padding plus the new bounds. An optional divider line is drawn at the right edge when
 * isTabLine is set.
 */
package com.jalvetec.business.ui.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuapublic.ext.sp2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class DesignTabView(context: Context) : View(context), IMeasurablePagerTitleView {

    private var isTabLine: Boolean = false

    private var mClipColor: Int = 0
    private var mClipPercent: Float = 0f
    var clipTextSize: Float = 0f
    private var mLeftToRight: Boolean = false

    private var mText: String? = null

    private var mTextColor: Int = 0

    var textSize: Float = 0f

    private var isSelectedBold = true

    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextBounds = Rect()
    private var mLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Raw pixels, not dp: the divider is inset this far from both the top and the bottom.
     */
    private val lineOffsetY: Float = 9f

    init {
        // 17sp is only the starting size; the first onSelected or onDeselected replaces it with
        // clipTextSize or textSize.
        mPaint.textSize = 17.sp2px.toFloat()
        mPaint.isFakeBoldText = isSelectedBold
        val dp15 = dp2px(15)
        // The 15dp side padding is part of the width that measureWidth reports.
        setPadding(dp15, 0, dp15, 0)
        mLinePaint.color = Color.parseColor("#dedede")
        mLinePaint.strokeWidth = dp2px(1).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureTextBounds()
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY keeps the spec size. AT_MOST caps padding plus text width at the limit, so with 45px
     * padding per side, 100px text and a 150px limit the width is min(190, 150) = 150. UNSPECIFIED
     * uses the full sum.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        when (mode) {
            MeasureSpec.AT_MOST -> width =
                    (paddingLeft + mTextBounds.width() + paddingRight).coerceAtMost(width)
            MeasureSpec.UNSPECIFIED -> width = paddingLeft + mTextBounds.width() + paddingRight
        }
        return width
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        when (mode) {
            MeasureSpec.AT_MOST -> height =
                    (paddingTop + mTextBounds.height() + paddingBottom).coerceAtMost(height)
            MeasureSpec.UNSPECIFIED -> height = paddingTop + mTextBounds.height() + paddingBottom
        }
        return height
    }

    /**
     * The bounds depend on the paint's current size and fake bold, so this must run again after
     * either changes; onMeasure, onSelected and onDeselected all call it.
     */
    private fun measureTextBounds() {
        mPaint.getTextBounds(this.mText, 0, mText?.length ?: 0, mTextBounds)
    }

    fun setText(text: String) {
        this.mText = text
        // The width depends on the text, so a layout pass is requested; onMeasure then re-reads
        // the bounds.
        requestLayout()
    }

    fun setTextColor(textColor: Int) {
        mTextColor = textColor
        invalidate()
    }

    fun setClipColor(clipColor: Int) {
        mClipColor = clipColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // With a 200px view and 120px text, x = 40, which centers the text horizontally.
        val x = (width - mTextBounds.width()) / 2
        val fontMetrics = mPaint.fontMetrics
        // fontMetrics.top is negative, so this baseline centers the top-to-bottom font box: with
        // height 100, top -40 and bottom 10, y = (100 - 10 + 40) / 2 = 65.
        val y = ((height - fontMetrics.bottom - fontMetrics.top) / 2).toInt()
        mPaint.color = this.mTextColor
        canvas.drawText(mText!!, x.toFloat(), y.toFloat(), mPaint)
        if (isTabLine) {
            canvas.drawLine(
                width.toFloat(),
                lineOffsetY,
                width.toFloat(),
                height - lineOffsetY,
                mLinePaint
            )
        }
        // Redraw the text in the clip color over the part revealed by the scroll progress
        canvas.save()
        // The clip grows from the side the scroll is moving toward. For a 200px view at 0.25, it
        // covers x 0..50 when left to right and 150..200 otherwise.
        if (mLeftToRight) {
            canvas.clipRect(0f, 0f, width * mClipPercent, height.toFloat())
        } else {
            canvas.clipRect(width * (1 - mClipPercent), 0f, width.toFloat(), height.toFloat())
        }
        mPaint.color = this.mClipColor
        canvas.drawText(mText!!, x.toFloat(), y.toFloat(), mPaint)
        // The divider is redrawn inside the clip with the same paint, so it looks the same whether
        // or not it is covered.
        if (isTabLine) {
            canvas.drawLine(
                width.toFloat(),
                lineOffsetY,
                width.toFloat(),
                height - lineOffsetY,
                mLinePaint
            )
        }
        // This drops the clip, so later drawing on this canvas is not cut to the progress region.
        canvas.restore()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // Both textSize and clipTextSize start at 0, so they must be set before the first
        // selection change. mTextBounds is refreshed and a new layout is requested for the new
        // size.
        mPaint.textSize = clipTextSize
        mPaint.isFakeBoldText = isSelectedBold
        measureTextBounds()
        requestLayout()
        invalidate()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        mPaint.textSize = textSize
        mPaint.isFakeBoldText = false
        measureTextBounds()
        requestLayout()
        invalidate()
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // The direction is inverted and the percent complemented, so the clip-colored part of the
        // tab being left shrinks toward the far side. For example, leavePercent 0.3 leaves 0.7 of
        // the width colored.
        mLeftToRight = !leftToRight
        mClipPercent = 1.0f - leavePercent
        invalidate()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        mLeftToRight = leftToRight
        // enterPercent goes from 0 to 1 as this tab comes in, widening the clip-colored region.
        mClipPercent = enterPercent
        invalidate()
    }

    override fun getContentLeft(): Int {
        val width = mTextBounds.width()
        // This is in the parent's coordinates: the view's left plus the same horizontal centering
        // that onDraw uses for x.
        return left + this.width / 2 - width / 2
    }

    override fun getContentTop(): Int {
        val fontMetrics = mPaint.fontMetrics
        val contentHeight = fontMetrics.bottom - fontMetrics.top
        // This centers the font box height in the view; unlike getContentLeft, it does not add the
        // view's top.
        return (height / 2 - contentHeight / 2).toInt()
    }

    override fun getContentRight(): Int {
        val width = mTextBounds.width()
        return left + this.width / 2 + width / 2
    }

    override fun getContentBottom(): Int {
        val fontMetrics = mPaint.fontMetrics
        val contentHeight = fontMetrics.bottom - fontMetrics.top
        return (height / 2 + contentHeight / 2).toInt()
    }

    fun setIsTabLine(isTabLine: Boolean) {
        // No invalidate is issued, so the divider change shows on the next draw.
        this.isTabLine = isTabLine
    }
}
