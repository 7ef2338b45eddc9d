package com.jalvetec.business.ui.activity

// 取消解组：什么也不做
internal val CancelUngroupAction: (() -> Unit) = {}
