/*
 * A text view that applies a font from ResourceManager's cached typeface lookup and can also load
 * a Typeface from a file path.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalvetec.business.canvas.render.manager.ResourceManager
import com.jalvetec.xlog.JalvetecLogger

class TextTypeView: AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun trySetContent(fontUrl: String) {
        // The font is applied only when ResourceManager invokes this callback.
        ResourceManager.getInstance().getCachedTypeFace(fontUrl) { font ->
            setTypeface(font)
        }
    }

    fun getTypeFace(path: String): Typeface? {
        return try {
            Typeface.createFromFile(path)
        } catch (e: Exception) {
            JalvetecLogger.d("getTypeFace","failed $e ")
            null
        }
    }
}
