/*
 * Holds an optional bitmap and draws it stretched into a box. Factory functions build it from an
 * app resource in three ways: a plain decode, a drawable rendered at a set size, or a centered
 * crop. The bitmap setter records the full source rectangle that draw maps onto the box.
 */
package com.jalvetec.business.canvas.render.element.resource

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF

import com.jalvetec.laihuacommon.base.AppContext

class BitmapContent {
    private val srcRect = Rect()

    var bitmap: Bitmap? = null
        set(value) {
            value?.let { srcRect.set(0, 0, it.width, it.height) }
            field = value
        }

    fun draw(canvas: Canvas, viewBox: RectF) {
        bitmap?.apply {
            // The whole image is scaled to viewBox separately on each axis, so its aspect ratio is
            // not kept.
            canvas.drawBitmap(this, srcRect, viewBox, null)
        }
    }

    fun release() {
        // Drops the reference without recycling, so the bitmap stays valid for any other holder.
        bitmap = null
    }

    fun releaseManual() {
        bitmap?.let {
            if (!it.isRecycled) {
                // Recycling frees the pixel memory, so the bitmap must not be drawn anywhere
                // afterwards.
                it.recycle()
            }
            bitmap = null
        }
    }

    companion object {
        fun decodeResource(id: Int): BitmapContent {
            val res = AppContext.applicationContext.resources
            val content = BitmapContent()
            // BitmapFactory returns null for resources it cannot decode, such as vector drawables;
            // the content then draws nothing.
            content.bitmap = BitmapFactory.decodeResource(res, id)
            return content
        }

        fun decodeResource(id: Int, width: Int, height: Int): BitmapContent {
            val res = AppContext.applicationContext.resources
            val content = BitmapContent()
            content.bitmap = getDrawableBitmap(id, width, height)
            return content
        }

        /**
         * @param id resource id
         * @param widthPercent width of the centered crop area, as a fraction of the source width
         * @param heightPercent height of the centered crop area, as a fraction of the source height
         */
        fun decodeResourceCrop(id: Int, widthPercent: Float, heightPercent: Float): BitmapContent {
            val res = AppContext.applicationContext.resources
            val content = BitmapContent()
            val raw = BitmapFactory.decodeResource(res, id)
            // Example: a 400x300 source with fractions 0.5 and 1.0 gives a 200x300 crop. Its
            // source rect is left 100, top 0, right 300, bottom 300, copied 1:1 into the new
            // bitmap.
            val cropWidth = (widthPercent * raw.width).toInt()
            val cropHeight = (heightPercent * raw.height).toInt()
            val bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888)
            val src = Rect(
                    (raw.width - cropWidth) / 2,
                    (raw.height - cropHeight) / 2,
                    (raw.width - cropWidth) / 2 + cropWidth,
                    (raw.height - cropHeight) / 2 + cropHeight
            )
            Canvas(bitmap).drawBitmap(raw, src, RectF(0f, 0f, cropWidth.toFloat(), cropHeight.toFloat()), null)

            content.bitmap = bitmap
            // The raw decode is recycled once copied, so the content owns only the cropped bitmap.
            if (!raw.isRecycled) {
                raw.recycle()
            }
            return content
        }

        private fun getDrawableBitmap(id: Int, width: Int, height: Int): Bitmap {
            //先假定是drawable
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Going through a Drawable lets any drawable type, vectors included, be rasterized;
            // the bounds stretch it to exactly width by height.
            with(AppContext.resources.getDrawable(id, null)) {
                setBounds(0, 0, width, height)
                draw(canvas)
            }
            return bitmap
        }
    }
}
