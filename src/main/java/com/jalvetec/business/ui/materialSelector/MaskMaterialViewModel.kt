/*
 * Supplies the mask list and recently-used records through requestLiveData calls on the common
 * Retrofit API. Categories and search return null. Page 1 always starts with a local "no_mask"
 * item ahead of the fetched entries.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class MaskMaterialViewModel : MaterialRepositoryViewModel<MaterialComponentBean>() {

    /**
     * 获取分类 虚函数
     * */
    override fun getMaterialCategory(): LiveData<BaseResultData<List<CategoryBean>>>? {
        // Null means there are no mask categories.
        return null
    }

    /**
     * 获取分类下控件列表 虚函数
     * */
    override fun getMaterialComponent(category: Int?, pageIndex: Int, favorite: Int?, used: Int?, bgType: String?): LiveData<BaseResultData<List<MaterialComponentBean>>> {
        return requestLiveData({
            // Only pageIndex affects the request. The category, favorite, used and bgType
            // arguments are ignored.
            RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).getSpecialEffectsComponent(pageIndex, SIZE_OF_PAGE, SIZE_OF_PAGE)
        }, false, true)
    }

    override fun addRecently(type: Int, id: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).addRecently(type, id)
        },false,true)
    }

    /**
     * 搜索
     * */
    override fun searchMaterialComponent(keyword: String, pageIndex: Int): LiveData<BaseResultData<List<MaterialComponentBean>>>? {
        return null
    }

    /**
     * 控件默认列表
     * */
    override fun getMaterialDefaultItems(typeId: Int, pIndex: Int, tabPosition: Int): List<MaterialComponentBean> {
        // The default entry is added only for page 1, so it appears once at the top of the list.
        return if (pIndex == 1) arrayListOf(MaterialComponentBean("no_mask")) else emptyList()
    }

    companion object {
        /**
         * Twenty-four items fill six rows of the four-column mask grid.
         */
        const val SIZE_OF_PAGE = 24
    }
}
