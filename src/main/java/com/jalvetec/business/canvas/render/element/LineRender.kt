/*
 * Draws a line element as a horizontal stroke across the vertical middle of its view box, with an
 * optional marker at each end, using two paints built from the element's line style.
 * renderInternal pulls each end of the stroke inward by a gap chosen from that end's arrow code,
 * then drawStylePoint draws the marker against the box edge. The change methods write into
 * privData.lineStyle, rebuild both paints through resetPaint where the paints depend on the
 * changed value, and then call invalidate. The alpha setter writes straight into both paints.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.PathEffect
import android.graphics.Rect
import com.google.gson.Gson
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.LineJson
import com.jalvetec.business.canvas.render.data.LineRenderData
import com.jalvetec.business.utils.ColorAnalysisUtil
import kotlin.math.roundToInt

class LineRender(lineData: LineRenderData) : ElementRender<LineRenderData.LinePrivData>(lineData) {

    var lineData: LineRenderData = lineData
        set(value) {
            field = value
        }

    init {
        updateMatrix()
    }

    /**
     * Built on first use, so it reads the style current at that moment; later style edits reach it
     * only through resetPaint.
     */
    private val linePaint: Paint by lazy {
        val paint = Paint()
        setLinePaint(paint)
        paint
    }

    private val pointPaint: Paint by lazy {
        val paint = Paint()
        setPointPaint(paint)
        paint
    }

    private fun setLinePaint(paint: Paint) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so fill
        // must hold a parseable color before any paint is built or reset.
        setPaintColor(paint, Color.parseColor(privData.lineStyle.fill), property)
        val width = privData.lineStyle.strokeWidth
        paint.strokeWidth = width
        paint.style = Paint.Style.STROKE // 设置空心
        paint.strokeCap = Paint.Cap.ROUND
        // Codes are 0 for solid, 1 for dots and 2 for dashes; any other code leaves the path
        // effect the paint already had.
        when (privData.lineStyle.strokeDash) {
            0 -> {//实线
                paint.pathEffect = PathEffect()
            }
            1 -> {//圆点线
                val dashPath = Path()
                dashPath.addCircle(0F, 0F, width, Path.Direction.CCW)
                // Stamps a circle of radius width every 4 × width along the stroke; for example,
                // width 2 gives dots of radius 2 spaced 8 px apart.
                paint.pathEffect = PathDashPathEffect(
                    dashPath,
                    width * 4,
                    width,
                    PathDashPathEffect.Style.ROTATE
                )
            }
            2 -> { //虚线
                // Dashes are 2 × width long with gaps of 4 × width; for example, width 3 gives 6
                // px on and 12 px off.
                paint.pathEffect = DashPathEffect(floatArrayOf(width * 2, width * 4), 0F)
            }
            else -> {
                //什么都不做
            }
        }
    }

    private fun setPointPaint(paint: Paint) {
        // Style, cap and join are left to each marker branch, which sets them just before it
        // draws.
        setPaintColor(paint, Color.parseColor(privData.lineStyle.fill), property)
        paint.strokeWidth = privData.lineStyle.strokeWidth
    }

    private fun resetPaint() {
        setLinePaint(linePaint)
        setPointPaint(pointPaint)
    }

    override var alpha: Float
        get() = super.alpha
        set(value) {
            // The super setter runs first, then both paints take property.alphaInt.
            super.alpha = value
            setAlpha(property.alphaInt)
            invalidate()
        }

    private fun setAlpha(alpha: Int) {
        linePaint.alpha = alpha
        pointPaint.alpha = alpha
    }

    override fun renderInternal(canvas: Canvas) {

        val width = privData.lineStyle.strokeWidth
        // Twice the stroke width is the marker size: the triangle depth, the circle radius and
        // half the square's height.
        val length = width * 2

        // Markers are anchored at the box edges; only the stroke itself is shortened.
        val startX = position.viewBox.left
        val y = position.viewBox.centerY()
        val endX = position.viewBox.right
        var lineStartX = startX
        var lineEndX = endX
        // 根据端点样式留出端点所占的空间
        lineStartX = when (privData.lineStyle.startStyle?.arrow) {
            1 -> {
                lineStartX + width * 1.2f
            }
            0 -> {
                lineStartX
            }
            4, 5, 6, 7 -> {
                lineStartX + length * 1.25f * 2
            }
            else -> {
                lineStartX + length * 1.5f
            }
        }
        lineEndX = when (privData.lineStyle.endStyle?.arrow) {
            1 -> {
                lineEndX - width * 1.2f
            }
            0 -> {
                lineEndX
            }
            4, 5, 6, 7 -> {
                lineEndX - length * 1.25f * 2
            }
            else -> {
                lineEndX - length * 1.5f
            }
        }

        // 绘制起始点
        drawStylePoint(canvas, startX, y, true)
        //绘制线条
        canvas.drawLine(lineStartX, y, lineEndX, y, linePaint)
        // 绘制结束点
        drawStylePoint(canvas, endX, y, false)
    }

    override fun renderWaterMask(canvas: Canvas) {

    }

    private fun drawStylePoint(canvas: Canvas, x: Float, y: Float, isStart: Boolean) {
        // A null start or end style gives a null type, which falls through to the branch that
        // draws nothing.
        val type = if (isStart) {
            privData.lineStyle.startStyle?.arrow
        } else {
            privData.lineStyle.endStyle?.arrow
        }
        when (type) {
            1 -> {//箭头
                pointPaint.strokeCap = Paint.Cap.ROUND
                val width = privData.lineStyle.strokeWidth
                // Draws two strokes from the tip at the edge, each reaching 2 × width inward and 2
                // × width above or below the center line.
                val x2 = if (isStart) x + 2 * width else x - 2 * width
                val distanceOfY = width * 2
                val y2 = y - distanceOfY
                val y3 = y + distanceOfY
                val path = Path()
                path.moveTo(x, y)
                path.lineTo(x2, y2)
                path.moveTo(x, y)
                path.lineTo(x2, y3)
                pointPaint.style = Paint.Style.STROKE
                canvas.drawPath(path, pointPaint)
            }
            2 -> {//实心三角形
                drawTriangleByPath(canvas, x, y, true, isStart)
            }
            3 -> {//空心三角形
                drawTriangleByPath(canvas, x, y, false, isStart)
            }
            4 -> {//实心圆
                val x1 = privData.lineStyle.strokeWidth * 2
                pointPaint.style = Paint.Style.FILL_AND_STROKE
                // The center is moved inward by the radius, so the circle's outer side touches the
                // box edge.
                canvas.drawCircle(if (isStart) x + x1 else x - x1, y, x1, pointPaint)
            }
            5 -> {//空心圆
                val x1 = privData.lineStyle.strokeWidth * 2
                pointPaint.style = Paint.Style.STROKE
                canvas.drawCircle(if (isStart) x + x1 else x - x1, y, x1, pointPaint)
            }
            6 -> {//实心方块
                drawRect(canvas, x, y, true, isStart)
            }
            7 -> {//空心方块
                drawRect(canvas, x, y, false, isStart)
            }
            else -> {
                //什么都不做
            }
        }
    }

    /**
     * 绘制线条三角形
     */
    private fun drawTriangleByLines(canvas: Canvas, x: Float, y: Float) {
        pointPaint.strokeCap = Paint.Cap.ROUND
        val length = 20F * 1
        val width = 15F * 1
        val distance = x + length
        val points = floatArrayOf(
            x,
            y,
            distance,
            y - width,
            x,
            y,
            distance,
            y + width,
            distance,
            y - width,
            distance,
            y + width
        )
        canvas.drawLines(points, pointPaint)
    }

    /**
     * 绘制线条正方形/矩形
     */
    private fun drawRect(canvas: Canvas, x: Float, y: Float, isFill: Boolean, isStart: Boolean) {
        val width = privData.lineStyle.strokeWidth
        val length = width * 2
        val top = y - length
        val bottom = y + length
        // The square is 4 × width wide, running from the edge inward and spanning y ± 2 × width.
        // For example, width 3 at the start gives x to x+12 and y−6 to y+6.
        val left = if (isStart) x else x - 2 * length
        val right = if (isStart) x + +2 * length else x
        // The corners are rounded to whole pixels because Rect holds integers.
        val rect = Rect(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())
        pointPaint.strokeJoin = Paint.Join.ROUND
        if (isFill) {
            pointPaint.style = Paint.Style.FILL_AND_STROKE
        } else {
            pointPaint.style = Paint.Style.STROKE
        }
        canvas.drawRect(rect, pointPaint)
    }

    /**
     * 绘制线条三角形
     */
    private fun drawTriangleByPath(canvas: Canvas, x1: Float, y: Float, isFill: Boolean, isStart: Boolean) {
        val width = privData.lineStyle.strokeWidth
        val length = width * 2
        // The tip sits on the edge and the base lies 2 × width inward, spanning y ± 2 × width.
        val x2 = if (isStart) x1 + length else x1 - length
        val distanceOfY = length
        val y2 = y - distanceOfY
        val y3 = y + distanceOfY
        val path = Path()
        path.moveTo(x1, y)
        path.lineTo(x2, y2)
        path.lineTo(x2, y3)
        path.close()
        pointPaint.strokeJoin = Paint.Join.ROUND
        if (isFill) {
            pointPaint.style = Paint.Style.FILL_AND_STROKE
        } else {
            pointPaint.style = Paint.Style.STROKE
        }
        canvas.drawPath(path, pointPaint)
    }

    /**
     * 设置箭头样式
     */
    fun changePointStyle(style: Int, isStart: Boolean) {
        // If the chosen end style is null, the safe call changes nothing, but the view still
        // invalidates.
        if (isStart) {
            privData.lineStyle.startStyle?.arrow = style
        } else {
            privData.lineStyle.endStyle?.arrow = style
        }
        invalidate()
    }

    /**
     * A dash change must rebuild linePaint, because the path effect is fixed into the paint when
     * it is built.
     */
    fun changeLineStyle(strokeDash: Int) {
        privData.lineStyle.strokeDash = strokeDash
        resetPaint()
        invalidate()
    }

    fun changeFillColor(color: String) {
        privData.lineStyle.fill = color
        resetPaint()
        invalidate()
    }

    /**
     * The stroke width feeds both the paint width and the dot and dash sizes, so both paints are
     * rebuilt.
     */
    fun changeStrokeWidth(strokeWidth: Float) {
        privData.lineStyle.strokeWidth = strokeWidth
        resetPaint()
        invalidate()
    }

    /**
     * 根据 JSON 更新线条样式
     */
    fun changeLine(json: String, strokeWidth: Float) {
        try {
            // Any exception is caught and printed, whether from malformed JSON, a missing line or
            // style object, or an unparseable color. Fields assigned before the failure stay
            // changed and the paints are not rebuilt.
            val lineJson = Gson().fromJson(json, LineJson::class.java)
            // The width comes from the argument, not from the JSON.
            privData.lineStyle.strokeWidth = strokeWidth
            privData.lineStyle.strokeDash = lineJson.line.style.strokeDash
            // The JSON color is converted by rgba2ArgbString before it is stored, because
            // parseColor below and in the paint setters reads this stored string.
            privData.lineStyle.fill = ColorAnalysisUtil.rgba2ArgbString(lineJson.line.style.fill)
            privData.lineStyle.startStyle = lineJson.line.style.startStyle
            privData.lineStyle.endStyle = lineJson.line.style.endStyle
            // defaultColor is derived from the converted fill, so it must be set after fill.
            privData.lineStyle.defaultColor = Color.parseColor(privData.lineStyle.fill)
            resetPaint()
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
