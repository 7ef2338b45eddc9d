/*
 * Describes one audio track with its display window, real playback range, kind, looping and volume
 * settings.
 */
package com.jalvetec.business.canvas.media.video

data class Sound(
    var resourceId: String = "",
    var url: String,

    //前端传过来的出现时间
    var startTime: Int = 0,

    //前端传过来的结束时间
    var endTime: Int = 0,

    //真正的播放开始时间
    var playStartTime: Float = 0f,

    //真正的播放结束时间
    var playEndTime: Float = 0f,
    var type: SoundType = SoundType.Background,
    val title:String = "",
    var isLoop: Boolean? = null,//是否循环播放

    var volume: Int = 100,
    var enableSound: Boolean = true
)

/**
 * True only when playEndTime exceeds playStartTime; e.g. the 0f and 0f defaults give false, while
 * 1.5 to 4.0 gives true.
 */
fun Sound.isClip(): Boolean {
    return (playEndTime - playStartTime) > 0f
}
