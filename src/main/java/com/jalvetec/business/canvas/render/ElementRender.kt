/*
 * Wraps typed element data for a canvas render and exposes its property fields, with some setters
 * requesting a redraw through invalidate. Alpha and lock changes go into the shared Property and
 * invalidate. The watermark hook from Render is overridden here: the watermark is drawn into the
 * element's view box only when the property asks for one and the canvas context does not report a
 * VIP type. Paints are created lazily for subclasses to use.
 */
package com.jalvetec.business.canvas.render

import android.graphics.Canvas
import android.graphics.Paint
import com.jalvetec.business.canvas.render.data.ElementRenderData
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.element.resource.WatermarkContent
import java.io.File
import kotlin.math.roundToInt

abstract class ElementRender<T>(val elementData: ElementRenderData<T>) : Render(elementData) {

    val property: Property
        get() = elementData.property
    val privData: T
        get() = elementData.privData
    val id: String
        get() = elementData.property.id

    /**
     * Setting alpha writes it into the property and requests a redraw.
     */
    open var alpha: Float
        set(value) {
            property.alphaValue = value
            invalidate()
        }
        get() = property.alphaValue

    /**
     * Unlike alpha, writing zIndex only updates the property and requests no redraw.
     */
    var zIndex: Int
        get() = property.zIndex
        set(value) {
            property.zIndex = value
        }

    open fun isDynamic(): Boolean
        = false

    fun isLocked(): Boolean = property.isLocked()

    fun lock(lock: Boolean){
        // Lock state is stored as an integer: 1 when locked, 0 when unlocked.
        property.state = if(lock) 1 else 0
        invalidate()
    }

    fun reGenerateId() {
        elementData.reGenericId()
    }

    /**
     * 水印
     */
    private val watermark = WatermarkContent()

    override fun renderWaterMask(canvas: Canvas) {
        // A missing canvas context or VIP type counts as non-VIP, so the watermark is drawn in
        // that case.
        if(property.watermark && !(canvasContext?.vipType?.isVip()?:false)) {
            val save = canvas.save()
            // editorViewMatrix holds translation and rotation but no flips, so the watermark
            // follows the element's rotation without being mirrored.
            canvas.concat(editorViewMatrix)
            position.viewBox.let {
                canvas.translate(it.left, it.top)
                watermark.drawWatermark(canvas, it.width().roundToInt(), it.height().roundToInt())
            }
            canvas.restoreToCount(save)
        }
    }

    companion object {
        fun setPaintColor(paint: Paint, color: Int, property: Property) {
            paint.color = color
            // Setting paint.color first takes the color's own alpha, and the next line overrides
            // it. For example, 0x80FF0000 gives alpha 128, and with alphaValue 0.5 the paint alpha
            // becomes 64, with toInt truncating.
            val alpha = color shr 24 and 0xFF
            paint.alpha = (property.alphaValue * alpha).toInt()
        }
    }

    protected val paintBit by lazy { Paint() }
    protected val colorPaint by lazy { Paint() }

    open fun onFocusChange(isFocus: Boolean) {
    }

    open fun onStartExportVideo(tempFileDir: File) {}

    open fun onEndExportVideo() {}
}
