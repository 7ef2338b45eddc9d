package com.jalvetec.laihuacommon.mode

import android.graphics.drawable.Drawable

/**
 * 安装包信息
 */
data class AppInfo(
    val apkPath: String,
    val packageName: String,
    val versionName: String?,
    val versionCode: Int,
    val appName: String,
    val appIcon: Drawable
)
