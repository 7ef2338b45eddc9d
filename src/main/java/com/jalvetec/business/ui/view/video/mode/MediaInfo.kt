/*
 * Shared fields for audio or video media. `hasCut` requires a nonzero end that differs from the
 * start, so 0 to 5000 counts as cut.
 */
package com.jalvetec.business.ui.view.video.mode

abstract class MediaInfo(
    open val path: String,
    open val durationMs: Long,
    open var volume: Float = 1f,
    open var speed: Float = 1f,
    open var playStartTime: Long = 0L,
    open var playEndTime: Long = 0L
) {

    fun hasCut(): Boolean {
        return playStartTime != playEndTime && playEndTime != 0L
    }

    abstract fun copy(): Any
}
