/*
 * Video URL, play span in milliseconds and volume; every field defaults to empty or zero.
 */
package com.jalvetec.business.canvas.render.data

data class VideoData(
    var url: String = "",
    var startTimeMs: Long = 0,
    var endTimeMs: Long = 0,
    var volume: Float = 0f
)
