/*
 * Lists account tiers; isVip counts every tier except NORMAL as VIP.
 */
package com.jalvetec.business.ui.vip.enum_

enum class VipType {
    NORMAL,
    PERSON_VIP,
    EDUCATION_VIP,
    BUSINESS_VIP;

    fun isVip(): Boolean {
        return when (this) {
            NORMAL -> false
            else -> true
        }
    }
}
