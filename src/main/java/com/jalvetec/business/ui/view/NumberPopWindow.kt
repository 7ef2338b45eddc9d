/*
 * Shows a small floating number bubble as a panel window added directly through WindowManager. The
 * constructor inflates, measures and adds the view once while it is hidden. show then only changes
 * the text and position, dismiss only hides it, and release removes it.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import com.jalvetec.business.R

/**
 *
 * 显示收回第几张的气泡
 */
class NumberPopWindow(context: Context) {
    private val windowManager: WindowManager
    private val contentView: View
    private val windowParams = WindowManager.LayoutParams()
    private val numberText: TextView
    /**
     * Captured once in init from an unspecified measure, giving the natural wrap size; it is not
     * re-measured when show changes the text.
     */
    private var contentWidth: Int
    private var contentHeight: Int
    private var isShowing = false

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        windowParams.format = PixelFormat.TRANSLUCENT
        // The bubble never takes focus, and touches outside it pass to the windows behind.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCH_MODAL
        windowParams.softInputMode = LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        windowParams.windowAnimations = 0
        windowParams.gravity = Gravity.START or Gravity.TOP
        windowParams.width = LayoutParams.WRAP_CONTENT
        windowParams.height = LayoutParams.WRAP_CONTENT

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_drag_show_num_bar_pop, null)
        numberText = contentView.findViewById(R.id.tv_show)
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        contentWidth = contentView.measuredWidth
        contentHeight = contentView.measuredHeight
        contentView.visibility = View.GONE
        windowManager.addView(contentView, windowParams)
    }

    fun show(num: Int, x: Int, y: Int) {
        isShowing = true
        numberText.text = num.toString()
        contentView.visibility = View.VISIBLE
        // Centres the bubble on x with its bottom edge at y: a width of 80, height of 40 and a
        // point of (300, 500) give left 260 and top 460, measured from the top-left because of the
        // START|TOP gravity.
        windowParams.x = x - contentWidth / 2
        windowParams.y = y - contentHeight
        windowManager.updateViewLayout(contentView, windowParams)
    }

    fun dismiss() {
        isShowing = false
        contentView.visibility = View.GONE
    }

    fun release() {
        // Once the view has no parent, a repeated release returns early instead of removing it
        // again.
        if (contentView.parent == null) return
        windowManager.removeViewImmediate(contentView)
    }
}
