/*
 * Requests the user order list from the VIP API with no arguments and returns it as LiveData
 * through the base class's requestLiveData.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.OrderBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class MyOrderViewModel :BaseViewModel(){

    fun getUserOrder():LiveData<BaseResultData<List<OrderBean>>> {
        return requestLiveData({
            // A new API proxy is created on every call.
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.VipApi::class.java)
            api.getUserOrder()
        }, false, true)
    }
}
