/*
 * Editor box for a group. It outlines each child's own position, then draws the group's box with
 * scale, rotate, delete and copy handles, but no more handle. Gestures are hit-tested against the
 * group as a whole, in the same way as single elements.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction.*
import android.graphics.Canvas

import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.LineRender

class GroupEditBoxRender(val groupRender: GroupRender): EditorBoxRender(groupRender) {
    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
        drawRotateSelector(canvas)
        drawDeleteSelector(canvas)
        drawCopySelector(canvas)
    }

    /**
     * Child outlines are drawn before editorViewMatrix is applied. The group box is drawn after
     * concatenating it inside its own save and restore, so the matrix does not reach anything
     * else. restoreToCount(layer) returns the canvas to its state before this call.
     */
    override fun renderInternalWithOutMatrix(canvas: Canvas) {
        val layer = canvas.save()
        //线元素不绘制编辑框
        groupRender.walkChildren { child, _ ->
            if (child is LineRender) {
                // This skips only the current child; the walk goes on with the rest.
                return@walkChildren
            }
            drawEditorBox(canvas, child.renderData.position)
        }
        canvas.save()
        canvas.concat(this.editorViewMatrix)
        super.renderInternal(canvas)
        canvas.restore()
        canvas.restoreToCount(layer)
    }

    /**
     * Rotate is tested before scale and scale before move. Any other point also falls back to
     * moving the whole group.
     */
    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val points = mapPoints(x,y)
        val mapX = points[0]
        val mapY = points[1]
        return when{
            isRotateSelected(mapX, mapY) -> ACTION_ROTATE
            isScaleSelected(mapX, mapY) -> ACTION_SCALE_RIGHT_BOTTOM
            isMoveSelected(mapX, mapY) -> ACTION_MOVE
            else -> ACTION_MOVE
        }
    }

    /**
     * Only taps on the copy and delete handles act; every other tap returns false and is not
     * consumed.
     */
    override fun tapAction(x: Float, y: Float): Boolean {
        val points = mapPoints(x,y)
        val mapX = points[0]
        val mapY = points[1]
        return when{
            isCopySelected(mapX, mapY) -> {
                doCopyRender()
            }
            isDeleteSelected(mapX, mapY) -> {
                doDeleteRender()
            }
            else -> false
        }
    }

}
