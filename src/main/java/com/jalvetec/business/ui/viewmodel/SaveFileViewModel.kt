/*
 * Exposes draft export and draft lookup requests as LiveData. Each method passes requestLiveData a
 * block that builds a DraftApi service from RetrofitMgr.commonRetrofit and makes one call, always
 * with the same false and true flags. The class holds no fields, so its methods share no state and
 * need no call order.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.ExportFileBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class SaveFileViewModel : BaseViewModel() {

    /**
     * draftId defaults to null, so callers without a draft id still reach createExportFile, which
     * gets null as its first argument.
     */
    fun createExportVideo(
        draftId: String? = null,
        type: Int,
        width: Int,
        height: Int,
        draftData: String
    ): LiveData<BaseResultData<ExportFileBean>> {
        return requestLiveData({
            // The service proxy is created inside the block on every call and is never cached in a
            // field.
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
            api.createExportFile(draftId, type, width, height, draftData)
        }, false, true)
    }

    fun checkExportStatus(taskId: String):LiveData<BaseResultData<Any>>{
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
            api.checkExportStatus(taskId)
        }, false, true)
    }


    fun deleteExport(id: String):LiveData<BaseResultData<Any>>{
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
            api.deleteExport(id)
        }, false, true)
    }

    fun getTemplate(id:String):LiveData<BaseResultData<UserDraftBean>>{
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
            api.getUserDraft(id)
        }, false, true)
    }
}
