/*
 * Loads the template list narrowed to this view model's id, and adds or removes that template from
 * favorites; each call creates the API service from the shared Retrofit instance.
 */
package com.jalvetec.business.ui.template

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class TemplateUseViewModel : BaseViewModel(){
    var id : String? = null

    /**
     * Always asks for page 1 with 24 items, leaving every filter null except the id.
     */
    fun getTemplate() = requestLiveData({
        RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java)
            .getTemplate(
                1,
                24,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                id
            )
    }, false, true)

    /**
     * With a null or empty id no request is sent and null is returned, so callers must handle a
     * null result.
     */
    fun setFavorites(): LiveData<BaseResultData<Any>>? = if (!id.isNullOrEmpty()){
        requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java)
                .setFavorites(id)
        }, false, true)
    } else{
        null
    }

    fun cancelFavorites(): LiveData<BaseResultData<Any>>? = if (!id.isNullOrEmpty()) {
        requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java)
                .cancelFavorites(id)
        }, false, true)
    } else null
}
