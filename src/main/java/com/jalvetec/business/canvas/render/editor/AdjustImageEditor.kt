/*
 * Lets the user move an image or drag its bottom-right handle to resize it, while keeping
 * containRect covered. A touch on the scale handle resizes the image, and any other touch moves
 * it. Resizing keeps the aspect ratio and holds the top-left corner fixed in a frame unrotated
 * about containRect's center. Moving clamps the center so that no edge of containRect shows.
 * viewBoxWithoutRotate reports the view box shifted only by the current translation.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.ImageRender
import kotlin.math.max

class AdjustImageEditor(val imageRender: ImageRender) : EditorBoxRender(imageRender) {
    init {
        mIsAdsorbViewBox = false
    }

    private val containRect = RectF()

    private val tempPoints = floatArrayOf(0F, 0F, 0F, 0F)
    private val tempMatrix = Matrix()
    private val tempInvertMatrix = Matrix()

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val mapPoints = mapPoints(x, y)
        // mapPoints converts the touch into the box's frame before the handle hit test.
        return if (isScaleSelected(mapPoints[0], mapPoints[1]))
             EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
        else EditorBoxMotionAction.ACTION_MOVE
    }

    override val showFakeViewBox: Boolean get() {
        return false
    }

    private fun scaleEditorBoxRightBottom(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val points = mapPoints(fromX, fromY, toX, toY)

        startEditRender()
        val w = origPosition.viewBox.width()
        val h = origPosition.viewBox.height()
        val mTransX = origPosition.transX
        val mTransY = origPosition.transY

        // Undoes the rotation about containRect's center so the starting top-left corner can be
        // found in an axis-aligned frame.
        tempMatrix.reset()
        tempMatrix.postRotate(editPosition.rotate, containRect.centerX(), containRect.centerY())
        tempMatrix.invert(tempInvertMatrix)
        tempPoints[0] = mTransX
        tempPoints[1] = mTransY
        tempInvertMatrix.mapPoints(tempPoints)

        val left = tempPoints[0] - w * 0.5F
        val top = tempPoints[1] - h * 0.5F
        // width needed to reach both the right and the bottom edge of containRect
        val coverWidth = max(containRect.right - left, (containRect.bottom - top) * w/h)
        // Example: w 200, h 100 and an unrotated center of (150, 100) give left 50 and top 50.
        // With containRect right 300 and bottom 250, coverWidth = max(250, 200 * 2) = 400, so the
        // width stays at least 400, or 50 real px if that is larger.
        val minWidth = max(coverWidth, getRealPx(50f))
        // Only the horizontal part of the mapped drag resizes the box; the height then follows
        // from the original aspect ratio.
        val transX = points[2] - points[0]
        editPosition.width += transX
        if(editPosition.width < minWidth){
            editPosition.width = minWidth
        }

        val scaleFactor = editPosition.width / w
        editPosition.height = h * scaleFactor
        // This keeps the top-left corner fixed: in the example, a 400x200 box is centered at (250,
        // 150) and then rotated back.
        tempPoints[0] = left + editPosition.width * 0.5F
        tempPoints[1] = top + editPosition.height * 0.5F
        tempMatrix.mapPoints(tempPoints)
        editPosition.transX = tempPoints[0]
        editPosition.transY = tempPoints[1]
        updateMatrix()
        endEditRender()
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

        // The target center is the start position plus the total drag since the gesture began.
        tempPoints[0] = origPosition.transX + (toX - moveStartX)
        tempPoints[1] = origPosition.transY + (toY - moveStartY)

        tempMatrix.reset()
        // Rotates about containRect's center, since the bounds are symmetric around it, so
        // clamping follows the image's own axes.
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
            EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM -> {
                scaleEditorBoxRightBottom(fromX, fromY, toX, toY)
                invalidate()
            }
            EditorBoxMotionAction.ACTION_MOVE -> {
                moveEditorBox(fromX, fromY, toX, toY)
                invalidate()
            }
            else -> {}
        }
    }

    override fun renderSelector(canvas: Canvas) {
        // Only the scale handle is drawn; there is no frame.
        drawScaleSelector(canvas)
    }

    fun constrainContainRect(rect: RectF){
        containRect.set(rect)
    }

    /**
     * The view box offset by transX and transY while ignoring rotate, so it stays axis-aligned
     * even for a rotated image.
     */
    val viewBoxWithoutRotate: RectF get() {
        val rect = RectF(editPosition.viewBox)
        val matrix = Matrix()
        matrix.postTranslate(
            editPosition.transX,
            editPosition.transY
        )
        matrix.mapRect(rect)
        return rect
    }
}
