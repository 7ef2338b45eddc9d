/*
 * Mutable home entry holding an Int type code, nullable banner, scene, operation and template
 * payloads, a banner refresh flag and a saved Parcelable state.
 */
package com.jalvetec.business.model

import android.os.Parcelable

data class HomeItem(
    var itemType: Int = 0,
    var bannerList:MutableList<BannerBean>? = null,
    var scenes: MutableList<HomeScenes>? = null,
    var operation: HomeOperation? = null,
    var template: HomeTemplate? = null,
    var isRefreshBanner: Boolean = false,
    // 记录 item State
    var saveState: Parcelable? = null
    )
