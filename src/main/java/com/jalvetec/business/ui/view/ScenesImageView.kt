package com.jalvetec.business.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The scene icon of the home page's scene tabs: the picture is fitted whole into the view, and a
 * view left to wrap its content takes the picture's aspect ratio.
 */
class ScenesImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
    }
}
