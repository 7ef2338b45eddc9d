/*
 * Shrinks bitmaps to fit or cover a target box according to ScaleType, never enlarging them.
 * calculateImageScale picks one uniform factor, and scaleBitmap applies it only when it is below
 * 1, optionally recycling the source. The deprecated matrix builder computes the matching centered
 * placement inside a view box.
 */
package com.jalvetec.business.canvas.render.element.resource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF

import com.jalvetec.laihuapublic.utils.ImageUtils

import kotlin.math.max
import kotlin.math.min

/**
 * 按照 scaleType 进行图片缩放
 */
object ScaleImageUtil {
    fun scaleBitmap(origin: Bitmap, vwidth: Int, vheight: Int, scaleType: ScaleType, recycle: Boolean = true): Bitmap {
        // Zero or negative sizes are treated as 1, so the scale computation never divides by zero.
        val dwidth = origin.width.takeIf { it > 0 } ?: 1
        val dheight = origin.height.takeIf { it > 0 } ?: 1
        val scale = calculateImageScale(dwidth, dheight, vwidth, vheight, scaleType)
        // Example with a 2000x1000 source and a 500x500 box: fit gives min(0.25, 0.5) = 0.25 and a
        // 500x250 result, while center crop gives 0.5 and 1000x500. A factor of 1 or more returns
        // the origin untouched and unrecycled.
        if (scale < 1) {
            //minus scale 用于当前场景，不需要进行放大
            //原始资源过大情况下，直接缩放到当前可显示大小
            val state = Matrix()
            state.postScale(scale, scale)
            val target = Bitmap.createBitmap(origin, 0, 0, dwidth, dheight, state, true)
            // When recycle is true, the caller must not use the origin afterwards.
            if (recycle) {
                ImageUtils.recycle(origin)
            }
            return target
        }
        return origin
    }

    fun scaleResourceImage(context: Context, resId: Int, vwidth: Int, vheight: Int, scaleType: ScaleType, recycle: Boolean = true): Bitmap {
        val origin = BitmapFactory.decodeResource(context.resources, resId)
        return scaleBitmap(origin, vwidth, vheight, scaleType, recycle)
    }



    fun calculateImageScale(dwidth: Int, dheight: Int, vwidth: Int, vheight: Int, scaleType: ScaleType): Float {
        val scaleX = vwidth.toFloat() / dwidth
        val scaleY = vheight.toFloat() / dheight
        // Any type other than SCALE_CENTER_CROP, DRAW_FIT_XY included, takes the smaller factor so
        // the whole image fits.
        return if (scaleType == ScaleType.SCALE_CENTER_CROP) max(scaleX, scaleY) else min(scaleX, scaleY)
    }

    @Deprecated("No use, just arch")
    fun calculateScaleImageMatrix(matrix: Matrix, dwidth: Int, dheight: Int, viewBox: RectF, scaleType: ScaleType): Matrix {
        val vwidth = viewBox.width().toInt()
        val vheight = viewBox.height().toInt()
        val dx: Float
        val dy: Float
        val scale: Float

        matrix.reset()
        if (scaleType == ScaleType.SCALE_CENTER_CROP) {
            // Cross-multiplying compares aspect ratios without division; it is true when the
            // source is wider than the box.
            if (dwidth * vheight > vwidth * dheight) {
                scale = vheight.toFloat() / dheight.toFloat()
                // Example: a 200x100 source in a 100x100 box at (10, 20) scales by 1 and shifts dx
                // = -50. The image then starts at x = -40, centered on the box.
                dx = (vwidth - dwidth * scale) * 0.5f
                dy = 0f
            } else {
                scale = vwidth.toFloat() / dwidth.toFloat()
                dx = 0f
                dy = (vheight - dheight * scale) * 0.5f
            }
            matrix.setScale(scale, scale)
            matrix.postTranslate(viewBox.left, viewBox.top)
            matrix.postTranslate(dx, dy)
        } else {
            if (dwidth * vheight > vwidth * dheight) {
                // For the same 200x100 source, this branch scales by 0.5 and shifts dy = 25,
                // placing the image at (10, 45).
                scale = vwidth.toFloat() / dwidth.toFloat()
                dx = 0f
                dy = (vheight - dheight * scale) * 0.5f
            } else {
                scale = vheight.toFloat() / dheight.toFloat()
                dx = (vwidth - dwidth * scale) * 0.5f
                dy = 0f
            }
            matrix.setScale(scale, scale)
            matrix.postTranslate(viewBox.left, viewBox.top)
            matrix.postTranslate(dx, dy)
        }
        return matrix
    }
}
