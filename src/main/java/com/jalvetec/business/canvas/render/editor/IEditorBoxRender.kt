/*
 * Contract shared by all editor boxes. It covers gesture callbacks, hit detection, the visual and
 * canvas view rects, entering and leaving edit mode, guide lines and selector visibility. Its
 * default methods leave taps unconsumed and allow motion detection and canvas taps unless an
 * implementation overrides them.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Canvas
import android.graphics.RectF
import android.util.ArrayMap

import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.Approximation
import com.jalvetec.business.canvas.render.data.GuileLine

interface IEditorBoxRender {
    val editRender: ElementRender<*>

    fun move(fromX: Float, fromY: Float, toX: Float, toY: Float)

    fun moveStart(x: Float, y: Float)

    fun moveEnd()

    fun gestureStart()

    fun gestureScaleRender(scaleFactor: Float)

    fun detectMotionAction(x: Float, y: Float)

    fun setVisualRect(rect:RectF)

    fun setCanvasViewRect(rect:RectF)

    fun enterEdit()

    fun exitEdit()

    fun setGuileLines(verticalGuileList: ArrayMap<Approximation, GuileLine>, horizontalGuileList: ArrayMap<Approximation, GuileLine>)

    fun drawGuileLines(canvas: Canvas, drawCanvasGuileLine: (Canvas, Float, Float, Float, Float) -> Unit,
                       drawRenderGuileLine: (Canvas, Float, Float, Float, Float) -> Unit)

    fun setSelectorVisible(isVisible:Boolean)
    fun showGuile(showGuile:Boolean)

    /**
     * Returning true means the tap was consumed by a handle; the default consumes nothing.
     */
    fun tapAction(x: Float, y: Float):Boolean = false

    fun couldDetectMotion():Boolean = true

    fun couldTapCanvas():Boolean = true
    /**
     * Actions chosen by hit testing; the editor boxes in these files only produce ROTATE,
     * SCALE_RIGHT_BOTTOM and MOVE.
     */
    enum class EditorBoxMotionAction{
        ACTION_NONE,
        ACTION_CUSTOM,
        ACTION_SCALE,
        ACTION_SCALE_RIGHT_BOTTOM,
        ACTION_STRETCH_TOP,
        ACTION_STRETCH_BOTTOM,
        ACTION_STRETCH_LEFT,
        ACTION_STRETCH_RIGHT,
        ACTION_MOVE,
        ACTION_ROTATE,
        ACTION_STRETCH_LEFT_TOP,
        ACTION_STRETCH_RIGHT_TOP,
        ACTION_STRETCH_LEFT_BOTTOM,
        ACTION_STRETCH_RIGHT_BOTTOM
    }
}
