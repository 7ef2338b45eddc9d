package com.jalvetec.business.ui.activity

// 抠图次数用完，不开通会员：什么也不做
internal val CancelCutoutVipOfferAction: (() -> Unit) = {}
