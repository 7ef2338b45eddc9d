/*
 * Serializable banner data, so it can be placed in Intent extras or Bundles; id and bannerUrl have
 * no defaults and must be given, while category defaults to "2" and bgColor to "#ffffff".
 */
package com.jalvetec.business.model

import java.io.Serializable

data class BannerBean(
        var id: Int,
        var title: String? = null,
        var createTime: Long = 0,
        var category: String? = "2",
        var isLogging: Int =0,
        var sort: Int = 0,
        var state: Int = 1,
        var platform: Int = 0,
        var bannerUrl: String,
        var linkUrl: String? = null,
        var bgColor: String? = "#ffffff",
        var startTime: Int = 0,
        var endTime: Int = 0,
        var userType: Int = 0,
        var description: String="",
        var device: Int=1,
        var isAds: Int=1,
        var showTime: Int = 1,
        var fileType: Int = 0
) : Serializable
