/*
 * Carries the export settings for one video, with the bit rate defaulting to 4,000,000 and any
 * number of cut ranges.
 */
package com.jalvetec.business.ui.view.video.mode

data class EditInfoModel(
    val videoId: String,
    var width: Int,
    var height: Int,
    val bitRate: Int = 4_000_000,
    var enableSound: Boolean = true,
    var speed: Float = 1f,
    var enableWaterMark : Boolean = true,
    val cutRangeList: ArrayList<CutInfoModel> = arrayListOf(),
    var useHardwareAccelerated: Boolean
)
