package com.jalvetec.business.ui.activity

// 空函数3
internal val NoOpAction3: (() -> Unit) = {}
