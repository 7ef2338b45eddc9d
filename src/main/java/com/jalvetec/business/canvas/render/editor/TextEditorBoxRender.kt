/*
 * Editor box for text elements: each touch point is mapped into the box's own coordinates, then
 * tested against its handles to choose a drag action or a tap action. Text orientation decides
 * which single stretch handle is drawn and active (bottom for vertical text, right otherwise), so
 * the drawn handle and the hit test agree. Copy and delete act on tap; rotate, scale, stretch and
 * move act on drag.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas

import com.jalvetec.business.canvas.render.element.TextRender
import kotlin.math.max

class TextEditorBoxRender(val textRender: TextRender) : EditorBoxRender(textRender) {

    /**
     * Handles are tested in priority order, so where rotate or scale overlaps a stretch handle,
     * rotate wins, then scale. Hitting the stretch handle that is hidden for the current
     * orientation gives a move, as does a point on no handle.
     */
    override fun detectMotionActionInternal(x: Float, y: Float): IEditorBoxRender.EditorBoxMotionAction {
        val mapPoint = mapPoints(x, y)
        val mapX = mapPoint[0]
        val mapY = mapPoint[1]
        return when {
            isRotateSelected(mapX, mapY) -> IEditorBoxRender.EditorBoxMotionAction.ACTION_ROTATE
            isScaleSelected(mapX, mapY) -> IEditorBoxRender.EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
            isStretchBottomSelected(mapX, mapY) -> if (isVerticalText()) IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_BOTTOM else IEditorBoxRender.EditorBoxMotionAction.ACTION_MOVE
            isStretchRightSelected(mapX, mapY) -> if (isVerticalText()) IEditorBoxRender.EditorBoxMotionAction.ACTION_MOVE else IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT
            isMoveSelected(mapX, mapY) -> IEditorBoxRender.EditorBoxMotionAction.ACTION_MOVE
            else -> IEditorBoxRender.EditorBoxMotionAction.ACTION_MOVE
        }
    }

    override val showFakeViewBox: Boolean get() = false

    private fun isVerticalText(): Boolean = textRender.isVerticalText

    /**
     * Keeps the box from shrinking below one line of text: with a base minimum of 30 and a
     * textSize of 48, the minimum is 48.
     */
    override val minLength: Float get() {
        return max(super.minLength, textRender.textSize)
    }

    override fun renderSelector(canvas: Canvas) {
        if (isVerticalText()) {
            drawStretchBottomSelector(canvas)
            drawRotateSelector(canvas)
            drawScaleSelector(canvas)
            drawDeleteSelector(canvas)
            drawCopySelector(canvas)
        } else {
            drawStretchRightSelector(canvas)
            drawRotateSelector(canvas)
            drawScaleSelector(canvas)
            drawDeleteSelector(canvas)
            drawCopySelector(canvas)
        }
    }

    /**
     * Copy is tested before delete. A tap on neither returns false and leaves the tap unhandled.
     */
    override fun tapAction(x: Float, y: Float): Boolean {
        val mapPoint = mapPoints(x, y)
        var result = false
        val mapX = mapPoint[0]
        val mapY = mapPoint[1]
        if (isCopySelected(mapX, mapY)) {
            result = doCopyRender()
        } else if (isDeleteSelected(mapX, mapY)) {
            result = doDeleteRender()
        }
        return result
    }
}
