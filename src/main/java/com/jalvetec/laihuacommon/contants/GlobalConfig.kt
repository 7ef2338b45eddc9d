package com.jalvetec.laihuacommon.contants

import com.jalvetec.laihuacommon.http.UrlHelper

/**
 * Web pages of the app's server. Read on every call, so they follow the server UrlHelper points at.
 */
object GlobalConfig {
    /** The VIP benefits page ("了解会员权益"). */
    val VIP_PAY: String get() = UrlHelper.getBaseUrl() + "mobile/vip"
}
