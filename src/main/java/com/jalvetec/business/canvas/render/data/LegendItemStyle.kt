package com.jalvetec.business.canvas.render.data

data class LegendItemStyle(
    var name: String, //颜色名称
    var color: String, //颜色
    val url: String, //图片系列 url 有值
    // 颜色类型，纯色或渐变色
    var colorType: Int,
    // 渐变色系列 gradientColor 有值
    var gradient: String,
) {
    // 1 为渐变色，0 为纯色
    fun isGradientColor(): Boolean {
        return colorType == 1
    }

    fun setPureColor(color: String) {
        colorType = 0
        this.color = color
    }

    /**
     * Writes the value to gradient only, so color keeps its last solid value.
     */
    fun setGradientColor(color: String) {
        colorType = 1
        gradient = color
    }
}
