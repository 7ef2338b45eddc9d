package com.jalvetec.business.model

import com.google.gson.Gson

/**
 * A colour material from "colors": type 3 pure colour, 4 gradient, 5 image fill; colorData is its
 * JSON (PureColorInfo, GradientColorInfo or ImageColorInfo). The pickers put cells of their own in
 * front ("color_selector", "color_picker", "color_translucent", "local_image"), and a chart colour
 * scheme keeps its colours in colorData as a JSON object.
 */
data class MaterialColorBean(
    var id: String,
    var thumbnailUrl: String? = null,
    var type: Int = 0,
    var payType: Int = 0,
    var createTime: Long = 0L,
    var colorData: String = "",
    var title: String = ""
) {
    val colorInfo: String get() = colorData

    /**
     * Hands the colour to callback as a pure colour, a gradient or an image URL, by type. Other
     * types, and colorData that does not parse, give no callback.
     */
    fun parseColor(callback: (pureColor: Int?, gradientColor: GradientColor?, imageUrl: String?) -> Unit) {
        try {
            when (type) {
                3 -> Gson().fromJson(colorData, PureColorInfo::class.java)?.let { callback(it.getColorInt(), null, null) }
                4 -> Gson().fromJson(colorData, GradientColorInfo::class.java)?.let { callback(null, it.getGradientColor(), null) }
                5 -> Gson().fromJson(colorData, ImageColorInfo::class.java)?.let { callback(null, null, it.imageUrl) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
