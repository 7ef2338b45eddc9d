/*
 * Fills a rectangle from the view's origin with a LinearGradient supplied by the caller, and
 * rounds its corners once a radius has been set. The size does not come from layout: mWidth and
 * mHeight stay 0 until setWidth and setHeight are called, so nothing is filled before then.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class LinearGradientView : View {

    private var mPaint: Paint? = null
    private var mLinearGradient: LinearGradient? = null
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mRound: Float? = null

    constructor(context: Context?) : super(context) {
        mPaint = Paint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)  {
        mPaint = Paint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint = Paint()
    }

    /**
     * None of these setters calls invalidate, so a change shows only at the next redraw.
     */
    fun setLinearGradient(gradient: LinearGradient) {
        mLinearGradient = gradient
    }

    fun setWidth(width: Int) {
        mWidth = width
    }

    fun setHeight(height: Int) {
        mHeight = height
    }

    fun setRound(round: Float) {
        mRound = round
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A null gradient clears the shader, so the paint's default color fills the shape.
        mPaint?.shader = mLinearGradient
        mPaint?.run {
            if (mRound != null) {
                canvas?.drawRoundRect(
                    RectF(0f, 0f, mWidth.toFloat(), mHeight.toFloat()),
                    mRound!!,
                    mRound!!,
                    this
                )
            } else {
                canvas?.drawRect(Rect(0, 0, mWidth, mHeight), this)
            }
        }
    }
}
