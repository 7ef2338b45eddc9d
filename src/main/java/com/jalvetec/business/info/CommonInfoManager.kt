/*
 * Fetches the server's common init info, caches it in globalConfig and hands it to callbacks on
 * the main thread. init reuses the cache when present, while update always refetches; both go
 * through one private request helper.
 */
package com.jalvetec.business.info

import android.util.Log
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommonInfoManager {

    /**
     * Null until a fetch delivers data, and reset to null by any later response without data. This
     * class writes it only from main-thread callbacks.
     */
    var globalConfig: CommonInfoBean? = null

    /**
     * Runs the request on GlobalScope's IO dispatcher and delivers the envelope on the main
     * thread. Any exception is logged and swallowed, so on failure the callback is not invoked.
     */
    private fun getCommonInfo(onGetResponse: (BaseResultData<CommonInfoBean>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.OtherApi::class.java)
                val data = api.getCommonInfo()
                withContext(Dispatchers.Main) {
                    onGetResponse(data)
                }
            } catch (e: Exception) {
                Log.d("CommonInfoManager", "Response Exception ")
            }
        }
    }

    /**
     * Two init calls made before the first response both start a fetch, and the later response
     * overwrites the earlier one.
     */
    fun init(onGetResponse: (CommonInfoBean?) -> Unit) {
        if (null == globalConfig) {
            getCommonInfo {
                globalConfig = it.data
                onGetResponse(globalConfig)
            }
        } else {
            onGetResponse(globalConfig)
        }
    }

    /**
     * Replaces the cache even when the response carries null data.
     */
    fun update(onGetResponse: (CommonInfoBean?) -> Unit) {
        getCommonInfo {
            globalConfig = it.data
            onGetResponse(globalConfig)
        }
    }

    /**
     * Shared instance, created on first access.
     */
    companion object {
        val commonInstance: CommonInfoManager by lazy { CommonInfoManager() }
    }


}
