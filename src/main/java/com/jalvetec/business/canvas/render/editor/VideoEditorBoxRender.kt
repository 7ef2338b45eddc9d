/*
 * Editor box for video elements, with rotate and scale handles but no stretch handles, and a play
 * icon drawn at the box centre while the video is paused. Drag detection maps the touch into box
 * coordinates and picks rotate, scale or move. Taps are routed to copy, delete or play toggling.
 * While the video plays, a tap anywhere in the move area pauses it; while paused, only a tap on
 * the play region starts it.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import android.graphics.RectF

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.canvas.render.element.resource.BitmapContent
import com.jalvetec.business.canvas.render.helper.RealSizeHelper

class VideoEditorBoxRender(val videoRender: VideoRender) : EditorBoxRender(videoRender) {

    override fun detectMotionActionInternal(x: Float, y: Float): IEditorBoxRender.EditorBoxMotionAction {
        val mapPoint = mapPoints(x, y)
        val mapX = mapPoint[0]
        val mapY = mapPoint[1]
        return when {
            isRotateSelected(mapX, mapY) -> IEditorBoxRender.EditorBoxMotionAction.ACTION_ROTATE
            isScaleSelected(mapX, mapY) -> IEditorBoxRender.EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
            isMoveSelected(mapX, mapY) -> IEditorBoxRender.EditorBoxMotionAction.ACTION_MOVE
            else -> IEditorBoxRender.EditorBoxMotionAction.ACTION_MOVE
        }
    }

    /**
     * Decoded on first use, which is the first time a paused video's selector is drawn.
     */
    private val mPlayBmp by lazy {
        BitmapContent.decodeResource(R.mipmap.ic_play)
    }

    /**
     * Reused on every draw so that no rectangle is allocated per frame.
     */
    private val mPlayBmpRectF = RectF()
    private fun getPlayHalfEdge(): Float = getRealPx(RealSizeHelper.EDITOR_PLAY_HALF_EDGE)

    override fun tapAction(x: Float, y: Float): Boolean {
        val mapPoint = mapPoints(x, y)
        var result = false
        val mapX = mapPoint[0]
        val mapY = mapPoint[1]
        if (isCopySelected(mapX, mapY)) {
            result = doCopyRender()
        } else if (isDeleteSelected(mapX, mapY)) {
            result = doDeleteRender()
        } else if (videoRender.isPlaying && isMoveSelected(mapX, mapY)) {
            videoRender.togglePlay()
            result = true
        } else if (!videoRender.isPlaying && isPlaySelect(mapX, mapY)) {
            videoRender.togglePlay()
            result = true
        }
        return result
    }

    /**
     * The hit square reaches twice the half-edge h from the centre, double the drawn icon. With h
     * = 20, the icon spans -20 to 20, but taps from -40 to 40 count.
     */
    private fun isPlaySelect(mapX: Float, mapY: Float) = with(getPlayHalfEdge()) {
        RectF(-this * 2, -this * 2, this * 2, this * 2).contains(mapX, mapY)
    }

    override fun renderSelector(canvas: Canvas) {
        drawScaleSelector(canvas)
        drawRotateSelector(canvas)
        if (!videoRender.isPlaying)
        {
            mPlayBmpRectF.set(-getPlayHalfEdge(), -getPlayHalfEdge(), getPlayHalfEdge(), getPlayHalfEdge())
            mPlayBmp.draw(canvas, mPlayBmpRectF)
        }
        drawDeleteSelector(canvas)
        drawCopySelector(canvas)
    }
}
