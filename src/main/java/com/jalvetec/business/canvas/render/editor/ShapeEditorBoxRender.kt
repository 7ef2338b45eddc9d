/*
 * Edit box for a shape element that adds four edge stretch handles to rotate, scale and move, plus
 * copy and delete taps. Every touch goes through mapPoints before any hit test.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import com.jalvetec.business.canvas.render.element.ShapeRender

class ShapeEditorBoxRender(val shapeRender: ShapeRender) : EditorBoxRender(shapeRender) {

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val points = mapPoints(x, y)
        // Stretch handles are tested before rotate and scale, so an overlap resolves to
        // stretching. Among the stretch handles, the order left, right, top, bottom decides, and
        // touches that match nothing move the element.
        return when {
            isStretchLeftSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_STRETCH_LEFT
            isStretchRightSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_STRETCH_RIGHT
            isStretchTopSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_STRETCH_TOP
            isStretchBottomSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_STRETCH_BOTTOM
            isRotateSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_ROTATE
            isScaleSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
            isMoveSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_MOVE
            else -> EditorBoxMotionAction.ACTION_MOVE
        }
    }

    /**
     * Later calls paint over earlier ones, so the copy and delete controls sit on top of the other
     * controls.
     */
    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
        drawRotateSelector(canvas)
        drawStretchLeftSelector(canvas)
        drawStretchTopSelector(canvas)
        drawStretchRightSelector(canvas)
        drawStretchBottomSelector(canvas)
        drawDeleteSelector(canvas)
        drawCopySelector(canvas)
    }

    override fun tapAction(x: Float, y: Float): Boolean {
        val points = mapPoints(x, y)
        var retValue = false
        // Copy is tried before delete. The result is false when neither is hit and otherwise the
        // action's own return value.
        if (isCopySelected(points[0],points[1])){
            retValue = doCopyRender()
        }else if (isDeleteSelected(points[0],points[1])){
            retValue = doDeleteRender()
        }
        return retValue
    }
}
