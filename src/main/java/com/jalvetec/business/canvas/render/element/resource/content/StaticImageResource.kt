/*
 * Base for drawable image resources. Subclasses load or size their bitmap in initResourceByCustom,
 * return it from requestBitmap and free it in release, and an optional callback lets them announce
 * a new image.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.resource.ScaleType

import java.io.File

/**
 * 图片资源基类
 */
abstract class StaticImageResource(val scaleType: ScaleType) {

    private var onImageUpdateCallback: (() -> Unit)? = null
    fun setOnImageUpdateCallback(callback: (() -> Unit)?) {
        onImageUpdateCallback = callback
    }
    protected fun onImageUpdate() {
        onImageUpdateCallback?.invoke()
    }

    var sourceWidth: Int = 0
        protected set
    var sourceHeight: Int = 0
        protected set

    abstract fun initResourceByCustom(onGetResourceSize: (vwidth: Int, vheight: Int) -> RectF)

    /**
     * Returns the view box for any source size, so the resource is sized straight to the box.
     */
    fun initResource(viewBox: RectF) = initResourceByCustom { _, _ -> viewBox }

    /**
     * 返回当前用于绘制的bitmap，可能为空
     */
    abstract fun requestBitmap(): Bitmap?

    abstract fun release()

    open fun onStartEditResource() {

    }

    open fun onEndEditResource() {

    }

    open fun onStartExportVideo(tempFileDir: File) {
    }

    open fun onEndExportVideo() {
    }

    /**
     * With the default of false, onSizeChanged never re-initializes resources that keep it.
     */
    open fun isConfigChanged(vwidth: Int, vheight: Int): Boolean {
        return false
    }
}
