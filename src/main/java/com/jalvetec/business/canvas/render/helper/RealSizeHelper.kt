/*
 * Holds scale factors set by calculateRatio and converts lengths with them: getRealPx divides out
 * the combined output and canvas scale, getCanvasPx applies the canvas scale, and getScalePx
 * scales by canvas width relative to REFERENCE_WIDTH. Every factor is stored through a RatioValue
 * delegate, so it reads 1 until calculateRatio has run, or after it received a non-positive value.
 */
package com.jalvetec.business.canvas.render.helper

import com.jalvetec.laihuapublic.ext.dp2px
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class RealSizeHelper {
    private var mOutScale : Float by RatioValue()
    private var mCanvasScale : Float by RatioValue()
    private var mRatio : Float by RatioValue()
    private var mPixScale : Float by RatioValue()
    fun calculateRatio(outScale: Float, canvasScale: Float, canvasWidth: Int){
        // Computed from the arguments rather than the stored fields, so the order of these
        // assignments does not matter. Example: outScale 2 and canvasScale 1.5 give 1/3, and a
        // negative product is stored as 1.
        mRatio = 1f/(outScale * canvasScale)
        mOutScale = outScale
        mCanvasScale = canvasScale
        mPixScale = canvasWidth / REFERENCE_WIDTH
    }

    fun getRealPx(dp: Float) : Float{
        // Multiplying the result by outScale and canvasScale gives back dp times DP1. With a ratio
        // of 1/3, getRealPx(12) is 4 times DP1.
        return DP1 * mRatio * dp
    }

    fun getCanvasPx(px: Float): Float{
        return px * mCanvasScale
    }

    fun getScalePx(px: Float): Float{
        // The Int width is divided by a Float, so this is float division. With canvasWidth 540,
        // mPixScale is 0.5 and getScalePx(300) is 150.
        return px * mPixScale
    }

    // Non-positive values fall back to 1
    private class RatioValue : ReadWriteProperty<Any?, Float> {
        private var field = 1f
        override fun getValue(thisRef: Any?, property: KProperty<*>): Float = field
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
            field = if(value <= 0) 1f else value
        }
    }

    companion object {
        private val DP1 = 1.dp2px
        const val EDITOR_MIN_LENGTH = 17f
        const val EDITOR_STROKE_BORDER = 0.2f
        const val EDITOR_SHADOW_BORDER = 0.4f
        const val EDITOR_SELECTOR_BORDER = 5f
        const val EDITOR_CORNER_ITEM_RADIUS = 11.5f
        const val EDITOR_LINE_CTR_RADIUS = 7f
        const val EDITOR_BOX_STROKE_WIDTH = 2f
        const val EDITOR_BOX_DASH_STROKE_WIDTH = 0.5f
        const val EDITOR_MIN_VIDEO_SIZE = 50f
        const val EDITOR_PLAY_HALF_EDGE = 12.5f
        const val EDITOR_STRETCH_SHORT_EDGE = 6f
        const val EDITOR_STRETCH_LONG_EDGE = 14.5f
        const val EDITOR_STRETCH_RADIUS = 2f
        const val EDITOR_ROTATE_HALF_EDGE = 16f
        const val EDITOR_ROTATE_OFFSET = 23f
        const val EDITOR_DASH_LENGTH = 1f
        const val EDITOR_ADSORB_BORDER = 4f
        const val SVG_MAX_DEFAULT_WIDTH = 800f
        const val SVG_MAX_DEFAULT_HEIGHT = 800f
        const val GUILE_LINE_STROKE_WIDTH = 0.65f
        const val GUILE_LINE_DASH_LENGTH = 2.6f
        const val IMAGE_DEFAULT_SIZE = 300f
        const val LINE_DEFAULT_WIDTH = 300f
        const val LINE_DEFAULT_HEIGHT = 50f
        const val LINE_DEFAULT_STROKE_WIDTH = 10f
        const val TEXT_DEFAULT_WIDTH = 720f
        const val REFERENCE_WIDTH = 1080f

    }
}
