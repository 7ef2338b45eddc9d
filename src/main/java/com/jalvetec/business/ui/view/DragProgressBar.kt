package com.jalvetec.business.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jalvetec.laihuapublic.ext.dp2px

/**
 * A slider with a round thumb whose value runs from min to max. While the thumb is dragged its
 * value shows in a bubble (NumberPopWindow) above it.
 *
 * progress is the thumb's position, 0..(max - min); the value is min + progress. Listeners and
 * currentProgressInt give the value. The default range, -180..180, is the one of the gradient
 * direction bar (progress = angle + 180); setMaxAndMin sets another.
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnDragShowNumBarChangeListener {
        /** progress is the value, min..max. */
        fun onProgressChanged(progress: Float, fromUser: Boolean)

        /** centerX is the thumb centre in the parent's coordinates. */
        fun onProgressThumbPositionChange(progress: Float, centerX: Float)
    }

    private var mMin = -180
    private var mMax = 180
    private var mProgress = 180
    private var showAnchor = false
    private var fillFromAnchor = false
    private var listener: OnDragShowNumBarChangeListener? = null
    private var popWindow: NumberPopWindow? = null
    private var animator: ValueAnimator? = null

    private val thumbRadius = 9.dp2px
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E5E5E5")
        strokeWidth = 2.dp2px
        strokeCap = Paint.Cap.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        strokeWidth = 2.dp2px
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        style = Paint.Style.STROKE
        strokeWidth = 1.dp2px
    }

    /** The thumb's position, 0..(max - min). */
    var progress: Int
        get() = mProgress
        set(value) = updateProgress(value, false)

    /** The value, min..max. */
    val currentProgressInt: Int
        get() = mMin + mProgress

    fun setProgress(progress: Int, animate: Boolean) {
        animator?.cancel()
        if (!animate) {
            updateProgress(progress, false)
            return
        }
        animator = ValueAnimator.ofInt(mProgress, progress.coerceIn(0, mMax - mMin)).apply {
            addUpdateListener { updateProgress(it.animatedValue as Int, false) }
            start()
        }
    }

    /**
     * @param progress the starting value, min..max
     * @param showAnchor draws a mark at the neutral value (0, or the end of the range nearest it)
     * @param fillFromAnchor fills the track from that mark to the thumb instead of from the start
     */
    fun setMaxAndMin(min: Int, max: Int, progress: Int, showAnchor: Boolean, fillFromAnchor: Boolean) {
        mMin = min
        mMax = max
        this.showAnchor = showAnchor
        this.fillFromAnchor = fillFromAnchor
        updateProgress(progress - min, false)
    }

    fun setOnDragShowNumBarChangeListener(listener: OnDragShowNumBarChangeListener) {
        this.listener = listener
    }

    private fun updateProgress(progress: Int, fromUser: Boolean) {
        val newProgress = progress.coerceIn(0, mMax - mMin)
        val changed = newProgress != mProgress
        mProgress = newProgress
        invalidate()
        if (changed || !fromUser) {
            listener?.onProgressChanged(currentProgressInt.toFloat(), fromUser)
        }
        listener?.onProgressThumbPositionChange(currentProgressInt.toFloat(), left + xOfProgress(mProgress))
    }

    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    private fun xOfProgress(progress: Int): Float {
        val range = (mMax - mMin).coerceAtLeast(1)
        return trackStart + (trackEnd - trackStart) * progress / range
    }

    private fun progressOfX(x: Float): Int {
        val length = (trackEnd - trackStart).coerceAtLeast(1f)
        return Math.round((x - trackStart) / length * (mMax - mMin))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // only when moved or resized: listeners lay out their labels from this
        if (changed) listener?.onProgressThumbPositionChange(currentProgressInt.toFloat(), left + xOfProgress(mProgress))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (thumbRadius * 2 + 2.dp2px).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        canvas.drawLine(trackStart, cy, trackEnd, cy, trackPaint)
        val anchorProgress = (0 - mMin).coerceIn(0, mMax - mMin)
        val fillStart = if (fillFromAnchor) xOfProgress(anchorProgress) else trackStart
        val thumbX = xOfProgress(mProgress)
        canvas.drawLine(fillStart, cy, thumbX, cy, fillPaint)
        if (showAnchor) {
            canvas.drawCircle(xOfProgress(anchorProgress), cy, 3.dp2px, fillPaint)
        }
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint)
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbBorderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                animator?.cancel()
                updateProgress(progressOfX(event.x), true)
                showPop()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                popWindow?.dismiss()
            }
        }
        return true
    }

    private fun showPop() {
        val pop = popWindow ?: NumberPopWindow(context).also { popWindow = it }
        val location = IntArray(2)
        getLocationOnScreen(location)
        pop.show(currentProgressInt, location[0] + xOfProgress(mProgress).toInt(), location[1])
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        popWindow?.release()
        popWindow = null
    }
}
