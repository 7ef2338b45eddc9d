/*
 * Fills a band as wide as the screen and as tall as the home_gradient_bg_height dimension with a
 * gradient shader. setGradientStartColor rebuilds the shader only when the start color changes.
 * setGradientAlpha fades the paint, and it can skip the redraw so the caller can batch several
 * updates.
 */
package com.jalvetec.business.ui.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.jalvetec.business.R
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.ext.getColor
import com.jalvetec.laihuacommon.ext.getScreenWidth

class HomeGradient:View{

    /**
     * This starts at 0, so a first call with color 0 returns early and leaves the paint without a
     * shader.
     */
    private var currentColor = 0

    private val gradientPaint by lazy { Paint() }
    private val gradientWidth by lazy { getScreenWidth() }
    private val gradientHeight by lazy { context.resources.getDimension(R.dimen.home_gradient_bg_height) }

    fun setGradientStartColor(gradientStartColor:Int,isDefault:Boolean){

        // Only the color is compared, so a call that changes isDefault alone does not rebuild the
        // gradient.
        if(currentColor == gradientStartColor){
            return
        }
        currentColor = gradientStartColor
        gradientPaint.shader = buildGradient(gradientStartColor,isDefault)
        invalidate()
    }

    fun setGradientAlpha(alpha:Int,isInvalidate:Boolean = true){
        gradientPaint.alpha = alpha

        if(isInvalidate){
            invalidate()
        }
    }

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet):super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        // The rectangle uses the screen width and the dimension height, not the view's own
        // measured size.
        canvas.drawRect(Rect(0,0,gradientWidth,gradientHeight.toInt()),gradientPaint)
    }

    private fun buildGradient(gradientStartColor:Int,isDefault: Boolean):LinearGradient{
        // The default style blends the start color into the theme's default end color through
        // ColorAnalysisUtil. Otherwise the gradient runs vertically from the start color at the
        // top to white at gradientHeight, and CLAMP holds white below that.
        return if(isDefault){
            ColorAnalysisUtil.buildLinearGradient(gradientWidth,gradientHeight.toInt(),68,
                intArrayOf(gradientStartColor,getColor(R.color.theme_default_color_end)), floatArrayOf(0f,1f))
        }else{
            LinearGradient(0f,0f,0f,gradientHeight,gradientStartColor,Color.WHITE,Shader.TileMode.CLAMP)
        }
    }
}
