/*
 * Editor box for icon elements. It draws scale, rotate, delete, copy and more handles. A touch is
 * mapped through mapPoints, then tested against those handles to pick either a drag action or a
 * tap command.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction.*
import android.graphics.Canvas

import com.jalvetec.business.canvas.render.element.IconRender

class IconEditorBoxRender(val iconRender: IconRender):EditorBoxRender(iconRender) {
    /**
     * The checks go rotate, then scale, then move. A point outside every handle is still treated
     * as a move.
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

    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
        drawRotateSelector(canvas)
        drawDeleteSelector(canvas)
        drawCopySelector(canvas)
        drawMoreSelector(canvas)
    }

    /**
     * Copy is tested before delete and delete before more, so where handles overlap the earlier
     * one wins. A tap that misses them all returns false.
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
            isMoreSelected(mapX, mapY) -> {
                val point = getMoreCenterPoint()
                doShowMore(point[0], point[1])
            }
            else -> false
        }
    }

}
