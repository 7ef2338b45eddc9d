/*
 * Editor box for image elements. It draws scale, rotate, delete, copy and more handles. It maps
 * each touch point with mapPoints, then matches it against the handles to choose a drag action or
 * run a tap command.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction.*
import android.graphics.Canvas

import com.jalvetec.business.canvas.render.element.ImageRender

class ImageEditorBoxRender(val imageRender: ImageRender):EditorBoxRender(imageRender) {
    /**
     * Rotate wins over scale and scale over move. A press that misses every handle still drags the
     * image.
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
     * The result comes from the copy, delete or show-more handler that matched. The more menu
     * opens at that handle's centre point, and false means no handle was hit.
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
