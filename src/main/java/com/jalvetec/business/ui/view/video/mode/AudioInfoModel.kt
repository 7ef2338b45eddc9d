/*
 * Holds the audio settings for one track: its path, original length, volume, speed and a trim
 * window given by start and end times.
 */
package com.jalvetec.business.ui.view.video.mode

/**
 * 数据与UI的对应类，用于存储声音相关的数据
 */
class AudioInfoModel(
    override val path: String,//音频的唯一路径
    override val durationMs: Long,//音频在切割前的原始时长
    override var volume: Float = 1f,//音量
    override var speed: Float = 1f,//语速倍速
    override var playStartTime: Long = 0L, //播放音频裁切开始时间
    override var playEndTime: Long = 0L //播放音频裁切结束时间
) : MediaInfo(
    path, durationMs, volume, speed, playStartTime, playEndTime
) {
    /**
     * Returns a new model built from the same values, so changing volume or trim on the copy
     * leaves this one unchanged.
     */
    override fun copy(): AudioInfoModel {
        return AudioInfoModel(
            path,
            durationMs,
            volume,
            speed,
            playStartTime,
            playEndTime
        )
    }
}
