/*
 * Draws an editable text element and keeps its box sized to the text. The element holds one
 * TextContent, vertical or horizontal to match the style's alignment, and measures it into
 * position.width and position.height. The text, style, color and effect setters write into
 * privData, then update or rebuild the content, refresh the matrix and invalidate, in that order,
 * so that the matrix uses the new measured size. Content changes and drawing are synchronized on
 * this instance, so a frame never sees a half-swapped content.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import android.util.SizeF

import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.element.text.HorizontalTextContent
import com.jalvetec.business.canvas.render.element.text.TextContent
import com.jalvetec.business.canvas.render.element.text.VerticalTextContent
import com.jalvetec.business.model.TextEffectBean

class TextRender(val textData: TextRenderData) : ElementRender<TextRenderData.TextPrivData>(textData) {

    private var mTextContent: TextContent? = null

    private var mOriginalTextSize = 0f

    // Only the first effect assigned is kept as the default
    var textDefaultEffect: TextEffectBean? = null
        set(value) {
            // Later assignments, including the one made by the textEffectBean setter, are ignored
            // once a non-null default exists.
            if (field == null) {
                field = value
            }
        }

    /**
     * The content must exist and be measured before updateMatrix, which reads the measured size.
     */
    init {
        createTextContent()
        updateMatrix()
    }

    val textSize: Float
        get() = privData.textStyle.textSize

    var text: String
        get() = privData.text
        set(value) {
            privData.text = value
            updateTextContent()
            updateMatrix()
            invalidate()
        }

    var textStyle: TextStyle
        get() = privData.textStyle
        set(value) {
            // Records the font's sid under key "2", or an empty string when the style has no font,
            // before the style is copied in.
            property.sid["2"] = value.fontStyle?.fontSid ?: ""
            privData.textStyle.set(value)
            updateTextContent()
            updateMatrix()
            invalidate()
        }

    var textColor: Int
        get() = privData.textStyle.textColor
        set(value) {
            privData.textStyle.textColor = value
            updateTextContent()
            updateMatrix()
            invalidate()
        }

    var textEffectBean: TextEffectBean?
        get() = privData.textEffectBean
        set(value) {
            property.sid["1"] = value?.effectSid ?: ""
            privData.textEffectBean = value
            textDefaultEffect = value
            // The existing content gets the effect directly, because updateTextContent copies only
            // the text and style when it reuses content.
            mTextContent?.mTextEffect = value
            updateTextContent()
            updateMatrix()
            invalidate()
        }

    /**
     * Reuses the content when its class still matches the alignment's orientation, then remeasures
     * with the current box; otherwise builds content of the other kind; with no content yet, it
     * builds one.
     */
    fun updateTextContent() {
        synchronized(this) {
            mTextContent?.let { textContent ->
                if (privData.textStyle.align.isVerticalText() &&
                    textContent is VerticalTextContent ||
                    !privData.textStyle.align.isVerticalText() &&
                    textContent is HorizontalTextContent
                ) {
                    textContent.mText = privData.text
                    textContent.mTextStyle = privData.textStyle
                    measureText(position.width, position.height)
                } else {
                    reCreateTextContent()
                }
            } ?: run {
                createTextContent()
            }
        }
    }

    private fun createTextContent() {
        if (textStyle.align.isVerticalText()) {
            mTextContent = VerticalTextContent(privData.text, property, privData.textStyle, privData.textEffectBean)
            measureText(position.width, position.height)
        } else {
            mTextContent = HorizontalTextContent(privData.text, property, privData.textStyle, privData.textEffectBean)
            measureText(position.width, position.height)
        }
        // Captures the initial effect as the default; after the first non-null value this does
        // nothing.
        textDefaultEffect = this.textData.privData.textEffectBean
    }

    /**
     * Called when the orientation flips, so the current height is passed as the width bound and
     * the width as the height bound.
     */
    private fun reCreateTextContent() {
        if (textStyle.align.isVerticalText()) {
            mTextContent = VerticalTextContent(privData.text, property, privData.textStyle, privData.textEffectBean)
            measureText(position.height, position.width)
        } else {
            mTextContent = HorizontalTextContent(privData.text, property, privData.textStyle, privData.textEffectBean)
            measureText(position.height, position.width)
        }
    }

    override fun renderInternal(canvas: Canvas) {
        synchronized(this) {
            mTextContent?.drawText(canvas, position.viewBox)
        }
    }

    override fun renderWaterMask(canvas: Canvas) {
    }

    /**
     * Only reports a measurement and leaves position unchanged; null when there is no content.
     */
    fun measureTextRenderSize(width: Float, height: Float): SizeF? {
        return mTextContent?.measureText(width, height)
    }

    private fun measureText(width: Float, height: Float) {
        mTextContent?.measureText(width, height)?.let {
            position.width = it.width
            position.height = it.height
        }
    }

    override fun updateMatrix() {
        if (mTextContent?.isSizeChanged(position.width, position.height) == true) {
            measureText(position.width, position.height)
        }
        super.updateMatrix()
        onUpdateViewBoxByUser()
    }

    /**
     * Keeps the size at the start of an edit so each scale step is computed from this baseline
     * rather than compounding.
     */
    override fun onSaveOriginalProperty() {
        super.onSaveOriginalProperty()
        mOriginalTextSize = privData.textStyle.textSize
    }

    override fun updatePropertyByEditor(origPosition: Position, position: Position, isScale: Boolean) {
        super.updatePropertyByEditor(origPosition, position, isScale)
        if (isScale) {
            // Text size follows the width ratio, e.g. original size 20 with width going from 100
            // to 150 gives 20*1.5 = 30.
            privData.textStyle.textSize = mOriginalTextSize*(position.width/origPosition.width)
            updateTextContent()
        }
    }

    val isVerticalText: Boolean
        get() = privData.textStyle.align.isVerticalText()
}
