package com.jalvetec.business.ui.view.sticker

import android.graphics.RectF
import kotlin.math.cos
import kotlin.math.sin

/**
 * Rect helpers for StickerItem's boxes and handle areas.
 */
object RectUtil {

    /**
     * Scales the rect about its own centre. For example, 100..300 scaled by 1.5 gives 50..350.
     */
    fun scaleRect(rect: RectF, scale: Float) {
        val dw = rect.width() * (scale - 1) / 2
        val dh = rect.height() * (scale - 1) / 2
        rect.left -= dw
        rect.right += dw
        rect.top -= dh
        rect.bottom += dh
    }

    /**
     * Moves the rect, keeping its size, so that its centre turns by degrees (clockwise on screen)
     * around (centerX, centerY). A rect centred on that point stays where it is.
     */
    fun rotateRect(rect: RectF, centerX: Float, centerY: Float, degrees: Float) {
        val x = rect.centerX() - centerX
        val y = rect.centerY() - centerY
        val radians = Math.toRadians(degrees.toDouble())
        val newX = (x * cos(radians) - y * sin(radians)).toFloat()
        val newY = (x * sin(radians) + y * cos(radians)).toFloat()
        rect.offset(newX - x, newY - y)
    }
}
