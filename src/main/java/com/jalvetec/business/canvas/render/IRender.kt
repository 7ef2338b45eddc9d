/*
 * Contract for renders: an attached canvas context, plain or time-based drawing, and redraw
 * requests.
 */
package com.jalvetec.business.canvas.render

import android.graphics.Canvas

interface IRender {
    var canvasContext: CanvasRender?
    fun render(canvas: Canvas)

    /**
     * 时间同步的渲染
     */
    fun renderAtTime(canvas: Canvas, timeMs: Long)

    fun invalidate()
}
