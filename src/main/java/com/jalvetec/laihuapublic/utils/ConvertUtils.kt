package com.jalvetec.laihuapublic.utils

import android.content.Context
import android.content.res.Resources

/**
 * 单位换算
 */
object ConvertUtils {

    /**
     * dp 转 px（四舍五入）。按 context 的屏幕密度换算，context 为 null 时用系统密度。
     * 例如密度 3.0 时 7.5dp 为 23px。
     */
    fun dp2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
