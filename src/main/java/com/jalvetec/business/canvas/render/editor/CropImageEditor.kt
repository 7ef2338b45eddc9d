/*
 * An editor box over an image render for cropping. A touch on the scale handle resizes from the
 * right-bottom corner at a fixed aspect ratio, and any other touch drags; both keep the box
 * covering containRect. moveInternal sends each action to one of these two helpers and
 * invalidates, while other actions return without a redraw. renderSelector draws only the scale
 * handle.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.ImageRender

import kotlin.math.max

class CropImageEditor(val imageRender: ImageRender) : EditorBoxRender(imageRender) {

    private val containRect = RectF()

    init {
        setMIsAdsorbViewBox(false)
    }

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val sp = mapPoints(x, y)
        return if (isScaleSelected(sp[0], sp[1])) {
            EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
        } else {
            EditorBoxMotionAction.ACTION_MOVE
        }
    }

    private fun scaleEditorBoxRightBottom(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val sp = mapPoints(fromX, fromY, toX, toY)
        startEditRender()
        // w and h come from origPosition, so the aspect ratio kept while resizing is the one from
        // the start of the edit.
        val w = origPosition.getViewBox().width()
        val h = origPosition.getViewBox().height()
        val posX = origPosition.transX
        val posY = origPosition.transY
        val tempMatrix = tempMatrix
        tempMatrix.reset()
        // The centre is rotated back about containRect's centre, then half the size is subtracted
        // to get the unrotated top-left corner, which stays fixed while the box resizes.
        tempMatrix.postRotate(getEditPosition().rotate, containRect.centerX(), containRect.centerY())
        tempMatrix.invert(tempInvertMatrix)
        tempPoints[0] = posX
        tempPoints[1] = posY
        tempInvertMatrix.mapPoints(tempPoints)
        val transX = tempPoints[0] - w*0.5f
        val transY = tempPoints[1] - h*0.5f
        // the box must keep covering the contain rect, and never shrink below 50px
        val maxSize = max(containRect.right - transX, (containRect.bottom - transY)*w/h)
        var minSize = getRealPx(50f)
        // minSize ends up as the larger of the covering width and getRealPx(50f). For example,
        // contain right 500 and bottom 400 with corner (100,100), w 400 and h 300 give max(400,
        // 300*400/300) = 400.
        if (maxSize >= minSize) {
            minSize = maxSize
        }
        // Only horizontal drag changes the size, and the height is derived from the width to keep
        // w:h.
        val sizeDiff = sp[2] - sp[0]
        getEditPosition().width += sizeDiff
        if (getEditPosition().width < minSize) {
            getEditPosition().width = minSize
        }
        getEditPosition().height = h*(getEditPosition().width/w)
        // The new centre is the fixed corner plus half the new size, rotated back into place.
        tempPoints[0] = transX + getEditPosition().width*0.5f
        tempPoints[1] = transY + getEditPosition().height*0.5f
        tempMatrix.mapPoints(tempPoints)
        getEditPosition().transX = tempPoints[0]
        getEditPosition().transY = tempPoints[1]
        updateMatrix()
        endEditRender()
    }

    private fun moveEditorBox(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        startEditRender()
        // This is the allowed centre range that keeps the box edges outside containRect. With
        // contain top 0, bottom 200 and height 300, transY must lie in [50, 150].
        val minTransX = containRect.right - getEditPosition().width*0.5f
        val maxTransX = containRect.left + getEditPosition().width*0.5f
        val minTransY = containRect.bottom - getEditPosition().height*0.5f
        val maxTransY = containRect.top + getEditPosition().height*0.5f
        val newNotRotateRect = RectF()
        newNotRotateRect.set(minTransX, minTransY, maxTransX, maxTransY)
        tempPoints[0] = origPosition.transX + (toX - moveStartX)
        tempPoints[1] = origPosition.transY + (toY - moveStartY)
        tempMatrix.reset()
        // The point is rotated back about the range centre, clamped on each axis, then rotated
        // forward again, so the bounds work under rotation.
        tempMatrix.postRotate(getEditPosition().rotate, newNotRotateRect.centerX(), newNotRotateRect.centerY())
        tempMatrix.invert(tempInvertMatrix)
        tempInvertMatrix.mapPoints(tempPoints)
        // 水平方向判断
        if (tempPoints[0] < minTransX) {
            tempPoints[0] = minTransX
        } else if (tempPoints[0] > maxTransX) {
            tempPoints[0] = maxTransX
        }
        // 垂直方向判断
        if (tempPoints[1] < minTransY) {
            tempPoints[1] = minTransY
        } else if (tempPoints[1] > maxTransY) {
            tempPoints[1] = maxTransY
        }
        tempMatrix.mapPoints(tempPoints)
        getEditPosition().transX = tempPoints[0]
        getEditPosition().transY = tempPoints[1]
        updateMatrix()
        endEditRender()
    }

    private val tempPoints = floatArrayOf(0f, 0f, 0f, 0f)
    private val tempMatrix = Matrix()
    private val tempInvertMatrix = Matrix()

    override fun moveInternal(motionAction: EditorBoxMotionAction, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        when(motionAction) {
            EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM -> {
                scaleEditorBoxRightBottom(fromX, fromY, toX, toY)
            }
            EditorBoxMotionAction.ACTION_MOVE -> {
                moveEditorBox(fromX, fromY, toX, toY)
            }
            else -> {
                // Actions other than move and scale skip invalidate().
                return
            }
        }
        invalidate()
    }

    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
    }

    /**
     * Both resize and drag read containRect, so it must be set before any gesture.
     */
    fun constrainContainRect(rect: RectF) {
        containRect.set(rect)
    }

    /**
     * Offsets the view box by transX/transY only, so the result ignores the box's rotation.
     */
    fun getViewBoxWithoutRotate() : RectF {
        val sp = RectF(getEditPosition().getViewBox())
        var tempMatrix = Matrix()
        tempMatrix.postTranslate(getEditPosition().transX, getEditPosition().transY)
        tempMatrix.mapRect(sp)
        return sp
    }

}
