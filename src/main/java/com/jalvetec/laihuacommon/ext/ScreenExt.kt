/*
 * Pixel conversion, colors, drawables and screen size, all read from the app-wide AppContext
 * resources.
 */
package com.jalvetec.laihuacommon.ext

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalvetec.laihuacommon.base.AppContext

/**
 * dp 转 px（四舍五入）
 */
fun dp2px(dp: Int): Int = (dp * AppContext.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The JvmName keeps this from clashing in Java with the top-level dp2px(Int), since both compile
 * to a static method taking one int.
 */
@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(AppContext, id)

fun getResDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(AppContext, id)

/**
 * 屏幕宽度（px）
 */
fun getScreenWidth(): Int = AppContext.resources.displayMetrics.widthPixels

/**
 * 屏幕高度（px）
 */
fun getScreenHeight(): Int = AppContext.resources.displayMetrics.heightPixels
