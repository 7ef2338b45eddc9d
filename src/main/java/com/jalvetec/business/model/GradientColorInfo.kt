/*
 * Holds a colour string as a ColorInfo, and getGradientColor parses it through ColorAnalysisUtil
 * on each call, which may return null.
 */
package com.jalvetec.business.model

import com.jalvetec.business.utils.ColorAnalysisUtil

data class GradientColorInfo(
    val color: String
) : ColorInfo {
    fun getGradientColor(): GradientColor? {
        return ColorAnalysisUtil.analysisGradientColor(color)
    }
}
