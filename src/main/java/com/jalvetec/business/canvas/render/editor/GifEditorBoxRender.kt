/*
 * Editor box for GIF elements. It draws scale, rotate, delete, copy and more handles. Touch points
 * are mapped with mapPoints before any hit test. A press becomes a drag action, and a tap on a
 * handle runs that handle's command.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction.*
import android.graphics.Canvas

import com.jalvetec.business.canvas.render.element.GifRender

class GifEditorBoxRender(val gifRender: GifRender): EditorBoxRender(gifRender){
    /**
     * Hit tests run in the order rotate, scale, move, and a point that misses all of them still
     * counts as a move, so this never returns ACTION_NONE.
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
     * Returns the result of the first handle hit, or false when no copy, delete or more handle is
     * under the tap. The more menu is anchored at that handle's centre, not at the tap point.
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
