/*
 * Lays out text in columns that run from right to left, with the characters of each column stacked
 * from top to bottom. measureTextInternal must run before any drawing: it fills linesArray with
 * one record per column, breaking at each newline and wherever the next character would push the
 * column past the available height, and returns the width those columns need. drawText then paints
 * from linesArray, either in one plain fill pass or, when a text effect is set, in one pass per
 * effect layer followed by a font-colour layer. Each effect pass goes through
 * drawContentAndShadow, which may blur and offset it before drawContent places the glyphs,
 * decoration lines and list markers. All passes share the inherited mTextPaint, so each pass
 * resets or overwrites the paint fields it relies on.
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
import android.util.SizeF
import com.bumptech.glide.Glide
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.ListStyle
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.data.TextAlign
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.TextEffectBean.Perspection
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuapublic.ext.localPathOrFullResourceUrl
import com.jalvetec.laihuapublic.ext.parseColor
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Vertical counterpart of TextContent; its column layout lives in linesArray, which only
 * measureTextInternal fills and every draw method reads.
 */
class VerticalTextContent(
    text: String,
    property: Property,
    style: TextStyle,
    textEffect: TextEffectBean?
) : TextContent(text, property, style, textEffect) {

    //垂直方向的文字计算
    private val linesArray: ArrayList<TextLineData> = ArrayList()

    /**
     * With an effect, the perspections are drawn in reverse list order, so the first entry is
     * painted last and ends up above the other layers. The fontColor layer comes after all of them
     * and is topmost.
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
                // Only the fill and border fields of fontColor are copied; the offset and blur
                // fields keep whatever Perspection() sets, and drawContentAndShadow decides from
                // them whether this layer is shifted.
                var p = Perspection()
                p.bColor = it.bColor
                p.bWidth = it.bWidth
                p.pColor = it.color
                p.pImageUrl = it.imageUrl
                p.pColorType = it.type
                drawEffectInternal(p, canvas, viewBox)
            }
        }
    }

    /**
     * Listed symbols get a fixed square box instead of glyph bounds. For example, textSize 40
     * gives 12x12. Otherwise the character, one from characters(), is measured.
     */
    private fun getCharBounds(charStr: String): Rect {
        val r = Rect()
        if (isSymbolNeedOffset(charStr)) {
            val offset = mTextPaint.textSize * 0.3f
            val offsetCeil = offset.roundToInt()
            r.set(0, 0, offsetCeil, offsetCeil)
        } else {
            mTextPaint.getTextBounds(charStr, 0, charStr.length, r)
        }
        return r
    }

    /**
     * The text split into characters; a surrogate pair (an emoji, say) stays one character.
     */
    private fun String.characters(): List<String> = Regex("(?s).").findAll(this).map { it.value }.toList()

    private fun getStringBounds(charStr: String): Rect {
        val r = Rect()
        mTextPaint.getTextBounds(charStr, 0, charStr.length, r)
        return r
    }

    /**
     * The pattern is run with matches() and has an end anchor after the class, so a
     * single-character string matches exactly when that character is in the class.
     */
    private fun isUnicodeSymbol(str: String): Boolean {
        val pattern =
            Pattern.compile(".*[_\"`!@#\$%^&*()|{}':;,\\[\\].<>/?\uff01\uffe5\u2026\uff08\uff09\u3010\u3011\u2018\u2019\uff1b\uff1a\u201d\u201c\u3002\uff0c\u3001\uff1f\ufe35 \ufe37\ufe3f\ufe39\ufe3d\ufe41\ufe43\ufe3b\ufe36\ufe38\ufe40\ufe3a\ufe3e\u02c9\ufe42\ufe44\ufe3c]$+.*")//特殊字符
        val matcher = pattern.matcher(str)//所有特殊字符
        return matcher.matches()
    }

    /**
     * Decides which characters getCharBounds measures as a fixed square box. The class includes a
     * literal space, so a space also gets the square box.
     */
    private fun isSymbolNeedOffset(str: String): Boolean {
        val pattern = Pattern.compile(".*[_!@#\$%&()|{}:;,\\[\\].<>/?\uff01\uffe5\u2026\uff08\uff09\u3010\u3011\uff1b\uff1a\u3002\uff0c\u3001\uff1f\ufe35 \ufe37\ufe3f\ufe39\ufe3d\ufe41\ufe43\ufe3b]$+.*")//需要x轴正向偏移的特殊字符
        val matcher = pattern.matcher(str)//所有特殊字符
        return matcher.matches()
    }

    /**
     * Same single-character test as above, against the class that the inline comment marks for
     * vertical rotation.
     */
    private fun isVerticalSymbol(str: String): Boolean {
        val pattern = Pattern.compile(".*[\ufe35 \ufe37\ufe3f\ufe39\ufe3d\ufe41\ufe43\ufe3b\ufe36\ufe38\ufe40\ufe3a\ufe3e\u02c9\ufe42\ufe44\ufe3c|]$+.*")//需要竖直旋转的特殊字符
        val matcher = pattern.matcher(str)//所有特殊字符
        return matcher.matches()
    }

    /**
     * Height reserved at the top of every column for a list marker, and only for the number and
     * points styles. For example, textSize 40 reserves 48. Measuring and drawing both subtract it,
     * so the two stay in agreement.
     */
    private fun getListStyleOffset(): Float {
        return when(mTextStyle.listStyle) {
            ListStyle.LIST_STYLE_NUMBER, ListStyle.LIST_STYLE_POINTS -> {
                mTextStyle.textSize * 1.2f
            }
            else -> 0f
        }
    }

    /**
     * The width argument is ignored and the given height is returned unchanged; only the column
     * count affects the returned width. linesArray is cleared first, so empty text leaves it empty
     * and every draw method then paints nothing.
     */
    override fun measureTextInternal(width: Float, height: Float): SizeF {
        linesArray.clear()
        //计算文字换行位置
        val wHeight = height - getListStyleOffset()
        if (mText.isEmpty()) {
            return SizeF(1f, height)
        }
        // Gap added below every glyph, 8% of the paint's text size (3.2 for size 40). drawContent
        // uses the same value, so measured and drawn column lengths match.
        val letterSpace = mTextPaint.textSize * 0.08f
        // Columns that start the text or follow a newline are created with true; columns opened by
        // an automatic wrap are created with false, and only the true ones get list markers.
        var lineBreakData = TextLineData(true)
        val lineStr = StringBuilder()
        //是否为首个字符或自动换列后的首个字符
        var isFirstChar = true
        // Characters come from characters(), whose pattern also matches a newline, so each newline
        // arrives here as its own element.
        val characters = mText.characters()
        for ((i, c) in characters.withIndex()) {
            var charStrForMeasure = c
            // A newline closes the current column even when it is empty, so "\n\n" yields an empty
            // column that still counts toward the width. A trailing newline hits continue before
            // the last-index check, so no empty column is added after it.
            if (charStrForMeasure == "\n") {
                lineBreakData.data = lineStr.toString()
                lineStr.setLength(0)
                linesArray.add(lineBreakData)
                lineBreakData = TextLineData(true)
                continue
            }
            val fm = mTextPaint.fontMetrics
            val charHeight = getCharBounds(charStrForMeasure).height() + letterSpace
            // Worked example: height 200, no list style, charSpacing 0, glyphs 30 high and
            // letterSpace 3.2 give 33.2 per character. Six characters reach 199.2 and fit; the
            // seventh would reach 232.4, so it starts a new column.
            if (lineBreakData.measureLength + (if (isFirstChar) 0f else mTextStyle.charSpacing) + charHeight > wHeight) {
                // A single character taller than the whole height stays in its column, and that
                // column's measureLength then exceeds wHeight.
                if (isFirstChar) {
                    //TODO 单行文字已经超出不处理
                } else {
                    lineBreakData.data = lineStr.toString()
                    lineStr.setLength(0)
                    linesArray.add(lineBreakData)
                    lineBreakData = TextLineData(false)
                }
                // Resetting this flag keeps the character that opens the new column from adding
                // charSpacing in front of itself.
                isFirstChar = true
            }
            lineStr.append(charStrForMeasure)
            if (isFirstChar) {
                isFirstChar = false
            } else {
                lineBreakData.measureLength += mTextStyle.charSpacing
            }
            lineBreakData.measureLength += charHeight
            // The final character flushes whatever column is still open, because no newline
            // follows it to do so.
            if (i == characters.lastIndex) {
                lineBreakData.data = lineStr.toString()
                lineStr.setLength(0)
                linesArray.add(lineBreakData)
            }
        }
        //一列文字为一行 x轴方向只用给定文字大小
        val textSize = mTextStyle.textSize
        // lineSpacingExtra is a multiple of textSize that sets the distance between columns. For
        // example, textSize 40, lineSpacingExtra 1.5 and three columns give 40 + 1.5·40·2 = 160.
        val totalWidth = textSize + mTextStyle.lineSpacingExtra * textSize * (linesArray.size - 1)
        return SizeF(totalWidth, height)
    }

    /**
     * Same placement as drawContent, but the right edge, top and height are passed as floats. This
     * variant draws fill only and leaves the stroke width at the decoration value once a line has
     * been drawn.
     */
    private fun drawTextInternal(canvas: Canvas, viewBoxR: Float, top: Float, viewBoxH: Float) {
        if (mText.isEmpty()) {
            return
        }
        // The reset clears any shader, xfermode or mask filter left over from an earlier pass
        // before the style is reapplied.
        mTextPaint.reset()
        //通过setter重新设置样式
        mTextStyle = mTextStyle
        val lineSpacingExtra = mTextStyle.lineSpacingExtra
        val listStyleOffset = getListStyleOffset()
        val height = viewBoxH - listStyleOffset
        val startTop = top + listStyleOffset
        val hasUnderLine = mTextStyle.underline
        val hasStrike = mTextStyle.strikethrough
        val fm = mTextPaint.fontMetrics
        val lineWidth = mTextStyle.textSize
        val letterSpace = mTextPaint.textSize * 0.08f
        var paragraphIndex = 0
        linesArray.forEachIndexed { index, lineData ->
            val left = viewBoxR - lineWidth - lineSpacingExtra * index * lineWidth
            // Alignment uses each column's own measured length. For example, centring a column of
            // length 150 in height 200 with startTop 48 starts it at 25 + 48 = 73.
            val startY = when (mTextStyle.align) {
                TextAlign.ALIGN_VERTICAL_CENTER -> {
                    (height - lineData.measureLength) / 2 + startTop
                }
                TextAlign.ALIGN_VERTICAL_BOTTOM -> {
                    startTop + height - lineData.measureLength
                }
                else -> {
                    startTop
                }
            }
            mTextPaint.style = Paint.Style.FILL
            var lineStrIndexMove = 0f
            lineData.data.characters().forEach {
                val charStr = it
                val charRect = getCharBounds(charStr)
                val charHeight = charRect.height() + letterSpace
                // The baseline is set at the bottom of the character's measured box, and the x
                // position centres the glyph bounds within the column width.
                canvas.drawText(charStr, left + (lineWidth - charRect.width()) / 2f, startY + lineStrIndexMove + charRect.height(), mTextPaint)
                lineStrIndexMove += charHeight + mTextStyle.charSpacing
            }
            if (hasUnderLine) {
                mTextPaint.strokeWidth = mLineStrokeWidth
                // The underline is a vertical line along the column's left edge, as long as the
                // measured column.
                canvas.drawLine(left, startY, left, startY + lineData.measureLength, mTextPaint)
            }
            if (hasStrike) {
                mTextPaint.strokeWidth = mLineStrokeWidth
                val striX = left + lineWidth * 0.5f
                canvas.drawLine(striX, startY, striX, startY + lineData.measureLength, mTextPaint)
            }
            // Markers go only on paragraph-start columns that hold visible text. paragraphIndex
            // counts just those, so blank paragraphs use up no number and wrapped columns get no
            // marker.
            if (lineData.isParagraph && !lineData.data.isBlank()) {
                //新段落列表
                paragraphIndex++
                when(mTextStyle.listStyle) {
                    ListStyle.LIST_STYLE_POINTS -> {
                        // Placed from top rather than startTop, so the marker sits inside the
                        // reserved band above the column's text.
                        canvas.drawText("\u2022", left + (lineWidth - getCharBounds("\u2022").width()) / 2, top + lineWidth, mTextPaint)
                    }
                    ListStyle.LIST_STYLE_NUMBER -> {
                        val str = "$paragraphIndex."
                        canvas.save()
                        canvas.translate(left + letterSpace, top)
                        // The number is rotated a quarter turn so that it reads down the column.
                        canvas.rotate(90f)
                        canvas.drawText(str, 0f, 0f, mTextPaint)
                        canvas.restore()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * pColorType 0 fills the text with an image, 1 with a solid colour and 2 with a gradient; any
     * other value draws nothing for this layer.
     */
    private fun drawEffectInternal(perspection: Perspection, canvas: Canvas, viewBox: RectF) {
        if (mText.isEmpty()) {
            return
        }
        mTextPaint.reset()
        //通过setter重新设置样式
        mTextStyle = mTextStyle
        when(perspection.pColorType) {
            0 -> {
                val canvasSaveCount = canvas.saveCount
                try {
                    drawContentAndShadow(perspection, canvas, viewBox, {
                        ElementRender.setPaintColor(mTextPaint, Color.BLACK, mProperty)
                        // The offscreen layer holds only this pass's black text, so SRC_IN lets
                        // the bitmap appear only where text pixels exist and not over content that
                        // was already on the canvas.
                        val saveLayer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG)
                        drawFillText(canvas, viewBox)
                        mTextPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        // get() waits for the image load, which is decoded at the viewBox size.
                        val target = Glide.with(AppContext).asBitmap().load(perspection.pImageUrl?.localPathOrFullResourceUrl()).into(viewBox.width().toInt(), viewBox.height().toInt())
                        val bitmap = target.get()
                        mTextPaint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        // The destination rectangle has the viewBox size and is centred on the
                        // current canvas origin.
                        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), RectF(-viewBox.width() / 2, -viewBox.height() / 2, viewBox.width() / 2, viewBox.height() / 2), mTextPaint)
                        mTextPaint.xfermode = null
                        mTextPaint.shader = null
                        Glide.with(AppContext).clear(target)
                        canvas.restoreToCount(saveLayer)
                        // The border is drawn after the layer is restored, so it lies over the
                        // image-filled text without being masked.
                        drawBorderText(perspection, canvas, viewBox)
                    }, {})
                } catch (e: Exception) {
                    // Unwinds every save made in this pass, including the layer and any shadow
                    // translation, when the image load or a draw fails partway through.
                    canvas.restoreToCount(canvasSaveCount)
                    e.printStackTrace()
                }
            }
            1 -> {
                drawContentAndShadow(perspection, canvas, viewBox, null, {
                    ElementRender.setPaintColor(mTextPaint, perspection.pColor.parseColor(), mProperty)
                })
            }
            2 -> {
                val fm = mTextPaint.fontMetrics
                val drawWidth = viewBox.width() - getListStyleOffset()
                // Gradient height is the font's top-to-bottom span; for example, top −38 and
                // bottom 10 give 48. It is measured after the style is reapplied, so it follows
                // the current text size.
                val drawHeight = abs(fm.top) + fm.bottom
                drawContentAndShadow(perspection, canvas, viewBox, null, {
                    perspection.pColor?.let {
                        val gradient = ColorAnalysisUtil.convertLinearGradient(
                            drawWidth.toInt(),
                            drawHeight.toInt(), it)
                        mTextPaint.shader = gradient
                    }
                })
            }
        }
    }

    /**
     * If drawOrder is present it replaces the default sequence of paintConfig, fill, then border;
     * image fills use it to run their own layer sequence. The pass is only blurred and offset when
     * both pDistance and pAngle are present.
     */
    private fun drawContentAndShadow(perspection: Perspection, canvas: Canvas, viewBox: RectF, drawOrder: (() -> Unit)?, paintConfig: () -> Unit) {
        if (perspection.pDistance == null || perspection.pAngle == null) {
            mTextPaint.maskFilter = null
            drawOrder?.let {
                it.invoke()
            } ?: kotlin.run {
                paintConfig.invoke()
                drawFillText(canvas, viewBox)
                drawBorderText(perspection, canvas, viewBox)
            }
        } else {
            val blur = when {
                perspection.pFuzziness.isNullOrEmpty() -> null
                else -> {
                    //TODO 模糊半径设置, 和画布适配
                    val b = perspection.pFuzziness!!.toFloat() * 0.2f
                    // The blur radius is the fuzziness value times 0.2, so "10" gives 2. A value
                    // of zero or below applies no blur.
                    if (b > 0) {
                        BlurMaskFilter(b, BlurMaskFilter.Blur.NORMAL)
                    } else null
                }
            }
            mTextPaint.maskFilter = blur
            val distance =
                (perspection.pDistance!!.toInt() * sizeScale).toInt().toFloat()
            val angle = perspection.pAngle.orEmpty().let {
                when {
                    it.isEmpty() -> 0.0
                    else -> it.toDouble()
                }
            }
            // The angle is in degrees, and canvas y grows downward. For example, distance 10 at
            // 90° shifts the pass by (0, 10), straight down.
            val offsetX = cos(Math.toRadians(angle)).toFloat() * distance
            val offsetY = distance * sin(Math.toRadians(angle)).toFloat()
            val saveCount = canvas.save()

            canvas.translate(offsetX, offsetY)
            drawOrder?.let {
                it.invoke()
            } ?: kotlin.run {
                paintConfig.invoke()
                drawFillText(canvas, viewBox)
                drawBorderText(perspection, canvas, viewBox)
            }
            // Restoring to the saved count removes the shadow translation before the next pass.
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Draws nothing when the colour or width is missing or the width is not above zero. For
     * example, width "2" with sizeScale 1.5 gives a stroke of 3. The paint is left in STROKE style
     * afterwards.
     */
    private fun drawBorderText(perspection: Perspection, canvas: Canvas, viewBox: RectF) {
        //stroke
        when {
            perspection.bColor.isNullOrEmpty() -> {}
            perspection.bWidth.isNullOrEmpty() -> {}
            perspection.bWidth!!.toFloat() <= 0f -> {}
            else -> {
                mTextPaint.style = Paint.Style.STROKE
                mTextPaint.strokeWidth = perspection.bWidth!!.toFloat() * sizeScale
                ElementRender.setPaintColor(mTextPaint, Color.parseColor(perspection.bColor), mProperty)
                drawContent(canvas, viewBox)
            }
        }
    }

    /**
     * Forcing FILL and stroke width 0 undoes any STROKE state that a previous border pass left on
     * the shared paint.
     */
    private fun drawFillText(canvas: Canvas, viewBox: RectF) {
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.strokeWidth = 0f
        drawContent(canvas, viewBox)
    }

    /**
     * Uses the viewBox right edge, top and height for placement and keeps whatever style, colour
     * and shader the caller set on the paint.
     */
    private fun drawContent(canvas: Canvas, viewBox: RectF) {
        if (mText.isEmpty()) {
            return
        }
        val lineSpacingExtra = mTextStyle.lineSpacingExtra
        val listStyleOffset = getListStyleOffset()
        val height = viewBox.height() - listStyleOffset
        val startTop = viewBox.top + listStyleOffset
        val hasUnderLine = mTextStyle.underline
        val hasStrike = mTextStyle.strikethrough
        val fm = mTextPaint.fontMetrics
        val lineWidth = mTextStyle.textSize
        val letterSpace = mTextPaint.textSize * 0.08f
        var paragraphIndex = 0
        // The caller's stroke width is saved so it can be restored after the decoration lines;
        // otherwise a border pass would outline later columns with the line width instead of the
        // border width.
        val textStrokeWidth = mTextPaint.strokeWidth
        linesArray.forEachIndexed { index, lineData ->
            val left =
                viewBox.right - lineWidth - lineSpacingExtra * index * lineWidth
            val startY = when (mTextStyle.align) {
                TextAlign.ALIGN_VERTICAL_CENTER -> {
                    (height - lineData.measureLength) / 2 + startTop
                }
                TextAlign.ALIGN_VERTICAL_BOTTOM -> {
                    startTop + height - lineData.measureLength
                }
                else -> {
                    startTop
                }
            }

            var lineStrIndexMove = 0f
            lineData.data.characters().forEach {
                val charStr = it
                val charRect = getCharBounds(charStr)
                val charHeight = charRect.height() + letterSpace
                canvas.drawText(
                        charStr,
                        left + (lineWidth - charRect.width()) / 2f,
                        startY + lineStrIndexMove + charRect.height(),
                        mTextPaint
                )

                lineStrIndexMove += charHeight + mTextStyle.charSpacing
            }
            if (hasUnderLine) {
                mTextPaint.strokeWidth = mLineStrokeWidth
                canvas.drawLine(left, startY, left, startY + lineData.measureLength, mTextPaint)
            }
            if (hasStrike) {
                mTextPaint.strokeWidth = mLineStrokeWidth
                val striX = left + lineWidth * 0.5f
                canvas.drawLine(striX, startY, striX, startY + lineData.measureLength, mTextPaint)
            }
            mTextPaint.strokeWidth = textStrokeWidth
            if (lineData.isParagraph && !lineData.data.isBlank()) {
                //新段落列表
                paragraphIndex++
                when(mTextStyle.listStyle) {
                    ListStyle.LIST_STYLE_POINTS -> {
                        // Like drawTextInternal, the marker is placed from viewBox.top so it sits
                        // in the band that getListStyleOffset reserves.
                        canvas.drawText("\u2022", left + (lineWidth - getCharBounds("\u2022").width()) / 2, viewBox.top + lineWidth, mTextPaint)
                    }
                    ListStyle.LIST_STYLE_NUMBER -> {
                        val str = "$paragraphIndex."
                        canvas.save()
                        // The rotated number starts letterSpace inside the column's left edge, at
                        // the very top of the viewBox.
                        canvas.translate(left + letterSpace, viewBox.top)
                        canvas.rotate(90f)
                        canvas.drawText(str, 0f, 0f, mTextPaint)
                        canvas.restore()
                    }
                    else -> {}
                }
            }
        }
    }

}
