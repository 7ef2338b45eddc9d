package com.jalvetec.laihuacommon.base.config

/**
 * Activity 的统一配置，由 BaseActivity.initActivityConfig 填写
 */
class ActivityConfig {
    /**
     * 是否隐藏 ActionBar
     */
    var isHideActionBar: Boolean = true

    /**
     * 是否使用 LiveDataBus
     */
    var isApplyLiveDataBus: Boolean = false
}
