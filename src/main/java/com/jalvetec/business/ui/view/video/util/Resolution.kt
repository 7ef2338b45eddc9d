package com.jalvetec.business.ui.view.video.util

/**
 * An output video size in pixels; EditVideoInfoMgr.getInfoModel truncates it to whole pixels.
 */
data class Resolution(val width: Float, val height: Float)
