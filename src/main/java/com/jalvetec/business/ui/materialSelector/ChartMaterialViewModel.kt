/*
 * Supplies the material selector with chart components and categories, returning each server call
 * as LiveData. Every method builds the CommonApi from RetrofitMgr.commonRetrofit and passes the
 * call to an inherited request helper with the same two flags. The class keeps no state between
 * calls, so each request is independent and callers choose the page through pageIndex.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class ChartMaterialViewModel : MaterialRepositoryViewModel<MaterialComponentBean>() {
    companion object {
        /**
         * Page size sent by both chart queries, so every page request asks for 24 items.
         */
        const val SIZE_OF_PAGE = 24
    }

    override fun getMaterialCategory(): LiveData<BaseResultData<List<CategoryBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.getMaterialCategoryNew(2009, "")
        }, false, true)
    }

    override fun searchMaterialComponent(keyword: String, pageIndex: Int): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // Search leaves the category, favorite and used filters null and passes only the
            // keyword.
            api.getCharts(pageIndex, SIZE_OF_PAGE, SIZE_OF_PAGE, null, keyword, null, null)
        }, false, true)
    }

    override fun getMaterialComponent(category: Int?, pageIndex: Int, favorite: Int?, used: Int?, bgType: String?): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // Browsing sends an empty keyword rather than null, and uses the category, favorite
            // and used filters as given.
            api.getCharts(pageIndex, SIZE_OF_PAGE, 24, category, "", favorite, used)
        }, false, true)
    }

    override fun setFavorites(type: Int, id: String): LiveData<BaseResultData<Any>> {
        // Unlike the other calls, adding a favorite goes through requestInterceptErrorMsg instead
        // of requestLiveData.
        return requestInterceptErrorMsg({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.setFavorites(type, id)
        }, false, true)
    }

    override fun cancelFavorites(type: Int, id: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.cancelFavorites(type, id)
        }, false, true)
    }

    override fun addRecently(type: Int, id: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.addRecently(type, id)
        }, false, true)
    }
}
