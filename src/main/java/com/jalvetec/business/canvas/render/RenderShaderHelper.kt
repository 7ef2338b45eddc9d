/*
 * Draws a shadow drawable around a rectangle, grown by 6 pixels on every side. drawShader fills
 * the shared newRect, and getShaderDrawable reloads the drawable only when that rect differs from
 * the cached shaderRect.
 */
package com.jalvetec.business.canvas.render

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.jalvetec.business.R
import com.jalvetec.laihuacommon.base.AppContext

class RenderShaderHelper {

    private var shader: Drawable? = null
    private var shaderRect = Rect()
    private var newRect = Rect()

    private fun getShaderDrawable(rect: Rect): Drawable? {
        if (shader == null || shaderRect != rect) {
            shaderRect.set(newRect)
            shader = AppContext.getDrawable(R.drawable.layer_shader_rectange_style1)?.apply {
                setBounds(shaderRect)
            }
        }
        return shader
    }

    fun drawShader(canvas: Canvas, rect: RectF) {
        // For example, RectF(10.5, 20, 100, 50) becomes Rect(4, 14, 106, 56), because toInt
        // truncates 4.5 to 4.
        newRect.left = (rect.left - 6).toInt()
        newRect.right = (rect.right + 6).toInt()
        newRect.top = (rect.top - 6).toInt()
        newRect.bottom = (rect.bottom + 6).toInt()
        getShaderDrawable(newRect)?.draw(canvas)
    }
}
