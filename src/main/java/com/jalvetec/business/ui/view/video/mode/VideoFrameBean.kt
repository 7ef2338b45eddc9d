package com.jalvetec.business.ui.view.video.mode

import android.graphics.Bitmap

/**
 * @Description: 剪辑视频的每一帧所需要的参数
 */
data class VideoFrameBean(
    val bitmap: Bitmap?,
    var timestamp: Long = 0L, //时间戳
    var isCut: Boolean = false, //是否可裁剪
    var cutPosition: Float = 0f //裁剪框的位置
)
