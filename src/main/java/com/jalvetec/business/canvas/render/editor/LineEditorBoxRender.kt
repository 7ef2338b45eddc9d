/*
 * Edit box for a line element that adds two stretch handles, just outside the left and right ends,
 * to rotate and move. During a stretch the opposite end stays fixed while the line turns and
 * lengthens to follow the finger. moveInternal handles stretches itself and passes every other
 * action to the base class. Only the line and rotate controls are drawn, and only when the
 * selector is visible.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import com.jalvetec.business.canvas.render.element.LineRender
import kotlin.math.atan2
import kotlin.math.sqrt

class LineEditorBoxRender(val lineRender: LineRender) : EditorBoxRender(lineRender) {

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val points = mapPoints(x, y)
        // Rotate is tested first, so it wins over an overlapping stretch handle, and any touch
        // that matches nothing falls back to move.
        return when {
            isRotateSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_ROTATE
            isLineStretchLeftSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_STRETCH_LEFT
            isLineStretchRightSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_STRETCH_RIGHT
            isMoveSelected(points[0], points[1]) -> EditorBoxMotionAction.ACTION_MOVE
            else -> EditorBoxMotionAction.ACTION_MOVE
        }
    }

    override fun moveInternal(
        motionAction: EditorBoxMotionAction,
        fromX: Float, fromY: Float, toX: Float, toY: Float
    ) {
        mapPoints(fromX, fromY, toX, toY)

        if (motionAction == EditorBoxMotionAction.ACTION_STRETCH_LEFT ||
            motionAction == EditorBoxMotionAction.ACTION_STRETCH_RIGHT
        ) {
            startEditRender()
            val isLeft = motionAction == EditorBoxMotionAction.ACTION_STRETCH_LEFT
            val tmp = FloatArray(2)
            // The pivot is the fixed line end: x = +width/2 for a left stretch or -width/2 for a
            // right one, on the centre line. It is mapped to view coordinates by editorViewMatrix.
            tmp[0] = 0.5f * (if (isLeft) {
                editPosition.width
            } else {
                -editPosition.width
            })
            tmp[1] = 0f
            editorViewMatrix.mapPoints(tmp)
            val origin = PointF(tmp[0], tmp[1])
            //线段
            val angel = (atan2(
                (toY - tmp[1]).toDouble(),
                (toX - tmp[0]).toDouble()
            ).toFloat() * 180f / Math.PI).toFloat()
            // A left stretch drags the end on the negative x side of the pivot, so 180 is
            // subtracted; the example above yields a rotate of 0.
            editPosition.rotate = if (isLeft) angel - 180f else angel
            val moveXOffset = toX - fromX
            val moveYOffset = toY - fromY
            val offset = sqrt(moveXOffset * moveXOffset + moveYOffset * moveYOffset)
            val newOffset = sqrt((toX - origin.x) * (toX - origin.x) + (toY - origin.y) * (toY - origin.y))
            //移动后距离放大
            val newWidthOffset = if (newOffset > editPosition.width) {
                offset
            } else {
                -offset
            }
            // Acts as a floor: the new width is clamped so it does not go below getRealPx(50f).
            val maxWidth = getRealPx(50f)
            val newWidth = editPosition.width + newWidthOffset
            editPosition.width = if (newWidth < maxWidth) {
                maxWidth
            } else {
                newWidth
            }
            //变换后中心点也需要变化
            tmp[0] = if (isLeft) {
                tmp[0] - 0.5f * editPosition.width
            } else {
                tmp[0] + 0.5f * editPosition.width
            }
            tmp[1] = tmp[1]
            val matrix = Matrix()
            matrix.postRotate(editPosition.rotate, origin.x, origin.y)
            matrix.mapPoints(tmp)
            editPosition.transX = tmp[0]
            editPosition.transY = tmp[1]
            // The transform is rebuilt from the changed width, rotate and translation before the
            // edit is closed.
            updateMatrix()
            endEditRender()
        } else {
            super.moveInternal(motionAction, fromX, fromY, toX, toY)
        }
    }


    /**
     * The hit area is offset wide, lying just left of viewBox.left, and 2×offset tall around the
     * vertical centre of the box.
     */
    private fun isLineStretchLeftSelected(mapX: Float, mapY: Float): Boolean {
        val offset = getRealPx(50f)
        val left = editPosition.viewBox.left - offset
        val right = editPosition.viewBox.left
        val top = editPosition.viewBox.centerY() - offset
        val bottom = editPosition.viewBox.centerY() + offset
        return left <= mapX && mapX <= right && top <= mapY && mapY <= bottom
    }

    /**
     * Matches x from viewBox.right to viewBox.right + offset, within the same vertical band as the
     * left handle.
     */
    private fun isLineStretchRightSelected(mapX: Float, mapY: Float): Boolean {
        val offset = getRealPx(50f)
        val right = editPosition.viewBox.right
        val left = editPosition.viewBox.right + offset
        val top = editPosition.viewBox.centerY() - offset
        val bottom = editPosition.viewBox.centerY() + offset
        return left >= mapX && right <= mapX && top <= mapY && bottom >= mapY
    }

    override fun renderSelector(canvas: Canvas) {
        drawLineSelector(canvas)
        drawRotateSelector(canvas)
    }

    override val showFakeViewBox: Boolean
        get() = false

    /**
     * Only the selector is drawn here, and only while getSelectorVisible() is true.
     */
    override fun renderInternal(canvas: Canvas) {
        if (getSelectorVisible()) {
            renderSelector(canvas)
        }
    }

}
