/*
 * Base for animated resources, which hand frames to a callback, either the next frame or the one
 * at a given time, and report their total duration.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap

import com.jalvetec.business.canvas.render.element.resource.ScaleType

abstract class DynamicImageResource(
    scaleType: ScaleType
) : StaticImageResource(scaleType) {

    abstract fun requestDynamicFrame(onGetBitmap: (Bitmap?) -> Unit)

    abstract fun requestDynamicFrameAtTime(timeMs: Long, onGetBitmap: (Bitmap?) -> Unit)


    abstract fun getDurationMs(): Long

    abstract fun onAppBackground(isBackGround: Boolean)
}
