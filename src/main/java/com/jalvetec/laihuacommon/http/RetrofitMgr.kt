/*
 * Builds two lazily created Retrofit instances on the UrlHelper base URL, each with Gson
 * conversion and its own OkHttp client. Both clients carry the logging, cookie-receiving and
 * base-parameter interceptors and a 10-second connect timeout. The common client uses 20-second
 * read and write timeouts and the resource client uses 60 seconds. Each client is built once, on
 * the first access of its Retrofit property.
 */
package com.jalvetec.laihuacommon.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitMgr {

    private fun newBuilder(client: OkHttpClient = clientBuilder().build()): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(UrlHelper.getBaseUrl())
            .client(client)
    }

    private fun clientBuilder(): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor()
        // Level NONE logs nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder().addInterceptor(logging)
            .addInterceptor(ReceiveCookieInterceptor())
            .addInterceptor(AddBaseParamsInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
    }

    /**
     * The base URL is read when this property is first accessed, so later changes to it don't
     * reach this instance.
     */
    val commonRetrofit by lazy {
        newBuilder().addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 资源管理中心
     */
    private fun newResourceBuilder(client: OkHttpClient = clientResourceBuilder().build()): Retrofit.Builder {
        return Retrofit.Builder()
                .baseUrl(UrlHelper.getBaseUrl())
                .client(client)
    }
    private fun clientResourceBuilder(): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder().addInterceptor(logging)
                .addInterceptor(ReceiveCookieInterceptor())
                .addInterceptor(AddBaseParamsInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
    }

    /**
     * This instance is the same as commonRetrofit except for the longer read and write timeouts of
     * clientResourceBuilder.
     */
    val commonResourceRetrofit by lazy {
        newResourceBuilder().addConverterFactory(GsonConverterFactory.create())
                .build()
    }

}
