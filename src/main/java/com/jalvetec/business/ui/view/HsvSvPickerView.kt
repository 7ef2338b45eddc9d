/*
 * Draws the saturation/value square of an HSV color picker for one hue and reports the color under
 * a draggable selector. The hue arrives through updateHueColor, which drops the cached gradient
 * and bitmap so that onDraw rebuilds them. Touches are clamped to the inner selector rectangle,
 * and updateColor turns them into saturation (left to right) and value (bottom to top).
 * Saturation, value and the shared hsv array are the state every path reads, and each change
 * recomputes selectorColor and sends it to onHsvChangeListener with a flag that marks user drags.
 * selectorRect is laid out only in onDraw, so touch mapping depends on a draw having happened.
 */
package com.jalvetec.business.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class HsvSvPickerView : View {

    interface OnHsvChangedListener {
        fun onColorChanged(color: Int, fromUser: Boolean)
    }

    companion object {
        private const val TAG = "HsvSvPickerView"
    }
    /**
     * Shared scratch array: index 0 holds the hue last written by updateHueColor, and
     * calculateColor overwrites indices 1 and 2 on every call, so each computed color uses the
     * current hue.
     */
    private val hsv = FloatArray(3) { 0f }
    private val bmPainter by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }
    private var saturationGradient: LinearGradient? = null
    private var valueGradient: LinearGradient? = null

    /**
     * Built once, lazily, as a 52 px square: a white ring of radius (26 + 16) * 0.5 = 21 with
     * stroke 10 covers radii 16 to 26, outlined in black at both edges.
     */
    private val selectBitmap by lazy {
        val x = selectorViewRadius
        val y = selectorViewRadius
        val radius = selectorRadius
        Bitmap.createBitmap((x * 2).toInt(), (y * 2).toInt(), Bitmap.Config.ARGB_4444).also {
            val canvas = Canvas(it)
            val blackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                style = Paint.Style.STROKE
                strokeWidth = 1f
            }
            val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                strokeWidth = selectorBorder
            }
            canvas.drawCircle(x, y, (x + radius) * 0.5f, whitePaint)
            canvas.drawCircle(x, y, x, blackPaint)
            canvas.drawCircle(x, y, radius, blackPaint)
        }
    }
    /**
     * Cached image of the whole square at view size; null means onDraw must rebuild it.
     */
    private var oriColor: Bitmap? = null
    var onHsvChangeListener:OnHsvChangedListener? = null
        set(value) {
            field = value
            value?.onColorChanged(selectorColor, false)
        }
    internal val selectorViewRadius = 26f
    internal val selectorRadius = 16f
    private val radius = 20f
    /**
     * 26 - 16 = 10 is both the white ring's stroke width and the inset of the drawn square from
     * the view edge.
     */
    internal val selectorBorder = selectorViewRadius - selectorRadius
    private val oriColorRect = RectF()
    private val selectorRect = RectF()
    private var saturationX = selectorViewRadius
    private var value = 1f
    private var valueY = selectorViewRadius
    private var hueColor = Color.RED
    private var saturation: Float = 0f
    /**
     * Starts as white, because hsv is all zero here and hue 0, saturation 0, value 1 converts to
     * white.
     */
    private var selectorColor: Int = calculateColor(saturation, 1f)
    val selectedColor: Int
        get() = selectorColor

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(attrs, defStyleAttr)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun init(attrs: AttributeSet?, defStyle: Int) {
    }

    fun updateHueColor(hueColor: Int, fromUser: Boolean) {
        this.hueColor = hueColor
        Color.colorToHSV(hueColor, hsv)
        // Nulling saturationGradient and oriColor makes the next onDraw rebuild them with the new
        // hue. valueGradient is kept because it does not depend on hue.
        saturationGradient = null
        oriColor = null
        invalidate()
        // Only the hue of the passed color affects selectorColor: colorToHSV also wrote its
        // saturation and value, but calculateColor replaces them with this view's own. The
        // gradient built in onDraw, by contrast, uses hueColor unchanged.
        selectorColor = calculateColor(saturation, value)
        val c = selectorColor
        onHsvChangeListener?.onColorChanged(c, fromUser)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (saturationGradient == null || valueGradient == null || oriColor == null) {
            oriColorRect.set(
                selectorBorder,
                selectorBorder,
                width - selectorBorder,
                height - selectorBorder
            )
            // Selector centers stay 26 px inside every edge, so the 52 px selector bitmap never
            // leaves the view, while the square itself is inset only 10 px.
            selectorRect.set(
                selectorViewRadius,
                selectorViewRadius,
                width - selectorViewRadius,
                height - selectorViewRadius
            )
            selectorRect.apply {
                // The selector position is derived again from the stored saturation and value each
                // time the cache is rebuilt, which is how setSv, through updateHueColor, moves it.
                saturationX = left + width() * saturation
                valueY = top + height() * (1 - value)
                if (saturationGradient == null) {
                    saturationGradient = LinearGradient(
                        left,
                        0f,
                        right,
                        0f,
                        Color.WHITE,
                        hueColor,
                        Shader.TileMode.CLAMP
                    )
                }
                if (valueGradient == null)
                    valueGradient = LinearGradient(
                        0f, top, 0f, bottom,
                        Color.TRANSPARENT, Color.BLACK,
                        Shader.TileMode.CLAMP
                    )
                // The saturation gradient runs from white to the hue across the square, and the
                // value gradient from transparent to black runs down over it, so the top-left is
                // white, the top-right is hueColor and the bottom row is black.
                if (oriColor == null) {
                    oriColor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                        val c = Canvas(it)
                        val p = Paint(Paint.ANTI_ALIAS_FLAG)
                        p.shader = saturationGradient
                        c.drawRoundRect(oriColorRect, radius, radius, p)
                        p.shader = valueGradient
                        c.drawRoundRect(oriColorRect, radius, radius, p)
                    }
                }
            }
        }
        oriColor?.run {
            canvas?.drawBitmap(this, 0f, 0f, bmPainter)
            canvas?.drawBitmap(
                selectBitmap,
                saturationX - selectorViewRadius,
                valueY - selectorViewRadius,
                bmPainter
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Down, move and up all update the color, so a tap alone picks one; returning true for
            // every event keeps the rest of the gesture coming to this view.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP,
            MotionEvent.ACTION_MOVE -> {
                adjustCoordinate(event.x, event.y).let {
                    updateColor(it.first, it.second, true)
                }
                invalidate()
            }
        }
        return true
    }

    /**
     * Example: in a 252 px wide view selectorRect spans 26 to 226, so x = 126 gives (126 - 26) /
     * 200 = 0.5; results are clamped to 0..1.
     */
    private fun calculateSaturation(x: Float): Float {
        return ((x - selectorRect.left) / selectorRect.width()).let {
            when {
                it < 0 -> 0f
                it > 1 -> 1f
                else -> it
            }
        }
    }

    /**
     * Measured from the bottom: with top 26 and bottom 226, y = 76 gives (226 - 76) / 200 = 0.75,
     * so higher touches give brighter colors.
     */
    private fun calculateValue(y: Float): Float {
        return ((selectorRect.bottom - y) / selectorRect.height()).let {
            when {
                it < 0 -> 0f
                it > 1f -> 1f
                else -> it
            }
        }
    }

    private fun updateColor(x: Float, y: Float, fromUser: Boolean) {
        saturationX = x
        valueY = y
        saturation = calculateSaturation(x)
        value = calculateValue(y)
        selectorColor = calculateColor(saturation, value)
        val c = selectorColor
        onHsvChangeListener?.onColorChanged(c, fromUser)
    }

    private fun calculateColor(saturation: Float, value: Float): Int {
        hsv[1] = saturation
        hsv[2] = value
        return Color.HSVToColor(hsv)
    }

    /**
     * Clamps the raw touch point to selectorRect so the selector center stays inside it; for
     * example, x = 5 becomes 26 when left is 26.
     */
    private fun adjustCoordinate(x: Float, y: Float): Pair<Float, Float> {
        var newX = x
        var newY = y
        if (newX < selectorRect.left) {
            newX = selectorRect.left
        } else if (x > selectorRect.right) {
            newX = selectorRect.right
        }

        if (newY < selectorRect.top) {
            newY = selectorRect.top
        } else if (y > selectorRect.bottom) {
            newY = selectorRect.bottom
        }
        return Pair(newX, newY)
    }

    /**
     * Calling updateHueColor with the unchanged hue clears the cached gradient, so the next onDraw
     * recomputes saturationX and valueY from the new values. The listener is called there with the
     * old values and again below with the new ones.
     */
    fun setSv(saturation: Float, value: Float) {
        updateHueColor(hueColor, false)
        this.saturation = saturation
        this.value = value
        selectorColor = calculateColor(saturation, value)
        val c = selectorColor
        onHsvChangeListener?.onColorChanged(c, false)
        invalidate()
    }
}
