/*
 * Loads color components from the common API as LiveData; the request reads pIndex, sOfPage and
 * fPage each time getColors runs.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.MaterialColorBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class ChartColorViewModel : BaseViewModel() {

    /**
     * Mutable so a caller can change the page before calling getColors again.
     */
    var pIndex = 1
    val sOfPage = 100
    val fPage = 100

    fun getColors(): LiveData<BaseResultData<List<MaterialColorBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.getColorComponent(2, pIndex, sOfPage, fPage)
        }, false, true)
    }
}
