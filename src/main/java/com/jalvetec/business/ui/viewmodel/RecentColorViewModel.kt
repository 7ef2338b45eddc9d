/*
 * Loads three kinds of color components from the common API, each as LiveData; the three getters
 * differ only in the first argument they pass to getColorComponent and share the same paging
 * fields.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.MaterialColorBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class RecentColorViewModel : BaseViewModel() {

    /**
     * Shared by all three getters, so changing it moves every one of them to that page on its next
     * call.
     */
    var pIndex = 1
    /**
     * Passed unchanged by every getter; nothing here modifies it.
     */
    val sOfPage = 100
    val fPage = 100

    fun getPureColorComponent(): LiveData<BaseResultData<List<MaterialColorBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.getColorComponent(3, pIndex, sOfPage, fPage)
        }, false, true)
    }

    fun getGradientColorComponent(): LiveData<BaseResultData<List<MaterialColorBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.getColorComponent(4, pIndex, sOfPage, fPage)
        }, false, true)
    }

    fun getFillBitmapComponent(): LiveData<BaseResultData<List<MaterialColorBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.getColorComponent(5, pIndex, sOfPage, fPage)
        }, false, true)
    }
}
