/*
 * Sends analytics events for the app through the Sensors Analytics SDK. `init` configures and
 * starts the SDK, then registers properties that are attached to every event. It must run before
 * any other method here, since the others all use the shared SDK instance. Each event method packs
 * its arguments into a JSONObject and, except `exportLaiivaFile`, hands it to the top-level
 * `trackEvent`, which checks `enableTrack`. The `createSource` and `payVipSource` fields carry
 * state between callers and the event methods that read them.
 */
package com.jalvetec.laihuapublic.utils

import android.content.Context
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.entity.SensorInfo
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.analytics.AnalyticsConfig
import org.json.JSONObject

object SensorsTrackUtils {

    // 开启埋点
    const val enableTrack = true

    /**
     * Holds the `source` of a `createlaiivaEntry` event only while that call runs; it is an empty
     * string before and after.
     */
    var createSource = ""
    var shareSource = "模版详情页"
    /**
     * Read as the `source` property by `laiivaPaidVip`; nothing in this object sets or clears it,
     * so it keeps whatever value it was last given.
     */
    var payVipSource = ""

    /**
     * Order matters: `startWithConfigOptions` sets up the instance that `sharedInstance()`
     * returns, so the fragment page-view setting and the super properties can only be applied
     * after it.
     */
    fun init(context: Context) {

        val options = SAConfigOptions(UrlHelper.getSensorsDataServerURL())
        // Auto-tracks app start, app end, page views and clicks; the flags are OR-ed into one
        // bitmask.
        options.setAutoTrackEventType(
            SensorsAnalyticsAutoTrackEventType.APP_START or SensorsAnalyticsAutoTrackEventType.APP_END or
                    SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN or SensorsAnalyticsAutoTrackEventType.APP_CLICK
        )
        options.enableLog(true) // 是否开启打印
        options.enableVisualizedAutoTrack(true)
        options.enableAutoAddChannelCallbackEvent(true)
        options.enableJavaScriptBridge(true)
        options.disableDataCollect()
        options.enableHeatMap(true)

        SensorsDataAPI.startWithConfigOptions(context, options)
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        registerSuperProperties(context)
    }

    /**
     * Base property set for the paid VIP and watermark events. Those events add their own keys on
     * top of it. The channel comes from Umeng's configured channel.
     */
    fun getCommonParam(): JSONObject {
        val param = JSONObject()
        param.put("channel_device_info", "1")
        param.put("is_channel_callback_event", true)
        param.put("app_id", AppContext.getPackageName())
        param.put("promote_channel_id", AnalyticsConfig.getChannel(AppContext))
        return param
    }

    // 关联来画 id
    fun setLoginId() {
        // From this call on, events are tied to the account's user id rather than to the anonymous
        // device id.
        SensorsDataAPI.sharedInstance().login(AccountUtils.getUserId().toString())
    }

    /**
     * Returns the SDK's anonymous id, not the id set by `setLoginId`.
     */
    fun getDistinctId(): String {
        return SensorsDataAPI.sharedInstance().anonymousId
    }

    /**
     * 注册公共属性
     */
    fun registerSuperProperties(ctx: Context) {
        val api = SensorsDataAPI.sharedInstance()
        val param = JSONObject()
        param.put("platform_type", "Android设计")
        param.put("is_login", AccountUtils.hasLogin())
        param.put("area_type", "国内")
        param.put("promote_channel_id", AnalyticsConfig.getChannel(ctx))
        api.registerSuperProperties(param)
    }

    /**
     * With org.json, putting a null value removes the key. So a null `appId`, `isSuccess` or
     * `failReason` is left out of the event rather than sent as null.
     */
    fun registerSuccess(
        appId: String?,
        registerMethod: String?,
        isSuccess: Boolean?, // 是否注册成功
        failReason: String?
    ) {
        val param = JSONObject()
        param.put("channel_device_info", "1")
        param.put("is_channel_callback_event", true)
        param.put("app_id", appId)
        param.put("regist_method", registerMethod)
        param.put("is_success", isSuccess)
        param.put("register_source", "Android设计")
        param.put("is_recommend_registration", false)
        param.put("fail_reason", failReason)
        trackEvent("registerSuccess", param)
    }

    fun loginSuccess(
        appId: String?,
        loginMethod: String?,
        quickLogin: Boolean?,
        isSuccess: Boolean?,
        failReason: String?
    ) {
        val param = JSONObject()
        param.put("channel_device_info", "1")
        param.put("is_channel_callback_event", true)
        param.put("app_id", appId)
        param.put("login_method", loginMethod)
        param.put("quick_login", quickLogin)
        param.put("is_success", isSuccess)
        param.put("fail_reason", failReason)
        trackEvent("loginSuccess", param)
    }

    /**
     * 创建来画入口
     * @param entry 来画打开入口
     */
    fun createlaiivaEntry(
        entry: String,
        isSuccessLoadTemplate: Boolean?, // 是否加载模板
        draftId: String?, // 草稿 id
        source: String?,  // 来源
        laiivaTemplatesId: String?
    ) {
        createSource = source ?: ""
        val param = JSONObject()
        param.put("laiiva_entry", entry)
        param.put("is_success_load_templates", isSuccessLoadTemplate)
        param.put("draft_id", draftId)
        param.put("source", createSource)
        param.put("laiiva_templates_id", laiivaTemplatesId)
        trackEvent("createlaiivaEntry", param)
        createSource = ""
    }

    fun laiivaShare(share: SensorInfo.Share) {
        val param = JSONObject()
        param.put("shape_platform", share.shapePlatform) // 社交平台
        param.put("shape_portal", share.shapePortal) // 分享入口
        param.put("shape_type", share.shapeType)  //  分享渠道
        trackEvent("laiivaShare", param)
    }

    /**
     * Unlike the other event methods, this one calls the SDK's `track` directly, so `enableTrack`
     * is not checked here. `spentTime` is added only when it is not null.
     */
    fun exportLaiivaFile(
        fileType: String, // 文件类型
        spentTime: String?, // 导出耗时
        draftId: String, // 草稿 id
        isSuccess: Boolean, // 导出是否成功
        exportType: String, // 导出途径
        resolution: String, // 分辨率
        backgroundId: String,
        textNum: Int,
        pictureNum: Int,
        iconNum: Int,
        shapeNum: Int,
        lineNum: Int,
        gifNum: Int,
        chartNum: Int,
        templateId: String
    ) {
        val param = JSONObject()
        param.put("file_type", fileType)
        spentTime?.let { param.put("spent_time", it) }
        param.put("draft_id", draftId)
        param.put("is_success", isSuccess)
        param.put("export_type", exportType)
        param.put("resolution", resolution)
        param.put("backgroud_id", backgroundId)
        param.put("text_number", textNum)
        param.put("picture_number", pictureNum)
        param.put("icon_number", iconNum)
        param.put("shape_number", shapeNum)
        param.put("line_number", lineNum)
        param.put("gif_number", gifNum)
        param.put("chart_number", chartNum)
        param.put("laiiva_templates_id", templateId)
        SensorsDataAPI.sharedInstance().track("exportlaiivaFile", param)
    }

    fun laiivaQuitEdit(time: Long, type: String) {
        val param = JSONObject()
        param.put("quit_type", type)
        param.put("residence_time", time)
        trackEvent("laiivaQuitEdit", param)
    }

    fun laiivaSearchResultClick(type: String?, resultNumber: Int, keyword: String?) {
        val param = JSONObject()
        param.put("type", type)
        param.put("result_number", resultNumber)
        param.put("keyword", keyword)
        trackEvent("laiivaSearchResultClick", param)
    }

    /**
     * Sends nothing when the path is null or empty, or when no file exists at it.
     */
    fun laiivaUploadFile(filePath: String?) {
        if (filePath.isNullOrEmpty()) return
        if (FileUtils.isFileExists(filePath)) {
            // The size is in megabytes and formatted to three decimals with the default locale;
            // for example, 2.5 MB becomes "2.500".
            val fileSize = FileUtils.getFileSize(filePath, ConstUtils.MemoryUnit.MB)
            val format = String.format("%.3f", fileSize)
            // The extension match is case-sensitive and covers five video suffixes. Any other
            // path, including "clip.MP4", is reported as an image.
            val type = if (filePath.endsWith(".mp4") || filePath.endsWith(".mov") ||
                filePath.endsWith(".m4v") || filePath.endsWith(".avi") || filePath.endsWith(".wmv")
            ) {
                "视频"
            } else {
                "图片"
            }
            val param = JSONObject()
            param.put("type", type)
            param.put("size", format)
            trackEvent("laiivaUploadFile", param) // 上传资源类型（图片&视频）和资源大小
        }
    }


    fun laiivaAppBannerClick(page: String?, bannerId: String?, title: String?) {
        val param = JSONObject()
        param.put("page", page) // 模块
        param.put("banner_id", bannerId)
        param.put("title", title)
        trackEvent("laiivaAppBannerClick", param)
    }

    fun laiivaAppCategory1Click(categoryId: String?, categoryName: String?) {
        val param = JSONObject()
        param.put("category_id", categoryId)
        param.put("category_name", categoryName)
        trackEvent("laiivaAppCategory1Click", param)
    }


    fun laiivaAppCategory2PageView(source: String?, categoryId: String?, categoryName: String?) {
        val param = JSONObject()
        param.put("source", source) // 来源入口
        param.put("category2_id", categoryId)
        param.put("category2_name", categoryName)
        trackEvent("laiivaAppCategory2PageView", param)
    }

    /**
     * An event with no properties, so null is passed on to the SDK.
     */
    fun laiivaMatting() {
        trackEvent("laiivaMatting")
    }

    fun clickLaiivaVipPurchase(info: SensorInfo.VipPurchase) {
        val param = JSONObject()
        param.put("source", info.source)
        param.put("laiiva_vip_type", info.laiivaVipType)
        param.put("laiiva_vip_name", info.laiivaVipName)
        param.put("purchase_duration", info.purchaseDuration)
        param.put("original_price", info.originalPrice)
        param.put("actual_price", info.actualPrice)
        trackEvent("clickLaiivaVipPurchase", param)
    }

    /**
     * Builds on `getCommonParam`. Its `source` comes from the shared `payVipSource` field rather
     * than from `info`.
     */
    fun laiivaPaidVip(info: SensorInfo.PaidVIP) {
        val param = getCommonParam()
        param.put("laiiva_vip_type", info.laiivaVipType)
        param.put("laiiva_vip_name", info.laiivaVipName)
        param.put("purchase_duration", info.purchaseDuration)
        param.put("original_price", info.originalPrice)
        param.put("actual_price", info.actualPrice)
        param.put("order_id", info.orderId)
        param.put("order_amount", info.orderAmount)
        param.put("order_actual_amount", info.orderActualAmount)
        param.put("use_coupon", info.useCoupon)
        param.put("is_success", info.isSuccess)
        param.put("fail_reason", info.failReason)
        param.put("payment_method", info.paymentMethod)
        param.put("source", payVipSource)
        trackEvent("laiivaPaidVip", param)
    }

    /**
     * Builds on `getCommonParam` with order and payment details. A null field in `info` drops that
     * key from the event.
     */
    fun laiivaRemoveWatermark(info: SensorInfo.RemoveWatermark) {
        val param = getCommonParam()
        param.put("original_price", info.originalPrice)
        param.put("order_id", info.orderId)
        param.put("order_amount", info.orderAmount)
        param.put("order_actual_amount", info.orderActualAmount)
        param.put("type", info.type)
        param.put("laiiva_material_id", info.laiivaMaterialId)
        param.put("laiiva_templates_id", info.laiivaTemplatesId)
        param.put("laiiva_font_id", info.laiivaFontId)
        param.put("is_success", info.isSuccess)
        param.put("fail_reason", info.failReason)
        param.put("payment_method", info.paymentMethod)
        trackEvent("laiivaRemoveWatermark", param)
    }

}

/**
 * 上报神策埋点事件
 * @param eventName 事件名
 * @param properties 事件属性，可为空
 */
fun trackEvent(eventName: String, properties: JSONObject? = null) {
    if (!SensorsTrackUtils.enableTrack) return
    SensorsDataAPI.sharedInstance().track(eventName, properties)
}
