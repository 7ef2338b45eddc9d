/*
 * Drawable that fills its bounds with a linear gradient described by a GradientColor, which holds
 * an angle, colours and positions. ColorAnalysisUtil builds the shader from the current bounds, so
 * it is rebuilt on every bounds change and on every new colour description. Until a shader exists,
 * draw paints nothing. Alpha is kept in a field and applied to the paint only at draw time.
 */
package com.jalvetec.business.ui.view.sticker

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.jalvetec.business.model.GradientColor
import com.jalvetec.business.utils.ColorAnalysisUtil

class LinearGradientDrawable: Drawable() {

    private var mLinearGradient: LinearGradient? = null
    private var mGradientColor: GradientColor? = null
    /**
     * Starts fully opaque at 255 and is copied onto mPaint inside draw.
     */
    private var mAlpha = 255
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        mLinearGradient?.let {
            mPaint.alpha = mAlpha
            mPaint.shader = it
            canvas.drawRect(bounds,mPaint)
        }
    }

    private fun buildLinearGradient(gradientColor: GradientColor): LinearGradient? {
        // The gradient is sized to the bounds at call time, so one built before bounds are set is
        // replaced in onBoundsChange.
        return ColorAnalysisUtil.buildLinearGradient(bounds.width(), bounds.height(), gradientColor.angle, gradientColor.colorList, gradientColor.positionList)
    }

    override fun onBoundsChange(rect: Rect) {
        super.onBoundsChange(rect)
        // Cleared first so that, with no description set, no shader sized for the old bounds is
        // drawn.
        mLinearGradient = null
        mGradientColor?.let {
            mLinearGradient = buildLinearGradient(it)
        }
        invalidateSelf()
    }

    fun setGradientColorStr(description: String) {
        mGradientColor = ColorAnalysisUtil.analysisGradientColor(description)
        mLinearGradient = buildLinearGradient(mGradientColor!!)
        invalidateSelf()
    }

    fun setGradientColor(gradientColor: GradientColor) {
        mGradientColor = gradientColor
        mLinearGradient = buildLinearGradient(mGradientColor!!)
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        // Skips invalidation when the value is unchanged, avoiding a redraw.
        if(alpha != mAlpha) {
            mAlpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        // The gradient may be unset or hold translucent colours, so report TRANSLUCENT.
        return PixelFormat.TRANSLUCENT
    }

}
