/*
 * Tiles a watermark bitmap across a canvas area. The drawable is loaded lazily on the first draw
 * and reused by later calls.
 */
package com.jalvetec.business.canvas.render.element.resource

import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.jalvetec.business.R
import com.jalvetec.laihuacommon.base.AppContext

class WatermarkContent {
    private val mWaterMark: Drawable by lazy {
        AppContext.applicationContext.resources.getDrawable(R.mipmap.bg_lh_water_mark, null)
    }

    fun drawWatermark(canvas: Canvas, width: Int, height: Int) {
        // Returns silently if the resource is not a BitmapDrawable. Otherwise REPEAT on both axes
        // repeats the image from the top-left corner to fill width by height.
        val watermark = mWaterMark as? BitmapDrawable ?: return
        watermark.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        watermark.setBounds(0, 0, width, height)
        watermark.draw(canvas)
    }
}
