package com.jalvetec.laihuapublic.utils

import com.jalvetec.laihuacommon.base.AppContext
import com.umeng.analytics.AnalyticsConfig
import com.umeng.commonsdk.UMConfigure

/**
 * 友盟初始化
 *
 * Application 中只做了 UMConfigure.preInit（合规要求：用户同意隐私政策前不采集）；
 * 用户同意后（启动页、第三方登录前）调用 initUM 完成正式初始化。
 */
object UMUtils {

    /** 与 Application 中 preInit 使用的 AppKey 保持一致 */
    private const val UMENG_APP_KEY = "YOUR_UMENG_APPKEY"

    /**
     * 正式初始化友盟，已初始化时不重复执行。渠道取 manifest 中的 UMENG_CHANNEL。
     */
    fun initUM() {
        if (UMConfigure.isInit) return
        UMConfigure.init(
            AppContext,
            UMENG_APP_KEY,
            AnalyticsConfig.getChannel(AppContext),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
    }
}
