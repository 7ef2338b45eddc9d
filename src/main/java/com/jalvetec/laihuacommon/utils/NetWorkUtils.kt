/*
 * Answers network questions from the active network's capabilities, read fresh on each call;
 * having no active network counts as false.
 */
package com.jalvetec.laihuacommon.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalvetec.laihuacommon.base.AppContext

/**
 * 网络状态
 */
object NetWorkUtils {

    private fun capabilities(): NetworkCapabilities? {
        val manager = AppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null with no connection, and getNetworkCapabilities then returns null.
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /**
     * 当前是否有可用的网络连接
     */
    fun isActiveNetwork(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /**
     * The JvmName keeps this getter from clashing in Java with the function of the same name.
     */
    @get:JvmName("isActiveNetworkValue")
    val isActiveNetwork: Boolean
        get() = isActiveNetwork()

    fun isNetworkAvailable(): Boolean = isActiveNetwork()

    @get:JvmName("isNetworkAvailableValue")
    val isNetworkAvailable: Boolean
        get() = isNetworkAvailable()

    val isWifiConnected: Boolean
        get() = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
