/*
 * Lists the three sound kinds, each carrying its own name as a string value.
 */
package com.jalvetec.business.canvas.media.video

enum class SoundType(val value: String) {
    Background("Background"),//背景音乐
    Video("Video"),//视频中的音乐
    Common("Common") //视频音频
}
