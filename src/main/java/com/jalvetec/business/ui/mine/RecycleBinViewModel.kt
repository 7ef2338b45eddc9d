/*
 * Lists, restores and permanently deletes drafts in the recycle bin, and fetches the user's draft
 * limit, through the Retrofit draft API. The public restore and delete methods take the selected
 * RecycleDraftBean items and turn them into a JSON string with convertList2ParamString. They then
 * pass that string to private overloads that send the request. Each call returns a LiveData from
 * the inherited requestLiveData helper.
 */
package com.jalvetec.business.ui.mine

import androidx.lifecycle.LiveData

import com.google.gson.Gson
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.DraftLimitBean
import com.jalvetec.business.model.RecycleDraftBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class RecycleBinViewModel : BaseViewModel() {

    /** 获取回收站列表 */
    fun getRecycleList(page: Int): LiveData<BaseResultData<List<RecycleDraftBean>>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                    .getUserRecycleList(page)
        }, true, true)
    }

    /** 恢复 */
    fun recycleRecovery(dataList: List<RecycleDraftBean>): LiveData<BaseResultData<Any>> {
        return recycleRecovery(convertList2ParamString(dataList))
    }

    /**
     * For drafts with ids a and b this yields [{"id":"a","type":0},{"id":"b","type":0}], and an
     * empty list yields [].
     */
    private fun convertList2ParamString(dataList: List<RecycleDraftBean>): String {
        val saveDataList = arrayListOf<Params>()
        dataList.forEach {
            // type is fixed at 0 for both restore and delete.
            saveDataList.add(Params(it.id, 0))
        }
        return Gson().toJson(saveDataList)
    }

    /** 从回收站彻底删除 */
    fun recycleDestroy(dataList: List<RecycleDraftBean>): LiveData<BaseResultData<Any>> {
        return recycleDestroy(convertList2ParamString(dataList))
    }

    private fun recycleDestroy(dataList: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                    .recycleDestroy(dataList)
        }, false, true)
    }

    private fun recycleRecovery(dataList: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                    .recycleRecovery(dataList)
        }, true, true)
    }

    fun getUserDraftLimit(): LiveData<BaseResultData<DraftLimitBean>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                    .userDraftLimit()
        }, false)
    }

    /**
     * Gson uses the field names id and type as the JSON keys sent to the server.
     */
    private data class Params(val id: String, val type: Int)
}
