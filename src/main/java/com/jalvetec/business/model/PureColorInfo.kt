/*
 * Describes a solid colour as an rgba string plus optional image URLs, and turns the string into
 * an ARGB int.
 */
package com.jalvetec.business.model

import com.jalvetec.business.utils.ColorAnalysisUtil

data class PureColorInfo(
    val color: String,
    val imageUrl: String = "",
    val thumbnailUrl: String = ""
) : ColorInfo {
    // Parsed lazily from the rgba string on first access
    private var colorIntCache: Int? = null

    fun getColorInt(): Int {
        // The first call converts the string and stores the int; later calls reuse it. The cache
        // is outside the constructor, so equals and copy ignore it, and a copy converts again.
        if (colorIntCache == null) {
            colorIntCache = ColorAnalysisUtil.rgba2ArgbInt(color)
        }
        return colorIntCache!!
    }
}
