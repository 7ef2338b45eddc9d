package com.jalvetec.business.model

/**
 * One order of the user's order list. type 0 is an order without a duration (not a VIP package);
 * payType 1 Alipay, 2 WeChat, 3 Jalvetec, 4 Apple; status 0 unpaid, 1 paid, 2 failed.
 */
data class OrderBean(
    val tradeNo: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val month: Int = 0,
    val total: String? = null,
    val payType: Int = 0,
    val status: Int = 0,
    val remarks: String? = null,
    val finishTime: Long = 0
)
