/*
 * Makes the status bar transparent with content drawn beneath it, and reads the status bar height
 * from platform resources.
 */
package com.jalvetec.laihuacommon.base.helper

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 透明状态栏
 */
object TranslucentUtil {

    /**
     * 状态栏与导航栏透明，内容延伸到状态栏下；light 为 true 时图标、文字为黑色
     */
    fun translucentStatusBar(window: Window, lightStatusBar: Boolean, lightNavigation: Boolean) {
        // Clearing translucent status and drawing bar backgrounds lets statusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Content extends under the status bar, so it needs its own top inset.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Dark status icons need API 23 and dark navigation icons API 26; below those levels the
        // flags are skipped.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (lightNavigation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 状态栏高度（px）
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
