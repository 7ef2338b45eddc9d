/*
 * Keeps a most-recent-first color list, capped by maxColorSize and persisted as JSON through
 * SPUtils under the key type. The constructor loads the stored list. Each addColor puts the color
 * at the front, trims the tail and rewrites the stored value.
 */
package com.jalvetec.business.ui.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvetec.business.model.UiColor
import com.jalvetec.laihuacommon.utils.SPUtils

class RecentColorListHelper(
    val type: String,
    private val maxColorSize: Int
) {

    val colorList = mutableListOf<UiColor>()

    init {
        revertFromSharedPreferences()
    }

    /**
     * A missing value or malformed JSON leaves colorList empty, because parse errors are swallowed
     * and a null result adds nothing.
     */
    private fun revertFromSharedPreferences() {
        val gson = SPUtils.getString(type)
        val listType = object : TypeToken<ArrayList<UiColor>>() {}.type
        val colors: ArrayList<UiColor>? = try {
            Gson().fromJson<ArrayList<UiColor>>(gson, listType)
        } catch (e: Exception) {
            null
        }
        colors?.run {
            colorList.addAll(this)
        }
    }

    private fun saveToSharedPreferences() {
        val list =  Gson().toJson(colorList)
        SPUtils.putString(type, list)
    }

    fun addColor(color: UiColor) {
        //同样颜色 不处理
        if (colorList.size > 0 && color.equals(colorList[0])) return

        //移去重复颜色
        for (i in colorList.indices) {
            // Only the first match is removed, and break stops before the shifted indices matter.
            // Example: with [A,B,C] and max 3, adding B gives [A,C], then [B,A,C].
            if (color.equals(colorList[i])) {
                colorList.removeAt(i)
                break
            }
        }
        //大于  移除 最后一位
        while (colorList.size >= maxColorSize) {
            // Trims until one slot is free, so a stored list longer than the cap shrinks too.
            colorList.removeAt(colorList.size - 1)
        }

        colorList.add(0, color)
        // Each accepted add rewrites the whole list. A repeat of the head returns early and skips
        // this write.
        saveToSharedPreferences()
    }

    companion object {
        const val TYPE_STORE_BACKGROUND = "BACKGROUND_COLOR_LIST"
        const val TYPE_STORE_TEXT = "TEXT_COLOR_LIST"
        const val TYPE_STORE_LINE = "LINE_COLOR_LIST"
        const val TYPE_STORE_ICON = "ICON_COLOR_LIST"
        const val TYPE_STORE_TEXT_EFFECT = "TEXT_EFFECT_COLOR_LIST"
        const val TYPE_STORE_SHAPE_FILL = "SHAPE_FILL_COLOR_LIST"
        const val TYPE_STORE_SHAPE_BOX = "SHAPE_BOX_COLOR_LIST"
        const val TYPE_NONE = "NONE_COLOR_LIST"
    }
}
