/*
 * Reports this horizontal scroll view's offset to one callback, along with whether scrolling has
 * settled and whether a fling drove it. Each touch passes through a gesture detector whose onFling
 * sets a flag. Each scroll change reports the offset with settled=false and restarts a 500 ms
 * timer. When the timer fires, it clears the flag and reports the final scrollX with settled=true.
 */
package com.jalvetec.business.ui.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import androidx.core.view.GestureDetectorCompat
import com.jalvetec.xlog.JalvetecLogger

class HorizontalScrollContainerView : HorizontalScrollView, GestureDetector.OnGestureListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Receives (scrollX, settled, fling); while null, scroll changes are reported to no one.
     */
    private var listener: ((Int, Boolean, Boolean) -> Unit)? = null

    /**
     * Set only by onFling and cleared only by onEnd, so every report from a fling until the timer
     * fires carries true.
     */
    private var isFling = false
    private val gesture = GestureDetectorCompat(context, this)
    private val end: Runnable = Runnable {
        onEnd()
    }

    fun setOnScrollChangeListenerCompat(listener: (Int, Boolean, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees each event only to spot flings; its result is ignored and the
        // superclass still does the scrolling.
        gesture.onTouchEvent(ev)
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.invoke(l,false,isFling)

        // Removing before posting keeps one pending end callback, so it runs only after 500 ms
        // without a scroll change; changes at 0, 200 and 400 ms give one settled report at 900 ms.
        removeCallbacks(end)
        postDelayed(end, 500)
    }

    private fun onEnd() {
        isFling = false
        listener?.invoke(scrollX, true, isFling)
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    /**
     * When false, onInterceptTouchEvent always returns false, so drags that start on a child stay
     * with that child.
     */
    private var mScrollable = true

    fun setScrollingEnable(enable: Boolean) {
        mScrollable = enable
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        isFling = true
        JalvetecLogger.i("onFling: ")
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        //根据mScrollable的值来判断是否能滚动
        return if (mScrollable) {
            super.onInterceptTouchEvent(ev)
        } else false
    }
}
