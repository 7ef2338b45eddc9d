/*
 * Callback contract for touch gestures: most methods pass coordinates as floats, while onFling and
 * onPointerDown hand over MotionEvent objects instead. None has a default body, so every
 * implementer must define all twelve callbacks.
 */
package com.jalvetec.business.listener

import android.view.MotionEvent

interface GestureEventListener {

    fun onSingleTapUp(x: Float, y: Float)

    fun onSingleTap(x: Float, y: Float)

    fun onDoubleTap(x: Float, y: Float)

    fun onScale(fX: Float, fy: Float, scaleFactor: Float)

    fun onDown(x: Float, y: Float)

    fun onUp(x: Float, y: Float)

    fun onMove(x: Float, y: Float)

    fun onScroll(
            fromX: Float,
            fromY: Float,
            toX: Float,
            toY: Float,
            disX: Float,
            disY: Float
    )

    fun onLongPress(x: Float, y: Float)

    fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float)

    fun onPointerDown(event: MotionEvent)

    fun onPointerUp(x: Float, y: Float)
}
