/*
 * Video metadata where duration is in milliseconds and rotate is in degrees.
 */
package com.jalvetec.business.canvas.render.element.resource

/**
 * 视频信息
 */
data class VideoInfo(
        val width: Int,
        val height: Int,
        val duration: Long,
        val rotate: Int
) {
    /**
     * True only for a 90 or 270 degree rotation, where displayed width and height swap.
     */
    fun isLandscape(): Boolean {
        return rotate == 90 || rotate == 270
    }
}
