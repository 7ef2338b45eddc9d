/*
 * Singleton helpers built on mApplication: version name lookup by package, clipboard copying, and
 * device and OS strings taken from Build. The no-argument getAppVersionName passes the app's own
 * package name to the overload. The overload returns an empty string for a blank name or an
 * unknown package.
 */
package com.jalvetec.laihuacommon.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.jalvetec.laihuacommon.base.mApplication

object AppUtils {
    /**
     * 获取应用程序的版本名
     */
    fun getAppVersionName(): String {
        return getAppVersionName(mApplication.packageName)
    }

    /**
     * 获取指定应用程序的版本信息
     */
    fun getAppVersionName(packageName: String): String {
        if (isSpace(packageName)) return ""
        try {
            val pm: PackageManager = mApplication.packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns true for null, empty or all-whitespace strings, and returns false at the first
     * character that isn't whitespace.
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        var i = 0
        val len = s.length
        while (i < len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
            ++i
        }
        return true
    }

    fun copyTextToClipboard(context: Context?, text: String) {
        // Nothing is copied when there is no context or the text is blank.
        if (context != null && !text.isBlank()) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text/plain", text)
            clipboard.setPrimaryClip(clip)
        }
    }

    fun getDeviceName(): String {
        // Joins the three values with underscores, in the form BRAND_MODEL_BOARD.
        return TextUtils.concat(Build.BRAND, "_", Build.MODEL, "_", Build.BOARD).toString();
    }

    fun getSdkVersion(): String {
        // This is the user-visible release string, not the API level number.
        return Build.VERSION.RELEASE
    }

}
