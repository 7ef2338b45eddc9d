/*
 * Bundles the adapter, item decoration, view model and layout manager that a material list needs,
 * with subclasses supplying each one.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context

import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseMaterialRecyclerViewConfig<T>(owner: ViewModelStoreOwner) {
    /**
     * These are set during base construction, so the overridden init methods run before any
     * subclass fields are initialized.
     */
    val mMaterialAdapter: BaseQuickAdapter<T, *> = initAdapter()
    val mItemDecoration: RecyclerView.ItemDecoration = initItemDecoration()
    val mMaterialViewModel: MaterialRepositoryViewModel<T> = initRepositoryViewModel(owner)
    abstract fun initItemDecoration() : RecyclerView.ItemDecoration
    abstract fun initAdapter(): BaseQuickAdapter<T, *>
    abstract fun initRepositoryViewModel(owner: ViewModelStoreOwner):MaterialRepositoryViewModel<T>
    abstract fun newLayoutManagerInstance(context: Context?): RecyclerView.LayoutManager?
}
