/*
 * Holds the text, style, property and effect of a text element and keeps one TextPaint set up from
 * them, leaving drawing and measuring to subclasses. Assigning the style or property reapplies
 * every paint setting, while assigning the text normalizes its line breaks. measureText wraps the
 * subclass measurement and records the size so isSizeChanged can compare against it.
 */
package com.jalvetec.business.canvas.render.element.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.SizeF
import androidx.collection.ArrayMap
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.manager.ResourceManager
import com.jalvetec.business.model.TextEffectBean

/**
 * 文字内容
 */
abstract class TextContent(text: String,
                           property: Property,
                           textStyle: TextStyle,
                           textEffect: TextEffectBean?){

    protected val mTextPaint = TextPaint()

    /**
     * 会改变填充色
     */
    var mProperty = Property()
        set(value) {
            field = value
            applyDataToPaint()
        }

    val typeFaces = ArrayMap<String, Typeface>()

    var mText = ""
        set(value) {
            field = processText(value)
        }

    var mTextStyle = textStyle
        set(value) {
            field = value
            applyDataToPaint()
        }

    /**
     * These assignments go through the setters, unlike the field initializers above, so the text
     * is normalized and the paint is configured twice: first with the default property, then with
     * the given one.
     */
    init {
        mText = text
        mTextStyle = textStyle
        mProperty = property
    }

    var mTextEffect = textEffect

    //曾经的宽高
    private var mWidth = 0f

    private var mHeight = 0f

    /**
     * 字符处理
     */
    private fun processText(text: String): String {
        // The two-character pair must be replaced first, or "\r\n" would become "\n\n"; for
        // example "a\r\nb\rc" becomes "a\nb\nc".
        return text.replace("\r\n", "\n", false).replace("\r", "\n", false)
    }

    fun isSizeChanged(width: Float, height: Float) : Boolean {
        // Compares against the size recorded by the last measureText call; before any measurement
        // both are 0, so any non-zero size counts as changed.
        return mWidth != width || mHeight != height
    }

    val mLineStrokeWidth : Float
        get() = mTextStyle.textSize * 0.05f

    val sizeScale : Float
        get() = mTextStyle.textSize / 134

    fun measureText(width: Float, height: Float) : SizeF {
        return measureTextInternal(width, height).also {
            mWidth = it.width
            mHeight = it.height
        }
    }

    abstract fun drawText(canvas: Canvas, viewBox: RectF)

    abstract fun measureTextInternal(width: Float, height: Float) : SizeF

    /**
     * 更新本地的[Paint]
     */
    protected fun applyDataToPaint() {
        val mTextStyle = mTextStyle
        val fontUrl = mTextStyle.fontStyle?.fontUrl

        // Cleared first so the paint uses the default typeface until the requested font arrives,
        // rather than keeping the previous font.
        mTextPaint.typeface = null

        //异步获取缓存字体后设置到画笔
        if(fontUrl != null) {
            ResourceManager.getInstance().getCachedTypeFace(fontUrl) {
                // The callback may run after the style has changed again, so the typeface is
                // applied only if the current style still asks for the same font URL.
                if(this@TextContent.mTextStyle.fontStyle?.fontUrl == fontUrl) {
                    mTextPaint.typeface = it
                }
            }
        }
        mTextPaint.textSize = mTextStyle.textSize
        ElementRender.setPaintColor(mTextPaint, mTextStyle.textColor, mProperty)
        mTextPaint.isFakeBoldText = mTextStyle.bold
        mTextPaint.textSkewX = if(mTextStyle.italic) -0.5f else 0f
        mTextPaint.isUnderlineText

        if(!mTextStyle.align.isVerticalText()) {
            mTextPaint.letterSpacing = mTextStyle.paintCharSpacingExtra
        }else {
            /**
             * 竖排时画笔不设字间距
             */
            mTextPaint.letterSpacing = 0f
        }
    }
}
