/*
 * Overrides the parent view model's background material queries so that keyword search and the
 * filtered listing both go to the common Retrofit API with fixed literal arguments. It also turns
 * off the recent-category entry for this subclass.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class MattingBgMaterialViewModel: BgMaterialViewModel() {

    /**
     * Always false here, replacing whatever the parent returns.
     */
    override fun isSetRecentCategory(): Boolean = false

    override fun searchMaterialComponent(
        keyword: String,
        pageIndex: Int
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        // The API proxy is created inside the lambda passed to requestLiveData, so nothing is
        // built until that helper runs the block.
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.searchBackgroundComponent(
                pageIndex,
                24,
                24,
                keyword,
                "0,100"
            )
        })
    }

    override fun getMaterialComponent(
        category: Int?,
        pageIndex: Int,
        favorite: Int?,
        used: Int?,
        bgType: String?,
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // category, bgType, favorite and used pass through as given, nulls included. The other
            // slots get fixed literals, ending with the same range string as the search call.
            api.getBackgroundComponent(
                pageIndex,
                24,
                24,
                category,
                "",
                bgType,
                favorite,
                used,
                "0",
                "0,100"
            )
        })
    }
}
