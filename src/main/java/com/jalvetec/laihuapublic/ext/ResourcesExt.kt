/*
 * Shortcuts for resource lookup and unit conversion: string, color and drawable getters on a given
 * Context or on the application context, plus dp and sp to pixel conversions.
 */
package com.jalvetec.laihuapublic.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseApplication

fun Context.getStr(@StringRes id: Int): String = resources.getString(id)

fun getStr(@StringRes id: Int): String = AppContext.resources.getString(id)

fun Context.getClr(@ColorRes id: Int) = ContextCompat.getColor(this, id)

/**
 * Declared on Any, so it works from any receiver through BaseApplication.instance. A Context
 * receiver resolves to the more specific Context overload instead.
 */
fun Any.getClr(@ColorRes id: Int) = ContextCompat.getColor(BaseApplication.instance, id)

fun Context.getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * Uses the system display metrics rather than a context's. The Int forms truncate, so at density
 * 2.75, 10.dp2PxInt gives 27.
 */
val Float.dp2px
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Float.dp2PxInt
    get() = dp2px.toInt()

val Int.dp2px
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

val Int.dp2PxInt
    get() = dp2px.toInt()

val Int.sp2px
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics)

val Int.sp2pxInt
    get() = sp2px.toInt()
