/*
 * Describes one cut range by start and end bounds, an area and a speed. `isClip` is false only
 * when the range is exactly 0 to 1.
 */
package com.jalvetec.business.ui.view.video.mode

data class CutInfoModel(
    var start: Float,
    var end: Float,
    var area: Int,
    var speed: Float = 1F
) {
    val isCenterCute : Boolean
        get() {
            return area == VideoCutBean.MIDDLE
        }
    val isClip : Boolean
        get() {
            return start != 0f || end != 1f
        }
}
