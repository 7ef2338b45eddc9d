/*
 * Pairs an Orders value with a trade number; Serializable, as Orders is.
 */
package com.jalvetec.business.model

import java.io.Serializable

data class OrderGoods(
        val orders: Orders,
        val tradeNo: String
) : Serializable
