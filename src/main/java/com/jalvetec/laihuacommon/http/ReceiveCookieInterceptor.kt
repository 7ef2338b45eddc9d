/*
 * Passes each request through unchanged, then stores the Set-Cookie header of its response with
 * AccountUtils.saveCookie.
 */
package com.jalvetec.laihuacommon.http

import com.jalvetec.laihuacommon.utils.AccountUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ReceiveCookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        val request = requestBuilder.build()
        val response = chain.proceed(request)
        //从header中取出cookie数据
        val cookie = response.header("set-cookie")
        cookie?.let { AccountUtils.saveCookie(it) }
        return response
    }
}
