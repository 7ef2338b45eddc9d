package com.jalvetec.business.model

/**
 * The order a VIP purchase creates is the one vipOrder returns.
 */
typealias VipOrderInfo = VipOrderBean
