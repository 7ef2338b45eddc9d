/*
 * An editor box for panning and zooming an image render behind a fixed crop area. Every touch
 * counts as a move, and the image and selector draw nothing. Pinch scaling and dragging both clamp
 * the edit position so the image keeps covering containRect, so constrainContainRect must be
 * called before gestures arrive. The temp point array and the two matrices are reused across drag
 * events.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.ImageRender

import kotlin.math.max

class CropBackgroundEditor(val imageRender: ImageRender) : EditorBoxRender(imageRender) {

    /**
     * The area the image must always cover. It stays empty until constrainContainRect sets it.
     */
    private val containRect = RectF()

    init {
        setMIsAdsorbViewBox(false)
    }

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        // Every touch is treated as a move, since this editor has no scale handle.
        return EditorBoxMotionAction.ACTION_MOVE
    }

    override fun renderInternal(canvas: Canvas) {

    }

    override fun renderSelector(canvas: Canvas) {

    }

    override fun gestureScaleRender(scaleFactor: Float) {
        // minRatio is the smallest scale at which the box still covers containRect on both axes.
        // For example, a 400x300 contain rect over a 200x200 original gives max(2, 1.5) = 2.
        val minRatio = max(containRect.width()/origPosition.width, containRect.height()/origPosition.height)
        // The scale accumulates across gesture events and is clamped so it never drops below
        // minRatio.
        mGestureScale *= scaleFactor
        if (mGestureScale < minRatio) {
            mGestureScale = minRatio
        }
        val ratio = mGestureScale

        startEditRender()
        getEditPosition().width = origPosition.width*ratio
        getEditPosition().height = origPosition.height*ratio
        // The centre is clamped so the box edges stay outside containRect. With contain left 0,
        // right 400 and width 600, transX must lie in [100, 300].
        val minTransX = containRect.right - getEditPosition().width*0.5f
        val maxTransX = containRect.left + getEditPosition().width*0.5f
        val minTransY = containRect.bottom - getEditPosition().height*0.5f
        val maxTransY = containRect.top + getEditPosition().height*0.5f
        if (getEditPosition().transX < minTransX) {
            getEditPosition().transX = minTransX
        } else if (getEditPosition().transX > maxTransX) {
            getEditPosition().transX = maxTransX
        }

        if (getEditPosition().transY < minTransY) {
            getEditPosition().transY = minTransY
        } else if (getEditPosition().transY > maxTransY) {
            getEditPosition().transY = maxTransY
        }

        updateMatrix()
        endEditRender(true)
    }

    private fun moveEditorBox(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        startEditRender()
        val minTransX = containRect.right - getEditPosition().width*0.5f
        val maxTransX = containRect.left + getEditPosition().width*0.5f
        val minTransY = containRect.bottom - getEditPosition().height*0.5f
        val maxTransY = containRect.top + getEditPosition().height*0.5f
        val newNotRotateRect = RectF()
        newNotRotateRect.set(minTransX, minTransY, maxTransX, maxTransY)
        // The drag offset is measured from the drag start and applied to the starting position,
        // not added per event.
        tempPoints[0] = origPosition.transX + (toX - moveStartX)
        tempPoints[1] = origPosition.transY + (toY - moveStartY)
        tempMatrix.reset()
        // The clamp works in an unrotated frame. The point is rotated back about the centre of the
        // allowed range, clamped to the axis-aligned bounds, then rotated forward again.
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
            EditorBoxMotionAction.ACTION_MOVE -> {
                moveEditorBox(fromX, fromY, toX, toY)
                invalidate()
            }
            else -> {

            }
        }
    }

    /**
     * Both the scale and drag clamps read containRect, so it must be set before any gesture.
     */
    fun constrainContainRect(rect: RectF) {
        containRect.set(rect)
    }
}
