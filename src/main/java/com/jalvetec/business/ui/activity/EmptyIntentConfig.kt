package com.jalvetec.business.ui.activity

import android.content.Intent

// 空Intent配置
internal val EmptyIntentConfig: Intent.() -> Unit = {}
