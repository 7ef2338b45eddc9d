/*
 * An editor box for the canvas background that reports couldDetectMotion as false and mainly
 * drives video playback. While a video is paused, it draws a play icon centered on the origin of
 * its frame. A tap toggles playback when the video is playing and the tap falls inside the move
 * area, or when it is paused and the tap falls inside the play area.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import android.graphics.RectF

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.element.BackgroundRender
import com.jalvetec.business.canvas.render.element.resource.BitmapContent
import com.jalvetec.business.canvas.render.helper.RealSizeHelper

class CanvasBgEditBoxRender(private val bgRender: BackgroundRender): EditorBoxRender(bgRender) {
    private val mPlayBmpRectF: RectF

    init {
        mPlayBmpRectF = RectF()
    }
    override fun couldDetectMotion(): Boolean {
        return false
    }
    private fun getPlayHalfEdge(): Float = getRealPx(RealSizeHelper.EDITOR_PLAY_HALF_EDGE)
    /**
     * Decoded lazily, so only once a paused video is first drawn.
     */
    private val mPlayBmp: BitmapContent by lazy {
        BitmapContent.decodeResource(R.mipmap.ic_play)
    }
    override fun renderSelector(canvas: Canvas) {
        if(bgRender.isVideo() && !bgRender.isVideoPlaying()){
            mPlayBmpRectF.set(-getPlayHalfEdge(), -getPlayHalfEdge(), getPlayHalfEdge(), getPlayHalfEdge())
            mPlayBmp.draw(canvas, mPlayBmpRectF)
        }

    }

    /**
     * The hit area is twice the drawn icon: with a half edge of 20, the icon spans -20..20 but
     * taps count across -40..40.
     */
    private fun isPlaySelect(mapX: Float, mapY: Float): Boolean {
        val playSize = getPlayHalfEdge() * 2
        val playRect = RectF(-playSize, -playSize, playSize, playSize)
        return playRect.contains(mapX, mapY)
    }

    override fun tapAction(x: Float, y: Float): Boolean {
        val mapPoints = mapPoints(x, y)
        val mapX = mapPoints[0]
        val mapY = mapPoints[1]
        // Each branch returns right after togglePlay, so one tap toggles playback at most once.
        if (bgRender.isVideoPlaying() && isMoveSelected(mapX, mapY)){
            bgRender.togglePlay()
            return true
        }
        if (!bgRender.isVideoPlaying() && isPlaySelect(mapX, mapY)){
            bgRender.togglePlay()
            return true
        }
        return false
    }

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val mapPoints = mapPoints(x, y)
        val mapX = mapPoints[0]
        val mapY = mapPoints[1]

        // Rotate is tested first, then scale; every other point, inside the move area or not,
        // gives a move.
        return if(isRotateSelected(mapX, mapY)){
            EditorBoxMotionAction.ACTION_ROTATE
        } else if(isScaleSelected(mapX, mapY)){
            EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM
        } else if(isMoveSelected(mapX, mapY)){
            EditorBoxMotionAction.ACTION_MOVE
        } else EditorBoxMotionAction.ACTION_MOVE
    }
}
