/*
 * Draws an SVG shape element whose fill colour, border colour, width and style are stored in
 * privData and recoloured at draw time. Loading a new SVG through CacheManager and SvgSprite
 * resets the border and opacity, stores the parsed paths, document rect and group matrix, and
 * resizes the height to the SVG's aspect. Each draw scales the stored paths to the element's
 * current size, fills each one with the chosen colour and strokes a border clipped to that path.
 * The setters that end in AndInvalidate change one property and request a redraw.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import androidx.annotation.ColorInt
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.ShapeRenderData
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment.LineStyle
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager

class ShapeRender(val shapeData: ShapeRenderData) : ElementRender<ShapeRenderData.ShapePrivData>(shapeData) {
    /**
     * 填充颜色
     */
    var mFillColor: Int
        get() = privData.fillColor
        set(value) {
            privData.fillColor = value
        }

    /**
     * 设置填充颜色，当颜色为空时，使用默认的填充颜色
     */
    fun setFillColorAndInvalidate(color: Int?) {
        if (color == null) {
            // A null colour falls back to the SVG's default fill, which updateDefaultFillColor
            // sets when an SVG loads.
            mFillColor = privData.defaultFillColor
        } else {
            mFillColor = color
        }
        invalidate()
    }

    /**
     * 边框颜色
     */
    var mBorderColor: Int
        get() = privData.borderColor
        set(value) {
            privData.borderColor = value
        }

    fun setBorderColorAndInvalidate(@ColorInt color: Int) {
        mBorderColor = color
        invalidate()
    }

    var mBorderWidth: Float
        get() = privData.borderWidth
        set(value) {
            privData.borderWidth = value
        }

    /**
     * 设置边框宽度
     */
    fun setBorderWidthStyleAndInvalidate(width: Float) {
        mBorderWidth = width
        invalidate()
    }

    var mBorderStyle: LineStyle
        get() = privData.borderStyle
        set(value) {
            privData.borderStyle = value
        }

    fun setBorderStyleAndInvalidate(style: LineStyle) {
        mBorderStyle = style
        invalidate()
    }

    /**
     * 同步形状数据
     */
    fun setDataProperty(render: ShapeRender, skewing: Float) {
        mFillColor = render.mFillColor
        mBorderColor = render.mBorderColor
        mBorderWidth = render.mBorderWidth
        mBorderStyle = render.mBorderStyle
        position.set(render.position)
        // The copy is shifted by skewing on both axes, e.g. 20 moves it 20 right and 20 down from
        // the source.
        position.transX = position.transX + skewing
        position.transY = position.transY + skewing
        updateMatrix()
    }

    fun setSvgFilePathAndInvalidate(svgUrl: String) {
        if (privData.svgUrl != svgUrl) {
            property.alphaValue = 1f
            mBorderWidth = 0F
            mBorderColor = Color.BLACK
            mBorderStyle = LineStyle.SOLID_LINE
            val path = CacheManager.getFilePath(svgUrl, FileType.SVG)
            // With no cached file nothing is parsed and svgUrl stays unchanged.
            path?.let {
                SvgSprite.parseSvgOriginPathList(path) { pathList, docRect, groupMatrix ->
                    // Marked current only once loaded, so a later call retries an SVG not yet cached.
                    privData.svgUrl = svgUrl
                    privData.originSvgPathList = pathList
                    privData.originSvgRectF = docRect
                    privData.groupMatrix = groupMatrix
                    shapeData.updateDefaultFillColor()
                }
            }
            // Keeps the width and follows the SVG document's aspect, e.g. a 100x50 rect and width
            // 300 give height 150.
            position.height =
                privData.originSvgRectF.height() / privData.originSvgRectF.width() * position.width
        }
        updateMatrix()
        onUpdateViewBoxByUser()
        invalidate()
    }

    init {
        updateMatrix()
    }

    override fun renderInternal(canvas: Canvas) {
        // Clipping to the view box keeps fills and borders from painting outside the element.
        canvas.clipRect(position.viewBox)
        draw(canvas)
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        drawSVGPath(canvas)
        canvas.restore()
    }

    private fun drawSVGPath(canvas: Canvas) {
        val wh = arrayOf(position.width, position.height)
        // Rescales the SVG's original paths to the element's current width and height, bounded by
        // the default SVG maxima converted to real pixels.
        val pathList = SvgSprite.transformPathList(
            privData.originSvgPathList,
            privData.originSvgRectF,
            wh,
            privData.groupMatrix,
            getRealPx(RealSizeHelper.SVG_MAX_DEFAULT_WIDTH),
            getRealPx(RealSizeHelper.SVG_MAX_DEFAULT_HEIGHT)
        )
        pathList?.forEach { path ->
            path.fillPaint?.let {
                //更新填充色，然后绘制path
                val originColor = path.setPaintColor(
                    it,
                    mFillColor,
                    ((mFillColor shr 24 and 255) * property.alphaValue).toInt()
                )
                canvas.drawPath(path.path, it)
                // Restores the paint's own colour after drawing so the recolouring applies only to
                // this draw.
                it.color = originColor
            }
            //计算边框宽度缩放比例
            try {
                // Scales the border with the shape by the smaller axis ratio, e.g. 300x150 over a
                // 100x100 rect gives 1.5, so a border width of 4 becomes 6.
                var offset = Math.min(
                    wh[0].toFloat() / privData.originSvgRectF.width(),
                    wh[1].toFloat() / privData.originSvgRectF.height()
                )
                //边框宽度
                val borderWidth = mBorderWidth * offset
                if (borderWidth > 0) {
                    val strokePaint = Paint()
                    strokePaint.style = Paint.Style.STROKE
                    strokePaint.isAntiAlias = true
                    // Doubled because the clip below removes the half of the stroke outside the
                    // path, leaving the requested width visible inside.
                    strokePaint.strokeWidth = borderWidth * 2
                    setPaintColor(strokePaint, mBorderColor, property)
                    when (mBorderStyle) {
                        LineStyle.DASH_LINE -> {
                            offset = borderWidth * 2
                            val value = offset
                            // Dashes and gaps are each twice the scaled border width.
                            strokePaint.pathEffect = DashPathEffect(floatArrayOf(offset, value), 0f)
                        }
                        LineStyle.DOT_LINE -> {
                            val circle = Path()
                            circle.addCircle(
                                borderWidth,
                                borderWidth,
                                borderWidth,
                                Path.Direction.CCW
                            )
                            // Stamps a circle of radius borderWidth every four border widths,
                            // starting at phase borderWidth and rotating along the path.
                            strokePaint.pathEffect = PathDashPathEffect(
                                circle,
                                borderWidth * 4,
                                borderWidth,
                                PathDashPathEffect.Style.ROTATE
                            )
                        }
                        else -> {
                        }
                    }
                    path.strokePaint = strokePaint
                    //裁剪掉超出路径的边框
                    canvas.save()
                    canvas.clipPath(path.path)
                    //绘制边框
                    canvas.drawPath(path.path, path.strokePaint)
                    canvas.restore()
                }
            } catch (e: Exception) {
                // Catching per path lets the remaining paths still draw when one fails.
                e.printStackTrace()
            }
        }
    }

}
