/*
 * Shows background materials in a four-column grid inside a bottom sheet and applies a tapped one
 * as the design canvas background. The nested config supplies the adapter, grid layout, spacing
 * decoration and repository view model for material type 2008, and the fragment then attaches tap
 * and long-press handlers to that config's adapter. A tap turns the item into a UiColor, posts it
 * through the shared DesignCanvasViewModel and records the item as recently used.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class BgMaterialBottomSheetRefDialogFragment: BaseMaterialBottomSheetDialogFragment<MaterialComponentBean>() {

    open class BgMaterialItemConfig(owner: ViewModelStoreOwner): BaseMaterialRecyclerViewConfig<MaterialComponentBean>(owner) {

        companion object {
            private const val spanCount = 4
            private val topSpace = dp2px(20)
            private val space = dp2px(15)
        }

        init {
            // The same 2008 is passed to showPopup and addRecently below, so these values must
            // change together.
            mMaterialViewModel.typeId = 2008
        }

        override fun initAdapter(): BaseQuickAdapter<MaterialComponentBean, *> {
            // Item width so that spanCount items plus their spacing fill the screen
            val width = (getScreenWidth() - space * (spanCount + 1) - dp2px(10)) / spanCount
            return MaterialContentAdapter(ArrayList(), width)
        }

        override fun newLayoutManagerInstance(context: Context?): RecyclerView.LayoutManager? {
            // With a null context no layout manager is created and null is returned.
            return context?.run { GridLayoutManager(this, spanCount) }
        }

        override fun initItemDecoration(): RecyclerView.ItemDecoration {
            return MaterialItemDecoration(spanCount, topSpace, space)
        }

        override fun initRepositoryViewModel(owner: ViewModelStoreOwner): MaterialRepositoryViewModel<MaterialComponentBean> {
            // The view model is scoped to the given owner, so every config built for the same
            // fragment gets the same instance.
            return ViewModelProvider(owner).get(BgMaterialViewModel::class.java)
        }
    }

    /**
     * Koin's sharedViewModel takes the activity-scoped instance, so the canvas screen sees events
     * posted here.
     */
    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()

    override fun newMaterialRecyclerViewConfigInstance(): BaseMaterialRecyclerViewConfig<MaterialComponentBean> {
        return BgMaterialItemConfig(this).also { cfg ->
            cfg.mMaterialAdapter.setOnItemLongClickListener { adapter, view, position ->
                showPopup(view, adapter as MaterialContentAdapter, position, 2008, cfg.mMaterialViewModel)
                // Returning true marks the long press as handled.
                return@setOnItemLongClickListener true
            }
            cfg.mMaterialAdapter.setOnItemClickListener { adapter, _, position ->
                val contentAdapter = adapter as MaterialContentAdapter
                // The selection is highlighted even when the item yields no color below.
                contentAdapter.setSelectItem(position)
                val item = contentAdapter.data[position]
                val description = item.description
                // An image url takes precedence; otherwise the description holds a pure or gradient color
                val uiBean = when {
                    !item.url.isNullOrEmpty() -> UiColor(null, null, item.url)
                    description != null && ColorAnalysisUtil.isPureColor(description) -> {
                        UiColor(pureColor = ColorAnalysisUtil.rgba2ArgbInt(description))
                    }
                    description != null && ColorAnalysisUtil.isGradientColor(description) -> {
                        UiColor(gradientColor = ColorAnalysisUtil.analysisGradientColor(description))
                    }
                    else -> null
                }
                // With a null result, nothing is posted and the item is not recorded as recent.
                uiBean?.let {
                    canvasVm.canvasBackgroundChangedEvent.value = MaterialResource(item.id, it, item.needPay())
                    // The empty observer only subscribes to the returned LiveData for this
                    // fragment's lifecycle, and its values are ignored.
                    cfg.mMaterialViewModel.addRecently(2008, item.id)?.observe(this, Observer {})
                }
            }
        }
    }
}
