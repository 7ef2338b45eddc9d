/*
 * Holds one video clip's path, length, volume, speed and play window, plus a flag for whether it
 * came from the cloud, and passes the shared fields to MediaInfo.
 */
package com.jalvetec.business.ui.view.video.mode

class VideoInfoModel(
    val isFromCloud: Boolean,
    override val path: String,
    override val durationMs: Long = 0,
    override var volume: Float = 1.0F,
    override var speed: Float = 1.0F,
    override var playStartTime: Long = 0L,
    override var playEndTime: Long = 0L
) : MediaInfo(path, durationMs, volume, speed, playStartTime, playEndTime) {
    /**
     * Builds a new instance with every constructor value, isFromCloud included.
     */
    override fun copy(): VideoInfoModel {
        return VideoInfoModel(isFromCloud, path, durationMs, volume, speed, playStartTime, playEndTime)
    }
}
