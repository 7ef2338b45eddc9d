/*
 * Immutable settings: per-axis show flags plus line width, type and opacity.
 */
package com.jalvetec.business.canvas.render.data

data class SplitLine(
    val xShow: Boolean,
    val yShow: Boolean,
    val lineWidth: Int,
    val lineType: String,
    val lineOpacity: Double) {
}
