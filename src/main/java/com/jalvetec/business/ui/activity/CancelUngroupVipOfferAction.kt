package com.jalvetec.business.ui.activity

// 不开通会员，不解组：什么也不做
internal val CancelUngroupVipOfferAction: (() -> Unit) = {}
