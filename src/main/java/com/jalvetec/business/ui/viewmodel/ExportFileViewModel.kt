/*
 * Exposes a server check of a draft's materials and a parse of SID lists, each as LiveData.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.PayListBean
import com.jalvetec.business.model.SidListBean
import com.jalvetec.business.model.TemplateManage
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

/**
 * des:
 * 导出数据处理
 */
class ExportFileViewModel : BaseViewModel() {

    fun checkVipMaterial(draftId: String, userId: String, dataList: ArrayList<SidListBean>): LiveData<BaseResultData<PayListBean>> = requestLiveData({
        val api = RetrofitMgr
            .commonRetrofit
            .create(JalveTecApi.DraftApi::class.java)
        // The API takes the list as one JSON string, so it is serialized inside the request block.
        val json = Gson().toJson(dataList)
        api.checkMaterial(draftId, userId, json)
    }, false, true)

    fun getSidList(json: String?): LiveData<ArrayList<SidListBean>> {
        // Runs when the LiveData gets an active observer and emits one parsed list; a null json is
        // handed to the parser unchanged.
        return liveData {
            emit(TemplateManage.getSidList(json))
        }
    }
}
