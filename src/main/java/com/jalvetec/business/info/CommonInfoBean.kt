/*
 * Wraps two optional activity configs. Each enable check is false when its config is absent and
 * otherwise defers to that config.
 */
package com.jalvetec.business.info

data class CommonInfoBean(
    var tmpVipInfo: tmpVipInfo? = null,
    var vipActivityInfo: VipActivityInfo? = null
) {
    fun tmpVipEnable(): Boolean {
        return tmpVipInfo?.tmpVipEnable() ?: false
    }

    fun vipActivityEnable(): Boolean {
        return vipActivityInfo?.vipActivityEnable() ?: false
    }
}
