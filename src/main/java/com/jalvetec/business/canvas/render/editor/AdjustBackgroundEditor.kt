/*
 * Lets the user pan and pinch-zoom an image so that it keeps covering containRect, which the owner
 * sets through constrainContainRect. Every touch is a move, and the editor draws nothing of its
 * own. Scaling and dragging both edit editPosition between startEditRender and endEditRender,
 * calling updateMatrix before closing, and both clamp the center so that no edge of containRect is
 * left exposed.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.ImageRender
import kotlin.math.max

class AdjustBackgroundEditor(val imageRender: ImageRender) : EditorBoxRender(imageRender) {
    init {
        mIsAdsorbViewBox = false
    }

    /**
     * The area the image must cover; it stays zero-sized until constrainContainRect copies a rect
     * into it.
     */
    private val containRect = RectF()

    /**
     * Scratch storage reused by every drag; only the first two entries hold a point.
     */
    private val tempPoints = floatArrayOf(0F, 0F, 0F, 0F)
    private val tempMatrix = Matrix()
    private val tempInvertMatrix = Matrix()

    override fun detectMotionActionInternal(
        x: Float,
        y: Float
    ): EditorBoxMotionAction {
        // Any touch point yields a move, so there are no handles.
        return EditorBoxMotionAction.ACTION_MOVE
    }

    override val showFakeViewBox: Boolean get() {
        return false
    }

    override fun renderInternal(canvas: Canvas) {

    }

    override fun renderSelector(canvas: Canvas) {

    }

    /**
     * The scale builds up across pinches in mGestureScale and is floored at the cover scale.
     * Example: containRect 300x200 and origPosition 200x200 give max(1.5, 1.0) = 1.5, so the image
     * never shrinks below 300x300.
     */
    override fun gestureScaleRender(scaleFactor: Float) {
        // the scaled image must never get smaller than containRect
        val minScale = max(
            containRect.width() / origPosition.width,
            containRect.height() / origPosition.height
        )
        mGestureScale *= scaleFactor
        if (mGestureScale < minScale) {
            mGestureScale = minScale
        }
        val gestureScale = this.mGestureScale
        startEditRender()
        editPosition.width = origPosition.width * gestureScale
        editPosition.height = origPosition.height * gestureScale

        // These are the center bounds that keep both edges covered. Example: containRect left 0,
        // right 300 and width 450 give minX = 300 - 225 = 75 and maxX = 0 + 225 = 225; a center at
        // 60 would leave the right strip bare.
        val minX = containRect.right - editPosition.width * 0.5F
        val maxX = containRect.left + editPosition.width * 0.5F
        val minY = containRect.bottom - editPosition.height * 0.5F
        val maxY = containRect.top + editPosition.height * 0.5F
        if (editPosition.transX < minX) { editPosition.transX = minX }
        else if (editPosition.transX > maxX) { editPosition.transX = maxX }

        if (editPosition.transY < minY) { editPosition.transY = minY }
        else if (editPosition.transY > maxY) { editPosition.transY = maxY }

        updateMatrix()
        endEditRender(true)
    }

    private fun moveEditorBox(fromX: Float, fromY: Float, toX: Float, toY: Float){
        startEditRender()
        // bounds of the center so that the image keeps covering containRect
        val minX = containRect.right - editPosition.width * 0.5F
        val maxX = containRect.left + editPosition.width * 0.5F
        val minY = containRect.bottom - editPosition.height * 0.5F
        val maxY = containRect.top + editPosition.height * 0.5F
        val rect = RectF()
        rect.set(minX, minY, maxX, maxY)

        // The target center is the start position plus the total drag since moveStartX/moveStartY,
        // not an increment from fromX/fromY.
        tempPoints[0] = origPosition.transX + (toX - moveStartX)
        tempPoints[1] = origPosition.transY + (toY - moveStartY)

        // The bounds are symmetric about containRect's center, so this rotation is about that
        // center. The target is unrotated, clamped against the axis-aligned bounds, and then
        // rotated back.
        tempMatrix.reset()
        tempMatrix.postRotate(editPosition.rotate, rect.centerX(), rect.centerY())
        tempMatrix.invert(tempInvertMatrix)
        tempInvertMatrix.mapPoints(tempPoints);
        tempPoints[0] = if(tempPoints[0] < minX) minX else if(tempPoints[0] > maxX) maxX else tempPoints[0]
        tempPoints[1] = if(tempPoints[1] < minY) minY else if(tempPoints[1] > maxY) maxY else tempPoints[1]
        tempMatrix.mapPoints(tempPoints)

        editPosition.transX = tempPoints[0]
        editPosition.transY = tempPoints[1]
        updateMatrix()
        endEditRender()
    }

    override fun moveInternal(motionAction: EditorBoxMotionAction,
                                       fromX: Float, fromY: Float, toX: Float, toY: Float){
        when(motionAction) {
            EditorBoxMotionAction.ACTION_MOVE -> {
                moveEditorBox(fromX, fromY, toX, toY)
                invalidate()
            }
            else -> {}
        }
    }

    /**
     * Copies the values, so later changes to the caller's rect have no effect here.
     */
    fun constrainContainRect(rect: RectF){
        containRect.set(rect)
    }
}
