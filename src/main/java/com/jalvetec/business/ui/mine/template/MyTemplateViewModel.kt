/*
 * Fetches lists of design templates. Each call creates the template service from the shared
 * Retrofit instance and returns the result as LiveData through the base request helper.
 */
package com.jalvetec.business.ui.mine.template

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class MyTemplateViewModel : BaseViewModel() {
    /**
     * Passed as both the second and third argument of every recommendation request.
     */
    val RECOMMEND_NUM_OF_PAGE = 30

    /**
     * Forwards the caller's page and type unchanged and uses no fixed constant, unlike the
     * recommendation call.
     */
    fun getTemplateMine(page: Int, type: Int): LiveData<BaseResultData<List<DesignTemplate>>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java).getTemplateMine(
                page, type
            )
        }, false)
    }

    fun getRecommendTemplate(page: Int): LiveData<BaseResultData<List<DesignTemplate>>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java)
                .getTemplate(page, RECOMMEND_NUM_OF_PAGE, RECOMMEND_NUM_OF_PAGE)
        }, false)
    }

}
