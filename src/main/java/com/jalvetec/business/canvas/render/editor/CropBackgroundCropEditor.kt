/*
 * An editor box around an empty render that starts out covering the whole canvas and draws a crop
 * selector over it. The init block sizes and centres the edit position from the background data's
 * canvas size, then refreshes the matrix. renderSelector draws a thirds grid inside the view box
 * and, in a separate layer, shades the canvas area outside the box. getViewBoxWithoutRotate gives
 * the box shifted to its centre with rotation ignored.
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

class CropBackgroundCropEditor(val backgroundData : BgRenderData) : EditorBoxRender(EmptyRender(
    EmptyRenderData())), Render.OnRenderDataChanged {

    private val mPaint by lazy { Paint() }
    private val lineStroke get() = getRealPx(0.5f)

    init {
        // The box is centred on the canvas at full size. For example, a 1080x1920 canvas gives
        // trans (540, 960) and a 1080x1920 box.
        getEditPosition().transX = backgroundData.getPrivData().getCanvasSize().width * 0.5f
        getEditPosition().transY = backgroundData.getPrivData().getCanvasSize().height * 0.5f
        getEditPosition().width = backgroundData.getPrivData().getCanvasSize().width.toFloat()
        getEditPosition().height = backgroundData.getPrivData().getCanvasSize().height.toFloat()
        // The matrix must be refreshed after the edit position changes, so the view box matches
        // the new values.
        updateMatrix()
        setMIsAdsorbViewBox(false)
    }

    override fun renderSelector(canvas: Canvas) {
        val left = getEditPosition().getViewBox().left
        val right = getEditPosition().getViewBox().right
        val top = getEditPosition().getViewBox().top
        val bottom = getEditPosition().getViewBox().bottom
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = lineStroke

        // These lines split the box into thirds. With top 0 and bottom 300, the horizontal lines
        // sit at 100 and 200.
        val hLine1 = top + (bottom - top)/3f
        val hLine2 = top + 2f*(bottom - top)/3f
        val vLine1 = left+ (right-left)/3f
        val vLine2 = left+ 2f*(right-left)/3f
        // Each line is inset 2px from both box edges so it does not touch the border.
        canvas.drawLine(left + 2f, hLine1, right - 2f, hLine1, mPaint)
        canvas.drawLine(left + 2f, hLine2, right -2f , hLine2, mPaint)
        canvas.drawLine(vLine1, top + 2f, vLine1, bottom - 2f, mPaint)
        canvas.drawLine(vLine2, top + 2f, vLine2, bottom - 2f, mPaint)

        mTempRectF.set(mCanvasViewRect)
        coordinateMatrix.mapRect(mTempRectF)
        // The layer bounds are the canvas view rect mapped through coordinateMatrix, so the
        // shading stays within the canvas area.
        val sc = canvas.saveLayer(mTempRectF.left, mTempRectF.top, mTempRectF.right, mTempRectF.bottom, null)
        val size = 0x1f000000
        // The layer is filled with the color held in size. Drawing the view box with SRC_OUT then
        // clears that fill inside the box, leaving it only outside.
        canvas.drawColor(size)
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        mPaint.style = Paint.Style.FILL
        mPaint.color = 0x00ffffff
        canvas.drawRect(getEditPosition().getViewBox(), mPaint)
        canvas.restoreToCount(sc)

        // The xfermode is reset so that later drawing with mPaint is not composited with SRC_OUT.
        mPaint.xfermode = null
    }

    /**
     * Offsets the view box by a pure translation to transX/transY and skips rotation.
     */
    fun getViewBoxWithoutRotate() : RectF {
        val sp = RectF(getEditPosition().getViewBox())
        val tempMatrix = Matrix()
        tempMatrix.postTranslate(getEditPosition().transX, getEditPosition().transY)
        tempMatrix.mapRect(sp)
        return sp
    }
}
