/*
 * Edit box for a Lottie element with rotate, scale and move drags plus copy, delete and more tap
 * controls. Every touch goes through mapPoints before any hit test.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import com.jalvetec.business.canvas.render.element.LottieRender

class LottieEditorBoxRender(val lottieRender: LottieRender) : EditorBoxRender(lottieRender) {

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val points = mapPoints(x, y)
        // Rotate wins over scale where their areas overlap, and touches that match nothing move
        // the element.
        return when {
            isRotateSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_ROTATE
            isScaleSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
            isMoveSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_MOVE
            else -> EditorBoxMotionAction.ACTION_MOVE
        }
    }

    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
        drawRotateSelector(canvas)
        drawDeleteSelector(canvas)
        drawCopySelector(canvas)
        drawMoreSelector(canvas)
    }

    override fun tapAction(x: Float, y: Float): Boolean {
        val points = mapPoints(x, y)
        var retValue = false
        // Copy, delete and more are tried in that order and only the first hit runs. The result is
        // whatever that action returns, or false when nothing is hit.
        if (isCopySelected(points[0],points[1])){
            retValue = doCopyRender()
        }else if (isDeleteSelected(points[0],points[1])){
            retValue = doDeleteRender()
        }else if (isMoreSelected(points[0],points[1])){
            // The menu is anchored at the centre of the more control, not at the tap point.
            val showPoint = getMoreCenterPoint()
            retValue = doShowMore(showPoint[0],showPoint[1])
        }
        return retValue
    }

}
