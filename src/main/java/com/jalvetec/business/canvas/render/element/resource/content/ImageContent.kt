/*
 * Holds one image resource and draws its current bitmap stretched into a view box. Construction
 * initializes the resource, and onSizeChanged re-initializes it when the resource reports that its
 * bitmap no longer fits. The draw methods fetch a frame, through a callback for dynamic resources
 * or directly otherwise, and map it with a shared matrix. Size changes, drawing and release all
 * lock this object against each other.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

import java.io.File

import kotlin.math.roundToInt

/**
 * 只管理图片资源的控制，动态图片，静态图等等。
 */
class ImageContent<T : StaticImageResource> {
    companion object {
        private const val _DEBUG = false
    }

    private fun logd(message: String) {
    }

    val source: T

    constructor(source: T, viewBox: RectF) {
        this.source = source
        // Initializes against the view box size directly, so the resource knows its target size
        // before any draw.
        this.source.initResource(viewBox)
    }

    constructor(source: T, onGetResourceSize: (vwidth: Int, vheight: Int) -> RectF) {
        this.source = source
        this.source.initResourceByCustom(onGetResourceSize)
    }

    private val drawMatrix = Matrix()

    /**
     * Reuses one matrix, which is why callers hold the lock. Example: a 100x50 bitmap drawn into
     * the view box (10,20)-(210,120) is scaled by 2 on both axes, then shifted by 10,20.
     */
    private fun calculateDrawMatrix(viewBox: RectF, dwidth: Int, dheight: Int): Matrix {
        drawMatrix.apply {
            reset()
            //缩放
            val scaleX = viewBox.width() / dwidth
            val scaleY = viewBox.height() / dheight
            setScale(scaleX, scaleY)

            //平移
            val dx = viewBox.left
            val dy = viewBox.top
            postTranslate(dx, dy)
        }
        return drawMatrix
    }

    fun onSizeChanged(viewBox: RectF) {
        // Rounded the same way as the resource sizes: a 199.6 x 99.4 box is checked against
        // 200x99.
        val vwidth = viewBox.width().roundToInt()
        val vheight = viewBox.height().roundToInt()
        logd("onSizeChanged ${vwidth}x$vheight")
        synchronized(this) {
            if (source.isConfigChanged(vwidth, vheight)) {
                logd("onSizeChanged, recreate bitmap")
                source.initResource(viewBox)
            }
        }
    }

    fun drawFrame(
        canvas: Canvas,
        viewBox: RectF,
        paint: Paint? = null
    ) {
        synchronized(this) {
            val source = source
            if (source is DynamicImageResource) {
                // The frame arrives in a callback and may be null, in which case nothing is drawn.
                source.requestDynamicFrame { bitmap ->
                    bitmap?.run {
                        logd("draw $viewBox, bitmap is ${width}x$height")
                        val drawMatrix = calculateDrawMatrix(viewBox, width, height)
                        canvas.drawBitmap(this, drawMatrix, paint)
                    }
                }
            } else {
                source.requestBitmap()?.run {
                    logd("draw $viewBox, bitmap is ${width}x$height")
                    val drawMatrix = calculateDrawMatrix(viewBox, width, height)
                    canvas.drawBitmap(this, drawMatrix, paint)
                }
            }
        }
    }

    /**
     * 动态资源按指定时间取帧绘制，静态资源直接绘制。
     */
    fun drawFrameAtTime(
        canvas: Canvas,
        viewBox: RectF,
        paint: Paint? = null,
        timeMs: Long = 0
    ) {
        synchronized(this) {
            val source = source
            if (source is DynamicImageResource) {
                source.requestDynamicFrameAtTime(timeMs) { bitmap ->
                    bitmap?.run {
                        logd("draw $viewBox, bitmap is ${width}x$height")
                        val drawMatrix = calculateDrawMatrix(viewBox, width, height)
                        canvas.drawBitmap(this, drawMatrix, paint)
                    }
                }
            } else {
                // Re-entering synchronized on the same object is allowed, since JVM monitors are
                // reentrant.
                drawFrame(canvas, viewBox, paint)
            }
        }
    }

    fun isDynamic(): Boolean {
        return source is DynamicImageResource
    }

    fun getDurationMs(): Long {
        return (source as? DynamicImageResource)?.getDurationMs() ?: 0L
    }

    fun isPlaying(): Boolean {
        return (source as? CacheVideoResource)?.isPlaying() ?: false
    }

    fun getVolume(): Int {
        val resource = source as? CacheVideoResource ?: return 0
        // Volume is turned into a percentage and truncated, so 0.555 gives 55; resources that are
        // not videos report 0.
        return (resource.getVolume() * 100).toInt()
    }

    fun onStartExportVideo(tempFileDir: File) {
        source.onStartExportVideo(tempFileDir)
    }

    fun onEndExportVideo() {
        source.onEndExportVideo()
    }

    fun release() {
        synchronized(this) {
            source.release()
        }
    }

}
