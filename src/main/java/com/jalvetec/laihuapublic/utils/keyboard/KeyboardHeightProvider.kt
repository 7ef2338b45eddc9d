/*
 * Derives keyboard height from a helper popup window instead of the activity's layout. start
 * attaches a global-layout listener to the popup content and shows the popup. Every layout pass
 * then calls handleOnGlobalLayout, which subtracts the bottom of the popup's visible frame from
 * the screen height and calls the observer only when that value has changed. close removes the
 * listener, dismisses the popup and resets lastHeight, so a later start reports again.
 */
package com.jalvetec.laihuapublic.utils.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * 软键盘高度监听。
 *
 * 在 activity 上放一个宽 0、高铺满的透明 PopupWindow（ADJUST_RESIZE），键盘弹出时它被顶起，
 * 屏幕高度减去它的可见区域底部就是键盘高度。不依赖 activity 自身的 softInputMode。
 *
 * 用法：创建后 setKeyboardHeightObserver，需要监听时 start()，页面销毁前 close()。
 * activity 为 null 时所有方法都不做任何事。
 */
class KeyboardHeightProvider(private val activity: Activity?) {

    private var observer: ((height: Int, orientation: Int) -> Unit)? = null

    /**
     * The view and window are built once in the constructor and reused across start and close
     * cycles.
     */
    private val popupView: View? = activity?.let {
        FrameLayout(it).apply {
            layoutParams = ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private val popupWindow: PopupWindow? = popupView?.let { view ->
        PopupWindow(view, 0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            setBackgroundDrawable(ColorDrawable(0))
        }
    }

    /** 上次通知的高度，高度不变时不重复通知 */
    private var lastHeight = -1

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleOnGlobalLayout() }

    /**
     * @param observer 回调键盘高度（px，收起时为 0）和屏幕方向（Configuration.ORIENTATION_*）
     */
    fun setKeyboardHeightObserver(observer: ((height: Int, orientation: Int) -> Unit)?) {
        this.observer = observer
    }

    /**
     * 开始监听。activity 的窗口还没有 attach 时不做任何事，可以稍后再调用。
     */
    fun start() {
        val window = popupWindow ?: return
        val parentView = activity?.findViewById<View>(android.R.id.content) ?: return
        // Showing twice would add the listener twice, and showAtLocation needs the parent's window
        // token, which stays null until the activity window is attached.
        if (window.isShowing || parentView.windowToken == null) return
        popupView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        window.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * 停止监听并释放回调
     */
    fun close() {
        observer = null
        popupView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        popupWindow?.dismiss()
        lastHeight = -1
    }

    private fun handleOnGlobalLayout() {
        val act = activity ?: return
        val view = popupView ?: return
        val screenSize = Point()
        @Suppress("DEPRECATION")
        act.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        // Example: a screen height of 2340 and a visible bottom of 1500 give 840; a frame reaching
        // past the screen size is clamped to 0.
        val keyboardHeight = (screenSize.y - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight == lastHeight) return
        lastHeight = keyboardHeight
        observer?.invoke(keyboardHeight, act.resources.configuration.orientation)
    }
}
