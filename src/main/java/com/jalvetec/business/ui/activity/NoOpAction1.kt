package com.jalvetec.business.ui.activity

// 空函数1
internal val NoOpAction1: (() -> Unit) = {}
