/*
 * Supplies the home screen with its remote data: banner, scenes, operations, templates and a
 * version check. Each method builds an API service from RetrofitMgr.commonRetrofit inside a lambda
 * and hands it to BaseViewModel's requestLiveData. The API call therefore runs only when that
 * helper invokes the lambda. Every request passes isShowDialog = false and handleFailure = true,
 * and no method depends on another, so callers may request them in any order.
 */
package com.jalvetec.business.ui.home

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.BannerBean
import com.jalvetec.business.model.HomeItem
import com.jalvetec.business.model.HomeOperation
import com.jalvetec.business.model.HomeScenes
import com.jalvetec.business.model.HomeTemplate
import com.jalvetec.business.model.VersionBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class DesignHomeViewModel :BaseViewModel(){
    /**
     * Filled and read outside this class; none of the request methods here touch it.
     */
    val homeItems = ArrayList<HomeItem>()

    fun getBanner(): LiveData<BaseResultData<List<BannerBean>>> {
        return this.requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignHomeApi::class.java)
                .getBanner()
        }, isShowDialog = false, handleFailure = true)
    }
    fun getScenes(): LiveData<BaseResultData<List<HomeScenes>>> {
        return this.requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignHomeApi::class.java)
                .getScenes()
        }, isShowDialog = false, handleFailure = true)
    }
    fun getOperation(): LiveData<BaseResultData<List<HomeOperation>>> {
        return this.requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignHomeApi::class.java)
                .getOperation()
        }, isShowDialog = false, handleFailure = true)
    }
    fun getTemplate(): LiveData<BaseResultData<List<HomeTemplate>>> {
        return this.requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignHomeApi::class.java)
                .getTemplate()
        }, isShowDialog = false, handleFailure = true)
    }
    /**
     * Uses OtherApi instead of DesignHomeApi, but the same retrofit instance and the same flags as
     * the home requests.
     */
    fun checkVersion(): LiveData<BaseResultData<VersionBean>> {
        return this.requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.OtherApi::class.java)
                .checkVersion()
        }, isShowDialog = false, handleFailure = true)
    }
}
