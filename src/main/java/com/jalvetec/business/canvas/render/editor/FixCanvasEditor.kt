/*
 * Draws a fixed frame over the whole canvas background: a rule-of-thirds grid inside the edit box,
 * plus a dim overlay on the part of the canvas view outside the box. It wraps an EmptyRender, so
 * the base editor box logic has a render to hold. Its position is seeded from the canvas size when
 * it is built.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.EmptyRenderData
import com.jalvetec.business.canvas.render.element.EmptyRender

/**
 * 编辑画布背景的编辑框
 *
 * 以画布中心点为基准定位画布位置。
 */
class FixCanvasEditor(val backgroundData: BgRenderData) : EditorBoxRender(EmptyRender(EmptyRenderData())), Render.OnRenderDataChanged{

    /**
     * The box is centred at half the canvas size so it covers the canvas exactly; a 1080×1920
     * canvas gives transX 540, transY 960, width 1080 and height 1920. updateMatrix must run after
     * these fields are set so the derived matrices match them.
     */
    init {
        editPosition.transX = backgroundData.privData.canvasSize.width * 0.5f
        editPosition.transY = backgroundData.privData.canvasSize.height * 0.5f
        editPosition.width = backgroundData.privData.canvasSize.width.toFloat()
        editPosition.height = backgroundData.privData.canvasSize.height.toFloat()
        updateMatrix()
        mIsAdsorbViewBox = false
    }

    private val lineStroke
        get() = getRealPx(0.5f)

    private val mPaint by lazy {
        Paint()
    }

    override fun renderSelector(canvas: Canvas) {
        val left = editPosition.viewBox.left
        val right = editPosition.viewBox.right
        val top = editPosition.viewBox.top
        val bottom = editPosition.viewBox.bottom
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = lineStroke

        //横向辅助线占高的1/3和2/3处
        val line1Y = top.plus((bottom - top) / 3.0f)
        // For a view box with top 0 and bottom 300, line1Y is 100 and line2Y is 200; the vertical
        // lines split the width the same way.
        val line2Y = top.plus((bottom - top) * 2.0f / 3)

        //竖向辅助线占宽的1/3和2/3处
        val line1X = left.plus((right - left) / 3.0f)
        val line2X = left.plus((right - left) * 2.0f / 3)

        // The 2px inset keeps the line ends just inside the box edges.
        canvas.drawLine(left + 2, line1Y , right - 2, line1Y, mPaint)
        canvas.drawLine(left + 2, line2Y , right - 2, line2Y, mPaint)

        canvas.drawLine(line1X, top + 2, line1X, bottom - 2, mPaint)
        canvas.drawLine(line2X, top + 2, line2X, bottom - 2, mPaint)

        //将画布与取景框不相交的部分涂暗
        mTempRectF.set(mCanvasViewRect)
        // The layer is bounded by the canvas view rect mapped into screen space. It is filled with
        // translucent black, then a rect with zero alpha is drawn over the view box in SRC_OUT
        // mode. Because the source alpha is zero, that clears the area, leaving only the canvas
        // outside the box dimmed.
        coordinateMatrix.mapRect(mTempRectF)
        val saveLayer =
            canvas.saveLayer(mTempRectF.left, mTempRectF.top, mTempRectF.right, mTempRectF.bottom, null)
        canvas.drawColor(0x1F000000)
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        mPaint.style = Paint.Style.FILL
        mPaint.color = 0x00FFFFFF
        canvas.drawRect(editPosition.viewBox, mPaint)
        canvas.restoreToCount(saveLayer)
        // The xfermode is cleared because mPaint is reused for the grid lines on the next draw.
        mPaint.xfermode = null
    }

    /**
     * Builds a fresh copy of the view box shifted by transX and transY, with no rotation applied;
     * editPosition itself is left unchanged.
     */
    val viewBoxWithoutRotate: RectF get() {
        val r = RectF(editPosition.viewBox)
        val m = Matrix()
        m.postTranslate(editPosition.transX, editPosition.transY)
        m.mapRect(r)
        return r
    }
}
