/*
 * Reads and writes typed values in one private SharedPreferences file, looking the preferences
 * object up through AppContext on every call instead of holding it. Each put or remove opens its
 * own editor and uses apply(), so the new value can be read at once while the disk write happens
 * in the background.
 */
package com.jalvetec.laihuacommon.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalvetec.laihuacommon.base.AppContext

/**
 * 应用的 SharedPreferences 读写
 */
object SPUtils {
    private const val SP_NAME = "jalvetec_design_sp"

    private val sp: SharedPreferences
        get() = AppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long): Long = sp.getLong(key, default)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()
}
