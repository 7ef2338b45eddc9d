/*
 * Builds a Retrofit implementation of the reified interface type, using either the shared common
 * Retrofit or the resource-server one.
 */
package com.jalvetec.business.http

import com.jalvetec.laihuacommon.http.RetrofitMgr

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> createApi(mock: Boolean = false): T {
    val config = RetrofitMgr.commonRetrofit
    return config.create(T::class.java)
}


/**
 * 资源服务器 Retrofit
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> createResourceApi(mock: Boolean = false): T {
    val config = RetrofitMgr.commonResourceRetrofit
    return config.create(T::class.java)
}
