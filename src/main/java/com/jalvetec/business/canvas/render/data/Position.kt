/*
 * Holds an element's placement: translation, rotation, flip flags and a view box centred on the
 * origin, whose size supplies width and height. It can be copied from another Position or filled
 * from json struct data. Equality and hashing cover every field.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.RectF
import android.os.Parcelable
import com.jalvetec.business.model.StructData
import kotlinx.parcelize.Parcelize

@Parcelize
data class Position(
    var transX: Float = 0f,
    var transY: Float = 0f,
    var rotate: Float = 0f,
    var flipHorizontal: Boolean = false,
    var flipVertical: Boolean = false,
    val viewBox: RectF = RectF()
) : Parcelable {

    /**
     * The getter reports anything below 1 as 1, so a 0.4 tall box reads 1. The setter halves the
     * value, so 50 gives top -25 and bottom 25. NaN collapses the box to zero, which then reads as
     * 1.
     */
    var height: Float
        get() = if (viewBox.height() < 1) 1f else viewBox.height()
        set(value) {
            val h = if (value.isNaN()) 0f else value * 0.5f
            viewBox.top = -h
            viewBox.bottom = h
        }
    var width: Float
        get() = if (viewBox.width() < 1) 1f else viewBox.width()
        set(value) {
            val w = if (value.isNaN()) 0f else value * 0.5f
            viewBox.left = -w
            viewBox.right = w
        }

    /**
     * 1 means flipped. Only exactly 1f sets the flag, so 0.5 or 2 clears it.
     */
    var flipHFloat: Float
        get() = if (flipHorizontal) 1f else 0f
        set(value) {
            flipHorizontal = value == 1f
        }
    var flipVFloat: Float
        get() = if (flipVertical) 1f else 0f
        set(value) {
            flipVertical = value == 1f
        }

    /**
     * With setFlip false the current flip flags are kept. viewBox is a val, so its contents are
     * copied into the existing RectF.
     */
    fun set(position: Position, setFlip: Boolean = true) {
        this.transX = position.transX
        this.transY = position.transY
        this.rotate = position.rotate
        if (setFlip) {
            flipVertical = position.flipVertical
            flipHorizontal = position.flipHorizontal
        }
        viewBox.set(position.viewBox)
    }

    /**
     * surface holds [size, flip] and transform holds [translation, scale, rotation], with the
     * rotation angle at index 3. A missing entry or wrong type throws and is caught here. Fields
     * assigned before the failure keep their new values; the rest stay unchanged.
     */
    fun setFormJson(structData: StructData?) {
        //对于json默认数据 可能为null
        structData?.let {
            try {
                val surface = structData.surface.firstOrNull() as List<Number>
                val flip = structData.surface[1] as List<Number>
                val translation = structData.transform.firstOrNull() as List<Number>
                val scale = structData.transform[1] as List<Number>
                val rotation = structData.transform[2] as List<Number>
                width = surface[0].toFloat()
                height = surface[1].toFloat()
                transX = translation[0].toFloat()
                transY = translation[1].toFloat()
                rotate = rotation[3].toFloat()
                flipHFloat = flip[0].toFloat()
                flipVFloat = flip[1].toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * viewBox is compared with RectF.equals, which checks its four edges.
     */
    override fun equals(other: Any?): Boolean =
        other is Position
                && transX == other.transX
                && transY == other.transY
                && rotate == other.rotate
                && flipVertical == other.flipVertical
                && flipHorizontal == other.flipHorizontal
                && viewBox == other.viewBox

    override fun toString(): String {
        return "Translation($transX, $transY) Rotate($rotate) ViewBox($viewBox)"
    }

    /**
     * Combines the same fields as equals, so equal positions hash alike.
     */
    override fun hashCode(): Int {
        var result = transX.hashCode()
        result = 31 * result + transY.hashCode()
        result = 31 * result + rotate.hashCode()
        result = 31 * result + (if (flipHorizontal) 1 else 0)
        result = 31 * result + (if (flipVertical) 1 else 0)
        result = 31 * result + viewBox.hashCode()
        return result
    }
}
