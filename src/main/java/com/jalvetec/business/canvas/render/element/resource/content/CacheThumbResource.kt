/*
 * Wraps an in-memory bitmap and, on initialization, replaces it with a copy scaled to the caller's
 * target size using the resource's scale type. It keeps the base isConfigChanged, so
 * ImageContent.onSizeChanged never rescales it.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.resource.ScaleImageUtil
import com.jalvetec.business.canvas.render.element.resource.ScaleType

import kotlin.math.roundToInt

class CacheThumbResource(var bitmap: Bitmap, scaleType: ScaleType) : StaticImageResource(scaleType) {

    override fun initResourceByCustom(onGetResourceSize: (vwidth: Int, vheight: Int) -> RectF) {
        // Source size is read from the current bitmap, so a second call measures the already
        // scaled one.
        val bitmapChanged = bitmap
        sourceWidth = bitmapChanged.width
        sourceHeight = bitmapChanged.height

        //优化取整问题
        val dRect = onGetResourceSize.invoke(sourceWidth, sourceHeight)
        val width = dRect.width().roundToInt()
        val height = dRect.height().roundToInt()
        bitmap = ScaleImageUtil.scaleBitmap(bitmapChanged, width, height, scaleType)
    }

    override fun requestBitmap(): Bitmap {
        return bitmap
    }

    override fun release() {
        bitmap.apply {
            if (!isRecycled) recycle()
        }
    }
}
