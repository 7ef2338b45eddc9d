package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Picks the hue along a horizontal rainbow bar (0 at the left, 360 at the right). It is the
 * companion of HsvSvPickerView, whose square takes the hue colour reported here.
 */
class HsvHuePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnHueChangedListener {
        /** hueColor is the fully saturated, full-value colour of the hue. */
        fun onHueChanged(hueColor: Int, fromUser: Boolean)
    }

    private var hue = 0f
    private val barRect = RectF()
    private var barShader: LinearGradient? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    /**
     * Setting a listener immediately reports the current hue colour with fromUser = false.
     */
    var onHueChangeListener: OnHueChangedListener? = null
        set(value) {
            field = value
            value?.onHueChanged(hueColor(), false)
        }

    private fun hueColor(): Int = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))

    /**
     * Moves the selector to hue (0..360) without telling the listener.
     */
    fun setHue(hue: Float) {
        this.hue = hue.coerceIn(0f, 360f)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The selector ring is as tall as the view; the bar is inset by half its height on each
        // side so that the ring's centre can reach both ends.
        val inset = h / 2f
        barRect.set(inset, h * 0.2f, w - inset, h * 0.8f)
        val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        barShader = LinearGradient(barRect.left, 0f, barRect.right, 0f, colors, null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barPaint.shader = barShader
        val corner = barRect.height() / 2
        canvas.drawRoundRect(barRect, corner, corner, barPaint)
        val x = barRect.left + barRect.width() * hue / 360f
        val cy = height / 2f
        val radius = height / 2f - 2f
        selectorPaint.strokeWidth = radius * 0.4f
        selectorPaint.color = Color.WHITE
        canvas.drawCircle(x, cy, radius - selectorPaint.strokeWidth / 2, selectorPaint)
        selectorPaint.strokeWidth = 1f
        selectorPaint.color = Color.BLACK
        canvas.drawCircle(x, cy, radius, selectorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                if (barRect.width() > 0) {
                    hue = ((event.x - barRect.left) / barRect.width() * 360f).coerceIn(0f, 360f)
                    invalidate()
                    onHueChangeListener?.onHueChanged(hueColor(), true)
                }
            }
        }
        return true
    }
}
