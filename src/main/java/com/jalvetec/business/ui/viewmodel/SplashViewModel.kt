/*
 * Fetches a list of banners through DesignHomeApi's splashStart call and exposes the result as
 * LiveData, keeping no state of its own.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.BannerBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class SplashViewModel : BaseViewModel() {

    fun splashStart(): LiveData<BaseResultData<List<BannerBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignHomeApi::class.java)
            api.splashStart()
        }, false, true)
    }

}
