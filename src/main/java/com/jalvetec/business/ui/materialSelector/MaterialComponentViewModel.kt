/*
 * Supplies the material picker with component data. Each request builds the common API service
 * from the shared Retrofit instance inside a lambda and hands that lambda to an inherited helper,
 * which returns LiveData for the UI to observe. Category, search and list requests are scoped by
 * the inherited typeId, while favorite and recent-use requests take an explicit type and id.
 * Default preset items are built locally, with no network call.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class MaterialComponentViewModel:MaterialRepositoryViewModel<MaterialComponentBean>() {
    companion object {
        /**
         * Page size, sent as two consecutive arguments in both paged requests below.
         */
        const val SIZE_OF_PAGE = 24
    }
    override fun getMaterialCategory(): LiveData<BaseResultData<List<CategoryBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // The second argument is always an empty string here.
            api.getMaterialCategoryNew(typeId, "")
        }, false, true)
    }

    //搜索图表
    override fun searchMaterialComponent(
        keyword: String,
        pageIndex: Int
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // The keyword and caller's page index go to the server unchanged, so paging state
            // lives with the caller.
            api.searchMaterialComponent(typeId, pageIndex, SIZE_OF_PAGE, SIZE_OF_PAGE, keyword)
        }, false, true)
    }
    //图表列表
    override fun getMaterialComponent(
        category: Int?,
        pageIndex: Int,
        favorite: Int?,
        used: Int?,
        bgType: String?
    ): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            // The nullable category, favorite and used filters are forwarded as they are, null
            // included.
            api.getMaterialComponent(typeId,
                pageIndex, SIZE_OF_PAGE, SIZE_OF_PAGE, category, "", favorite, used)
        }, false, true)
    }
    //收藏
    override fun setFavorites(type:Int, id: String): LiveData<BaseResultData<Any>> {
        // This is the only request routed through requestInterceptErrorMsg; every other request
        // uses requestLiveData.
        return requestInterceptErrorMsg({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.setFavorites(type, id)
        }, false, true)
    }
    //取消收藏
    override fun cancelFavorites(type:Int, id: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.cancelFavorites(type, id)
        }, false, true)
    }
    //添加最近使用
    override fun addRecently(type:Int, id: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            api.addRecently(type, id)
        }, false, true)
    }
    /**
     * The typeId parameter shadows the inherited property. For example, typeId 2001, pIndex 1 and
     * tabPosition 1 yields three presets, while pIndex 2 yields an empty list.
     */
    override fun getMaterialDefaultItems(
        typeId: Int,
        pIndex: Int,
        tabPosition: Int
    ): List<MaterialComponentBean> {
        // Fixed text presets for the font type (2001) on the first page of the second tab
        return if (typeId == 2001 && pIndex == 1 && tabPosition == 1) {
            mutableListOf<MaterialComponentBean>().also {list->
                list.add(MaterialComponentBean("fixed_font_main_title"))
                list.add(MaterialComponentBean("fixed_font_sub_title"))
                list.add(MaterialComponentBean("fixed_font_main_text"))
            }
        } else {
            emptyList()
        }
    }

}
