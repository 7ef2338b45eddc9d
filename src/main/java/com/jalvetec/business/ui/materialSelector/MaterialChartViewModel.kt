/*
 * Feeds the material selector with chart components from JalveTecApi.CommonApi through the base
 * class's requestLiveData, passing false and true as its two flags in each call. Category listing,
 * keyword search and category browsing each return LiveData wrapping a BaseResultData result. Both
 * component queries page by SIZE_OF_PAGE.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData

import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class MaterialChartViewModel : MaterialRepositoryViewModel<MaterialComponentBean>() {
    override fun getMaterialCategory(): LiveData<BaseResultData<List<CategoryBean>>> {
        return requestLiveData(
            { RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).getMaterialCategoryNew(
                2009,""
            ) },
            false,
            true
        )
    }

    override fun searchMaterialComponent(
        keyword: String,
        pageIndex: Int
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        // Search sends the keyword with null category, favorite and used values, and passes
        // SIZE_OF_PAGE as both the second and third arguments.
        return requestLiveData(
            { RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            .getCharts(pageIndex, SIZE_OF_PAGE,SIZE_OF_PAGE,null, keyword, null, null)
        }, false, true)
    }

    companion object {
        const val SIZE_OF_PAGE = 24
    }

    /**
     * Browsing sends an empty keyword and forwards category, favorite and used exactly as given,
     * including null.
     */
    override fun getMaterialComponent(
        category: Int?,
        pageIndex: Int, favorite: Int?, used: Int?, bgType: String?
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            .getCharts(pageIndex, SIZE_OF_PAGE,SIZE_OF_PAGE,category, "", favorite, used)}, false, true)
    }
}
