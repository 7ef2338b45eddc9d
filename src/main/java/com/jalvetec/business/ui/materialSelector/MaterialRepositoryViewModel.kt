/*
 * Base view model for a material selector, generic in the item type T. Subclasses must supply
 * category, paged component and keyword search queries as LiveData results. Favourites, recent use
 * and default items are open hooks whose defaults return an empty list or null.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData

import com.jalvetec.business.model.CategoryBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.mode.BaseResultData

abstract class MaterialRepositoryViewModel<T> : BaseViewModel(){

    /**
     * By default this returns an empty list, whatever typeId, pIndex and tabPosition are passed.
     */
    open fun getMaterialDefaultItems(typeId: Int, pIndex: Int, tabPosition: Int): List<T> {
        return emptyList()
    }

    /**
     * The favourite and recent hooks return null unless overridden, so a caller gets no LiveData
     * to observe.
     */
    open fun setFavorites(type: Int, id: String): LiveData<BaseResultData<Any>>? {
        return null
    }

    open fun cancelFavorites(type: Int, id: String): LiveData<BaseResultData<Any>>? {
        return null
    }

    open fun addRecently(type: Int, id: String): LiveData<BaseResultData<Any>>? {
        return null
    }

    open fun isSetRecentCategory() = true

    /**
     * 获取分类标签列表
     */
    abstract fun getMaterialCategory(): LiveData<BaseResultData<List<CategoryBean>>>?

    /**
     * 获取分类中的所有素材
     */
    abstract fun getMaterialComponent(category: Int?, pageIndex: Int, favorite: Int? = null, used: Int? = null, bgType: String? = null): LiveData<BaseResultData<List<T>>>

    /**
     * 搜索素材
     */
    abstract fun searchMaterialComponent(keyword: String, pageIndex: Int): LiveData<BaseResultData<List<T>>>?

    /**
     * 所属分类id
     */
    var typeId = -1
}
