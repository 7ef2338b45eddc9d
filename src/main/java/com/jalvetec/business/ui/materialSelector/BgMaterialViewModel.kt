/*
 * Background-material requests for the material selector, each running against the common Retrofit
 * API. Every override creates a CommonApi from RetrofitMgr.commonRetrofit inside a lambda. It
 * hands that lambda to the inherited requestInterceptErrorMsg and returns the LiveData it gives
 * back. The only state involved is the shared page-size constant and typeId from the superclass.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

/**
 * Loads background materials: categories, paged lists, search, favorites and recent use.
 */
open class BgMaterialViewModel : MaterialRepositoryViewModel<MaterialComponentBean>() {

    companion object {
        /**
         * Page size for both paged requests, sent in two argument positions in each call.
         */
        const val SIZE_OF_PAGE = 24
    }

    override fun getMaterialCategory(): LiveData<BaseResultData<List<CategoryBean>>> = requestInterceptErrorMsg(
        {
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // typeId is inherited from MaterialRepositoryViewModel, and the second argument is
            // sent as an empty string.
            api.getMaterialCategoryNew(typeId, "")
        },
        isShowDialog = false
    )

    override fun searchMaterialComponent(
        keyword: String,
        pageIndex: Int
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> =
        requestInterceptErrorMsg(
            {
                val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
                // The same SIZE_OF_PAGE fills two consecutive arguments, and the last argument is
                // always null.
                api.searchBackgroundComponent(pageIndex, SIZE_OF_PAGE, SIZE_OF_PAGE, keyword, null)
            },
            isShowDialog = false
        )

    override fun getMaterialComponent(
        category: Int?, pageIndex: Int, favorite: Int?, used: Int?, bgType: String?
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> = requestInterceptErrorMsg(
        {
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // category, bgType, favorite and used are passed straight through, so a null filter
            // reaches the API as null.
            api.getBackgroundComponent(
                pageIndex,
                SIZE_OF_PAGE,
                SIZE_OF_PAGE,
                category,
                "",
                bgType,
                favorite,
                used,
                null,
                null
            )
        },
        isShowDialog = false
    )

    /**
     * Unlike the other methods, which name only isShowDialog = false, this one passes false and
     * true by position to requestInterceptErrorMsg.
     */
    override fun setFavorites(type: Int, id: String): LiveData<BaseResultData<Any>> = requestInterceptErrorMsg(
        {
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.setFavorites(type, id)
        },
        false, true
    )

    override fun cancelFavorites(type: Int, id: String): LiveData<BaseResultData<Any>> = requestInterceptErrorMsg(
        {
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.cancelFavorites(type, id)
        },
        isShowDialog = false
    )

    override fun addRecently(type: Int, id: String): LiveData<BaseResultData<Any>> = requestInterceptErrorMsg(
        {
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.addRecently(type, id)
        }, isShowDialog = false
    )
}
