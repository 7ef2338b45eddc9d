/*
 * Adds the stored cookie and a custom User-Agent to each outgoing request, then passes the request
 * on down the chain. The User-Agent describes the Android release, the app version name and the
 * device brand and model.
 */
package com.jalvetec.laihuacommon.http

import android.os.Build
import com.jalvetec.laihuacommon.ext.AppUtils
import com.jalvetec.laihuacommon.utils.AccountUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AddBaseParamsInterceptor : Interceptor {
    val USER_AGENT = "User-Agent"
    val APP_VERSION = "App-Version"
    val ANDROID_DEVICE = "device"
    val ANDROID_USER_AGENT = "android"

    companion object {
        private const val TAG = "AddParams"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // 添加指定 cookie
        val cookie = AccountUtils.getCookieString()
        if (!AccountUtils.isBlank(cookie)) {
            // addHeader appends, so a Cookie header already on the request is kept alongside this
            // one.
            requestBuilder.addHeader("Cookie", cookie)
        }
        val androidVersion = Build.VERSION.RELEASE
        val appVersion = AppUtils.getAppVersionName()
        val deviceName = Build.BRAND + " " + Build.MODEL
        val info = "android=$androidVersion;appVersion=$appVersion;device=$deviceName"
        // Removing first replaces any existing User-Agent instead of adding a second one. The
        // value reads as android=<release>;appVersion=<name>;device=<brand> <model>.
        requestBuilder.removeHeader(USER_AGENT)
        requestBuilder.addHeader(USER_AGENT, info)
        return chain.proceed(requestBuilder.build())
    }
}
