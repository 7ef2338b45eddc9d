package com.jalvetec.business.ui.activity

// 空函数2
internal val NoOpAction2: (() -> Unit) = {}
