/*
 * Carries the signed payment fields of an order together with its prices and trade number.
 */
package com.jalvetec.business.model

import java.util.ArrayList

/**
 * payList defaults to null and totalFee to an empty string, so callers may leave both out.
 */
data class VipOrderBean(
        val info: String,
        val appid: String,
        val noncestr: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val sign: String,
        val timestamp: String,
        val originalPrice: String,
        val price: String,
        val title: String,
        val tradeNo: String,
        val payList:ArrayList<Any>?=null,
        val totalFee:String=""
)
