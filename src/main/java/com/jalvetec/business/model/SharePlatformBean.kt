package com.jalvetec.business.model

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * One entry of a share or operation grid; sharePlatform MORE marks a copy-link or local action.
 */
data class SharePlatformBean(
    val platformIcon: Int,
    val platformName: String,
    val sharePlatform: SHARE_MEDIA?
)
