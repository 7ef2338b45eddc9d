/*
 * Requests one page of fonts as LiveData, using paging and search values kept in mutable fields
 * that a caller sets before calling getFontList.
 */
package com.jalvetec.business.ui.viewmodel

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.TextFontBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.event.SingleLiveEvent
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class SelectFontViewModel : BaseViewModel() {
    var fontList = SingleLiveEvent<List<TextFontBean>>()
    var pIndex = 1
    val sOfPage = 20
    val fPage = 20
    var keyword = ""

    var isRefresh = true

    fun getFontList(): LiveData<BaseResultData<List<TextFontBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // The block reads pIndex, fPage, sOfPage and keyword when it runs, so the values they
            // hold at that moment make up the request.
            api.getFontList(pIndex, fPage, sOfPage, keyword)
        }, false, true)
    }


}
