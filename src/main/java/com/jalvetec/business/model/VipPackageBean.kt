/*
 * Serializable data holder for one VIP membership package: its prices, duration, discount and
 * new-user terms, iOS product data and usage limits, plus a display name derived from month and
 * isEdu.
 */
package com.jalvetec.business.model

import java.io.Serializable

data class VipPackageBean(
    val id: Int,
    val levelType: Int,
    val levelName: String,
    val price: String,
    val month: Int,
    val automaticContractPrice: String,
    val originalPrice: String,
    val discountType: Int,
    val discountCount: String,
    val newUserPrice: String,
    val newUserTime: Int,
    val isEdu: Int,
    val contractPlanId: Int,

    // ios 内购相关
    val iosProductId: String,
    val iosOriginalPrice: String,
    val iosPrice: String,

    // 订单相关
    val orderGoods: OrderGoods?,

    val renewPrice: Float,
    val cutoutTimes: Int,
    val laiivaDraftNumber: Int,
    val retrieveWorks: Int,
    val size: Int
) : Serializable {

    val payVipName: String
        get() {
            // Only 1, 3 or 12 months get a period prefix; any other count, such as 6, gives an
            // empty prefix and just the membership label.
            val vipTypeName: String = when (month) {
                1 -> "月度"
                3 -> "季度"
                12 -> "年度"
                else -> ""
            }

            // Only isEdu equal to 1 picks the education label; 0 or any other value picks the
            // personal one.
            return if (isEdu == 1) {
                "${vipTypeName}教育VIP会员"
            } else {
                "${vipTypeName}个人VIP会员"
            }
        }


}
