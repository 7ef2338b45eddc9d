/*
 * Shows and hides the soft keyboard through the system InputMethodManager. The Activity overload
 * takes the focused view, or the decor view when nothing has focus, only to get a window token,
 * and then calls the View overload.
 */
package com.jalvetec.laihuapublic.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object KeyboardUtils {

    /**
     * 让 view 获得焦点并弹出软键盘；context 或 view 为 null 时不处理
     */
    fun showKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        // showSoftInput targets the focused view, so the view is made focusable and asked for
        // focus first.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        inputMethodManager(context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 收起 view 所在窗口的软键盘；context 或 view 为 null 时不处理
     */
    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        inputMethodManager(context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 收起 activity 的软键盘（以当前焦点 view 为准，没有焦点时用 decorView）
     * @param clearFocus 是否同时清除当前焦点
     */
    fun hideKeyboard(activity: Activity?, clearFocus: Boolean = false) {
        if (activity == null) return
        val window = activity.window ?: return
        val focusView = window.currentFocus
        hideKeyboard(activity, focusView ?: window.decorView)
        // Focus is cleared after hiding, on the view found before the hide, and only if such a
        // view existed.
        if (clearFocus) focusView?.clearFocus()
    }

    private fun inputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
