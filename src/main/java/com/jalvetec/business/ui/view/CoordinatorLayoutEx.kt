package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.view.isVisible

/**
 * The root of the draggable bottom sheets. A touch that starts where no child is (above the sheet)
 * is not taken, so it reaches the views under the sheet (the canvas) instead of being swallowed.
 */
class CoordinatorLayoutEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private val hitRect = Rect()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && children.none { child ->
                child.isVisible && child.run { getHitRect(hitRect); hitRect.contains(ev.x.toInt(), ev.y.toInt()) }
            }) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
