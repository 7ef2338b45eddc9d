/*
 * Turns raw touch events into calls on a GestureEventListener. Each event first goes through a
 * switch on its masked action, which reports down, slop-filtered single-finger moves, up or
 * cancel, and extra-pointer changes. The event then goes into a ScaleGestureDetector and a
 * GestureDetectorCompat, whose inner listeners forward pinch scale, taps, long presses and
 * single-pointer scrolls. The down point and isMultiPoint are the state the move filter relies on.
 * An optional SingleTapListener also receives confirmed single taps.
 */
package com.jalvetec.business.canvas.render.helper

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.GestureDetectorCompat
import com.jalvetec.business.listener.GestureEventListener
import com.jalvetec.business.listener.SingleTapListener
import com.jalvetec.laihuacommon.base.AppContext
import kotlin.math.hypot

class GestureEventHelper (
    private val context: Context,
    val listener: GestureEventListener
){
    var downX: Float = 0f
    var downY: Float = 0f
    private var mFirstTrue:Boolean = false
    private var mSelResult:Boolean = false
    /**
     * Set when a second finger goes down or lifts and cleared only on ACTION_UP or ACTION_CANCEL,
     * so after two fingers touched, single-finger moves stay unreported until every finger lifts.
     */
    var isMultiPoint: Boolean = false
    // Quintic ease-out curve for the scroller
    private val sQuinticInterpolator =
        Interpolator { t ->
            var t = t
            t -= 1.0f
            t * t * t * t * t + 1.0f
        }
    private var overScroller: OverScroller = OverScroller(context, sQuinticInterpolator)
    private val mScaleGestureDetectorCompat : ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, SimpleScaleGestureListener()).apply {
            // With quick scale off, a double tap followed by a drag does not become a zoom, which
            // leaves double taps to the gesture detector.
            isQuickScaleEnabled = false
        }
    }
    private val mGestureDetectorCompat : GestureDetectorCompat by lazy {
        GestureDetectorCompat(context, SimpleGestureDetectorCompat())
    }
    private val touchSlop : Int by lazy {
        ViewConfiguration.get(AppContext).scaledTouchSlop
    }

    private var mScaleGesture: Boolean = true

    fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.actionMasked){
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                listener.onDown(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // Distance is measured from the down point, not from the previous move. Example
                // with a slop of 8 px and down at (0,0): a move to (5,5) is 7.07 away and is
                // dropped, and a move to (6,6) is 8.49 away and is forwarded.
                if(event.pointerCount == 1 && isTouchSlop(downX, downY, event.x, event.y) && !isMultiPoint){
                    listener.onMove(event.x, event.y)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isMultiPoint = false
                listener.onUp(event.x, event.y)
                mFirstTrue = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                isMultiPoint = true
                listener.onPointerDown(event)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                isMultiPoint = true
                listener.onPointerUp(event.x, event.y)
            }
        }
        // Both results are taken before combining them so that each detector sees every event; a
        // short-circuit || would skip the gesture detector whenever scaling returns true.
        val scale = mScaleGestureDetectorCompat.onTouchEvent(event)
        val gesture = mGestureDetectorCompat.onTouchEvent(event)
        return scale || gesture
    }

    private fun isTouchSlop(x0:Float, y0:Float, x1:Float, y1:Float):Boolean{
        return hypot((x0 - x1).toDouble(), (y0 - y1).toDouble()) > touchSlop
    }

    inner class SimpleScaleGestureListener: ScaleGestureDetector.SimpleOnScaleGestureListener(){
        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            return true
        }

        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            detector ?: return true

            listener.onScale(detector.focusX, detector.focusY, detector.scaleFactor)
            return true
        }
    }
    private var mSingleTapListener: SingleTapListener?=null
    fun setSingleTapListener(mSingleTapListener: SingleTapListener){
        this.mSingleTapListener=mSingleTapListener
    }

    inner class SimpleGestureDetectorCompat : GestureDetector.SimpleOnGestureListener(){
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            e?.run { listener.onDoubleTap(x, y) }
            return super.onDoubleTap(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            e?.run { listener.onSingleTapUp(x, y) }
            return super.onSingleTapUp(e)
        }

        /**
         * Called only after the double-tap timeout passes without a second tap, unlike
         * onSingleTapUp, which also fires for the first tap of a double tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            e?.run {
                mSingleTapListener?.onSingleTap(e)
                listener.onSingleTap(x, y)
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onLongPress(e: MotionEvent?) {
            e?.run { listener.onLongPress(x, y) }
        }
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // The detector reports distances as previous minus current position, so negating them
            // gives the listener movement in the finger's direction. Scrolls with more pointers go
            // to the base class, which reports them unhandled.
            return if(e2.pointerCount == 1) {
                listener.onScroll(e1.x, e1.y, e2.x, e2.y, -distanceX, -distanceY)
                true
            }else{
                super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
    }
}
