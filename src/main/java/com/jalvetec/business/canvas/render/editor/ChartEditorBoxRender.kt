/*
 * Handles editing of a chart element. Each touch point is first mapped into the box's local frame
 * with mapPoints, and the handle regions are then tested in a fixed order to pick either a drag
 * action or a tap action. When a chart is dynamic and not yet started, a play icon is drawn
 * centred on the local origin, and tapping it starts the chart. While the chart is running, a tap
 * on the move area stops it. Drawing and hit testing both read playHalfEdge, so the icon and its
 * tap area always follow the same size.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import android.graphics.RectF
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.canvas.render.element.resource.BitmapContent
import com.jalvetec.business.canvas.render.helper.RealSizeHelper

class ChartEditorBoxRender(val chartRender: ChartRender): EditorBoxRender(chartRender) {

    /**
     * Recomputed through getRealPx on every read, so any change in the real-size conversion takes
     * effect without caching.
     */
    private val playHalfEdge
        get() = getRealPx(RealSizeHelper.EDITOR_PLAY_HALF_EDGE) //获得的是带缩放标识的宽高

    /**
     * Decoded only on first use, which happens only when a stopped dynamic chart is drawn.
     */
    private val mPlayBmp by lazy {
        BitmapContent.decodeResource(R.mipmap.ic_play)
    }
    /**
     * Reused on each frame instead of allocating a new rect per draw.
     */
    private val mPlayBmpRectF = RectF()

    /**
     * The order of the tests decides overlaps: edge stretches win over rotate, rotate over scale,
     * and scale over move. A point that hits no handle still yields ACTION_MOVE.
     */
    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val points = mapPoints(x, y)
        val mapX = points[0]
        val mapY = points[1]
        return if (isStretchLeftSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_STRETCH_LEFT
        } else if (isStretchRightSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_STRETCH_RIGHT
        } else if (isStretchTopSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_STRETCH_TOP
        } else if (isStretchBottomSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_STRETCH_BOTTOM

        }else if (isRotateSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_ROTATE
        }else if (isScaleSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
        }else if (isMoveSelected(mapX, mapY)) {
            EditorBoxMotionAction.ACTION_MOVE
        } else {
            EditorBoxMotionAction.ACTION_MOVE
        }
    }

    /**
     * The play icon is painted after the stretch handles but before delete and copy, so those two
     * handles draw over it where they overlap.
     */
    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
        drawRotateSelector(canvas)
        drawStretchLeftSelector(canvas)
        drawStretchTopSelector(canvas)
        drawStretchRightSelector(canvas)
        drawStretchBottomSelector(canvas)

        if (chartRender.isDynamicChart && !chartRender.isStarted) {
            mPlayBmpRectF.set(-playHalfEdge, -playHalfEdge,
                    playHalfEdge, playHalfEdge)
            mPlayBmp.draw(canvas, mPlayBmpRectF)
        }
        drawDeleteSelector(canvas)
        drawCopySelector(canvas)
    }

    /**
     * Copy and delete are checked before play and stop. For a non-dynamic chart, only copy or
     * delete can make this return true.
     */
    override fun tapAction(x: Float, y: Float): Boolean {
        val points = mapPoints(x, y)
        val mapX = points[0]
        val mapY = points[1]
        var doAction = false
        if (isCopySelected(mapX, mapY)) {
            doAction = doCopyRender()
        }else if (isDeleteSelected(mapX, mapY)){
            doAction = doDeleteRender()
        }else if (chartRender.isDynamicChart) {
            // The same tap toggles playback by state: a stopped chart needs a hit on the play
            // square, and a running chart needs a hit on the move area.
            doAction = if (!chartRender.isStarted && isPlaySelect(mapX, mapY)){
                chartRender.start()
                true
            }else if (chartRender.isStarted && isMoveSelected(mapX, mapY)) {
                chartRender.stop()
                true
            }else {
                false
            }
        }
        return doAction
    }

    /**
     * The tested square is centred on the local origin with half-size playHalfEdge*2. For example,
     * playHalfEdge 20 gives a square from -40 to 40 on both axes.
     */
    private fun isPlaySelect(mapX: Float, mapY: Float): Boolean{
        val selectWidth = playHalfEdge*2f
        val selectHeight = playHalfEdge*2f
        editPosition
        val l = -selectWidth
        val t = -selectHeight
        val r = selectWidth
        val b = selectHeight
        val playRectF = RectF(l, t, r, b)
        return playRectF.contains(mapX, mapY)
    }
}
