/*
 * Lays out and paints one horizontal text element on an Android Canvas, with optional bullet or
 * number markers and layered text effects. measureTextInternal wraps the text into linesArray, and
 * drawContent later reads that list to place each line, so measuring must happen before drawing.
 * Without an effect the text is filled once. With an effect, each perspection and then the font
 * colour are drawn in turn: the paint is reset, an optional offset and blur are applied, and the
 * fill comes from a colour, a gradient or an image mask, followed by an optional stroke border.
 */
package com.jalvetec.business.canvas.render.element.text

import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.SizeF

import com.bumptech.glide.Glide
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.ListStyle
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.data.TextAlign
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuapublic.ext.localPathOrFullResourceUrl
import com.jalvetec.laihuapublic.ext.parseColor
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class HorizontalTextContent(text: String,
                            property: Property,
                            textStyle: TextStyle,
                            textEffect: TextEffectBean?) : TextContent(text, property, textStyle, textEffect) {

    /**
     * Wrapped lines from the last measureTextInternal call. drawContent reads them as they are, so
     * it draws nothing or stale lines if no measure has run for the current text and width.
     */
    private val linesArray = arrayListOf<TextLineData>()

    /**
     * With an effect, the perspections are walked in reverse, so the first one in the list is
     * painted last and ends up on top. The font colour is then painted over all of them, reusing
     * the same path as a perspection built from its fields.
     */
    override fun drawText(canvas: Canvas, viewBox: RectF) {
        if (mTextEffect == null) {
            mTextPaint.reset()
            applyDataToPaint()
            mTextPaint.style = Paint.Style.FILL
            drawContent(canvas, viewBox)
        } else {
            mTextEffect?.perspections?.reversed()?.forEach {
                drawEffectInternal(it, canvas, viewBox)
            }
            mTextEffect?.fontColor?.let {
                drawEffectInternal(TextEffectBean.Perspection().apply {
                    bColor = it.bColor
                    bWidth = it.bWidth
                    pColor = it.color
                    pImageUrl = it.imageUrl
                    pColorType = it.type
                }, canvas, viewBox)
            }
        }
    }

    /**
     * Empty text returns an empty Rect of width 0. The CharSequence overload of getTextBounds
     * needs API Q, so older versions measure a String copy.
     */
    private fun getTextBounds(text: CharSequence): Rect {
        val rect = Rect()
        if (text.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mTextPaint.getTextBounds(text, 0, text.length, rect)
            } else {
                mTextPaint.getTextBounds(text.toString(), 0, text.length, rect)
            }
        }
        return rect
    }

    /**
     * Points and numbers both reserve 1.2 times the text size at the left for the marker. For
     * example, textSize 20 reserves 24.
     */
    private fun getListStyleOffset(): Float {
        return when (mTextStyle.listStyle) {
            ListStyle.LIST_STYLE_POINTS -> {
                mTextStyle.textSize * 1.2f
            }
            ListStyle.LIST_STYLE_NUMBER -> {
                mTextStyle.textSize * 1.2f
            }
            else -> {
                0f
            }
        }
    }

    /**
     * Sums the ink-bound width of each character, adding charSpacing only between characters of
     * the same line, and keeps the widest line. For example, "ab\nc" with widths 10, 12 and 8 and
     * spacing 2 gives 24 and 8, so it returns 24.
     */
    fun maxWidth(): Float {
        //计算实际宽度
        if (mText.length <= 0) {
            return 0f
        }
        var maxLength = 0f
        var realEnd = true
        var textLineLength = 0f
        for (i in mText.indices) {
            val char = mText[i]
            val isEnter = char.toString() == "\n"
            if (isEnter) {
                if (textLineLength > maxLength) {
                    maxLength = textLineLength
                }
                textLineLength = 0f
                realEnd = true
                continue
            }
            val charLength = getTextBounds(char.toString()).width()
            if (realEnd) {
                textLineLength += charLength
                realEnd = false
            } else {
                textLineLength += mTextStyle.charSpacing
                textLineLength += charLength
            }
            // A final line with no closing newline is only compared here, because the newline
            // branch never runs for it.
            if (i == mText.lastIndex && textLineLength > maxLength) {
                maxLength = textLineLength
            }
        }
        return maxLength
    }

    /**
     * Greedy wrapping: each character is appended and the whole line is re-measured; the line
     * breaks when it gets wider than the width left after the list offset, or when a newline is
     * reached. Empty text leaves linesArray empty and reports a height of 1.
     */
    override fun measureTextInternal(width: Float, height: Float): SizeF {
        linesArray.clear()
        val realWidth = width - getListStyleOffset()
        if (mText.length <= 0) {
            return SizeF(width, 1f)
        }
        var lineData = TextLineData(true)
        val sb = StringBuilder()
        mText.forEachIndexed { index, char ->
            val isEnter = char == '\n'
            sb.append(char)
            val measureWidth = getTextBounds(sb).width().toFloat()
            if (measureWidth > realWidth || isEnter) {
                //如果换行符是首字，忽略
                if (sb.length <= 1) {
                    lineData.data = if (isEnter) "" else sb.toString()
                    sb.setLength(0)
                    linesArray.add(lineData)
                    lineData = TextLineData(false)
                    lineData.measureLength = measureWidth
                } else {
                    // The overflowing character moves to the next line, and a newline is dropped.
                    // A line started by a newline is marked as a paragraph so it can get a list
                    // marker.
                    lineData.data = sb.substring(0, sb.length - 1)
                    linesArray.add(lineData)
                    lineData = TextLineData(false)
                    sb.setLength(0)
                    if (!isEnter) {
                        sb.append(char)
                    }
                    lineData.measureLength = getTextBounds(sb).width().toFloat()
                }
                if (isEnter) {
                    lineData.isParagraph = true
                }
            } else {
                lineData.measureLength = measureWidth
            }
            // A remainder made only of whitespace is not added, so a trailing newline or trailing
            // spaces add no extra line.
            if (index == mText.lastIndex && sb.isNotBlank()) {
                lineData.data = sb.toString()
                linesArray.add(lineData)
            }
        }
        val fontHeight = mTextPaint.textSize
        // Line tops are lineSpacingExtra × fontHeight apart, and the last line adds one full
        // fontHeight. For example, 3 lines with textSize 20 and spacing 1.5 give 1.5 × 20 × 2 + 20
        // = 80.
        val totalHeight = mTextStyle.lineSpacingExtra * fontHeight * (linesArray.size - 1) + fontHeight
        return SizeF(width, totalHeight)
    }

    private fun drawEffectInternal(effect: TextEffectBean.Perspection, canvas: Canvas, viewBox: RectF) {
        mTextPaint.reset()
        // reassign to re-apply the text style to the reset paint
        mTextStyle = mTextStyle
        // Type 0 fills the glyphs with an image, 1 with a solid colour and 2 with a gradient. Any
        // other type draws nothing.
        when (effect.pColorType) {
            0 -> {
                //合成图片
                val canvasSaveCount = canvas.saveCount
                try {
                    // The text is drawn in black in its own layer. The bitmap is then drawn with
                    // SRC_IN, so only pixels that cover glyphs keep the image. The bitmap is
                    // stretched to the viewBox size around the origin.
                    drawContentAndShadow(effect, canvas, viewBox, {
                        ElementRender.setPaintColor(mTextPaint, Color.BLACK, mProperty)
                        val saveId = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG)
                        drawFillText(canvas, viewBox)
                        mTextPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        val target = Glide.with(AppContext)
                                .asBitmap()
                                .load(effect.pImageUrl?.localPathOrFullResourceUrl())
                                .into(viewBox.width().toInt(), viewBox.height().toInt())
                        // Glide's blocking get() waits for the image load and throws when called
                        // on the main thread.
                        val bitmap = target.get()
                        mTextPaint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), RectF(-viewBox.width() / 2, -viewBox.height() / 2, viewBox.width() / 2, viewBox.height() / 2), mTextPaint)
                        mTextPaint.xfermode = null
                        mTextPaint.shader = null
                        Glide.with(AppContext).clear(target)
                        canvas.restoreToCount(saveId)
                        // The border is drawn after the layer is restored, so the image mask does
                        // not clip it.
                        drawBorderText(effect, canvas, viewBox)
                    }, {})
                } catch (e: Exception) {
                    // On any failure the canvas is restored to its depth before this call, so a
                    // saveLayer that was never closed does not carry over into later drawing.
                    canvas.restoreToCount(canvasSaveCount)
                    e.printStackTrace()
                }
            }
            1 -> {
                //纯色
                drawContentAndShadow(effect, canvas, viewBox, null) {
                    ElementRender.setPaintColor(mTextPaint, effect.pColor.parseColor(), mProperty)
                }
            }
            2 -> {
                val highWidth = viewBox.width() - getListStyleOffset()
                // The gradient covers the width left after the list offset and one line's height
                // from top to bottom in the font metrics.
                val highHeight = Math.abs(mTextPaint.fontMetrics.top) + mTextPaint.fontMetrics.bottom
                //渐变色
                drawContentAndShadow(effect, canvas, viewBox, null) {
                    effect.pColor?.let { color ->
                        mTextPaint.shader = ColorAnalysisUtil.convertLinearGradient(highWidth.toInt(), highHeight.toInt(), color)
                    }
                }
            }
        }
    }

    /**
     * drawAction, when given, does all the drawing and paintAction is ignored. Otherwise
     * paintAction sets up the paint and then the fill and border are drawn.
     */
    private fun drawContentAndShadow(effect: TextEffectBean.Perspection, canvas: Canvas, viewBox: RectF, drawAction: (() -> Unit)?, paintAction: () -> Unit) {
        //判断是否有阴影
        if (effect.pDistance != null && effect.pAngle != null) {
            val blur = if (effect.pFuzziness.isNullOrEmpty()) {
                null
            } else {
                // Fuzziness is scaled by 0.2 to give the blur radius, so "10" gives a radius of 2.
                // A value of zero or less means no blur.
                val blurValue = effect.pFuzziness!!.toFloat() * 0.2f
                if (blurValue > 0) {
                    BlurMaskFilter(blurValue, BlurMaskFilter.Blur.NORMAL)
                } else {
                    null
                }
            }
            mTextPaint.maskFilter = blur
            val distance = (effect.pDistance!!.toInt() * sizeScale).toInt().toFloat()
            val angle = if (effect.pAngle.isNullOrEmpty()) {
                0.0
            } else {
                effect.pAngle!!.toDouble()
            }
            //应用shadow
            val cosAngle = distance * cos(Math.toRadians(angle)).toFloat()
            // The angle is in degrees and y points down. For example, distance 10 at 90° moves the
            // text to (0, 10), straight down.
            val sinAngle = distance * sin(Math.toRadians(angle)).toFloat()
            val saveId = canvas.save()
            canvas.translate(cosAngle, sinAngle)
            if (drawAction == null) {
                paintAction.invoke()
                drawFillText(canvas, viewBox)
                drawBorderText(effect, canvas, viewBox)
            } else {
                drawAction.invoke()
            }
            canvas.restoreToCount(saveId)
            return
        }
        // Clears any blur left from an earlier perspection that had a shadow.
        mTextPaint.maskFilter = null
        if (drawAction == null) {
            paintAction.invoke()
            drawFillText(canvas, viewBox)
            drawBorderText(effect, canvas, viewBox)
        } else {
            drawAction.invoke()
        }
    }

    /**
     * Skipped unless a colour and a width above zero are both present. The width is scaled by
     * sizeScale, and the paint is left in STROKE style.
     */
    private fun drawBorderText(effect: TextEffectBean.Perspection, canvas: Canvas, viewBox: RectF) {
        //边框
        if (!effect.bColor.isNullOrEmpty() && !effect.bWidth.isNullOrEmpty() && effect.bWidth!!.toFloat() > 0) {
            mTextPaint.style = Paint.Style.STROKE
            mTextPaint.strokeWidth = effect.bWidth!!.toFloat() * sizeScale
            ElementRender.setPaintColor(mTextPaint, effect.bColor.parseColor(), mProperty)
            drawContent(canvas, viewBox)
        }
    }

    /**
     * Resets the style and stroke width that drawBorderText may have left, so the fill is not
     * outlined.
     */
    private fun drawFillText(canvas: Canvas, viewBox: RectF) {
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.strokeWidth = 0f
        drawContent(canvas, viewBox)
    }

    private fun drawContent(canvas: Canvas, viewBox: RectF) {
        if (mText.isEmpty()) {
            return
        }
        val listOffset = getListStyleOffset()
        val maxWidth = viewBox.width() - listOffset
        var xPosition = viewBox.left + listOffset
        val needUnderLine = mTextStyle.underline
        val needStrikeThrough = mTextStyle.strikethrough
        val fontHeight = mTextPaint.textSize
        var paragraphPosition = 0
        // Paint.getUnderlinePosition exists only from API 29, so it is looked up by reflection.
        // Null makes the underline fall back to the bottom of the line's bounds.
        val underLinePosition = try {
            mTextPaint.javaClass.getMethod("getUnderlinePosition").invoke(mTextPaint) as Float
        } catch (e: Exception) {
            null
        }
        val textStrokeWidth = mTextPaint.strokeWidth
        linesArray.forEachIndexed { index, lineData ->
            xPosition = when (mTextStyle.align) {
                TextAlign.ALIGN_HORIZONTAL_LEFT -> {
                    viewBox.left + listOffset
                }
                TextAlign.ALIGN_HORIZONTAL_RIGHT -> {
                    // The right edge is inset by one extra pixel. For centre alignment, maxWidth
                    // 200 and a line width of 120 start at left + offset + 40.
                    viewBox.left + listOffset + maxWidth - lineData.measureLength - 1
                }
                TextAlign.ALIGN_HORIZONTAL_CENTER -> {
                    viewBox.left + listOffset + (maxWidth - lineData.measureLength) / 2
                }
                else -> viewBox.left + listOffset
            }
            // Matches the height formula in measureTextInternal: line tops are lineSpacingExtra ×
            // fontHeight apart.
            val yPosition = viewBox.top + mTextStyle.lineSpacingExtra * index * fontHeight
            val textBounds = getTextBounds(lineData.data)
            // Puts the baseline so the ink bounds are centred inside fontHeight. For example,
            // fontHeight 20 with bounds top −14 and bottom 4 gives 20 − 1 − 4 = 15.
            val offsetY = fontHeight - max(0f, (fontHeight - textBounds.height()) / 2f) - textBounds.bottom
            // A positive bounds.left is subtracted so the ink starts at xPosition.
            canvas.drawText(lineData.data, xPosition - (if (textBounds.left > 0) textBounds.left else 0), yPosition + offsetY, mTextPaint)
            if (needUnderLine) {
                mTextPaint.strokeWidth = mLineStrokeWidth
                val lineY = yPosition + (underLinePosition ?: textBounds.bottom.toFloat()) + offsetY
                canvas.drawLine(xPosition, lineY, xPosition + lineData.measureLength, lineY, mTextPaint)
            }
            if (needStrikeThrough) {
                mTextPaint.strokeWidth = mLineStrokeWidth
                val lineY = yPosition + offsetY / 2f
                canvas.drawLine(xPosition, lineY, xPosition + lineData.measureLength, lineY, mTextPaint)
            }
            // Puts back the stroke width that the underline and strikethrough overrode, so the
            // next line's border keeps its width.
            mTextPaint.strokeWidth = textStrokeWidth
            // Only non-blank paragraph lines get a marker, and only they advance the counter. The
            // marker sits at viewBox.left, inside the space that getListStyleOffset reserves.
            if (lineData.isParagraph && !lineData.data.isBlank()) {
                paragraphPosition++
                when (mTextStyle.listStyle) {
                    ListStyle.LIST_STYLE_POINTS -> {
                        canvas.drawText("•", viewBox.left, yPosition + offsetY, mTextPaint)
                    }
                    ListStyle.LIST_STYLE_NUMBER -> {
                        canvas.drawText("$paragraphPosition.", viewBox.left, yPosition + offsetY, mTextPaint)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
