/*
 * Holds details of a finished VIP payment: trade number, price, pay type, period and status.
 */
package com.jalvetec.business.model

data class VipPayFinishedBean(
    val createTime: Int,
    val description: String,
    val endDay: Int,
    val isVideoLevel: Int,
    val month: Int,
    val payType: Int,
    val price: String,
    val startDay: Int,
    val status: Int,
    val tradeNo: String
)
