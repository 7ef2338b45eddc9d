package com.jalvetec.business.ui.activity

import android.content.Intent

// 拆分组合额外参数
internal val SplitGroupExtra: Intent.() -> Unit = {
    this.putExtra("extra_from_page_source","拆分组合")
}
