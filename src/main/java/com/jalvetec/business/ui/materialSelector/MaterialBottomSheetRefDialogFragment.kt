/*
 * Shows a four-column grid of material components of one type in a bottom sheet and turns a tapped
 * item into a render on the shared design canvas. A tap on one of the three fixed text presets
 * builds a local text render. Any other tap downloads the item's file first, then creates the
 * render and records the item as recent. The nested config supplies the adapter, grid layout,
 * spacing and repository view model, and the fragment attaches the tap and long-press listeners to
 * that adapter. Canvas size and pixel scaling come from the hosting DesignCanvasActivity when
 * there is one.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import android.util.Size
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.NewApiMaterialDataHelper
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MaterialBottomSheetRefDialogFragment(val typeId: Int) : BaseMaterialBottomSheetDialogFragment<MaterialComponentBean>() {
    // A sheet the system rebuilds has lost its type and gets the view models' default, -1.
    constructor() : this(-1)

    /**
     * Koin's sharedViewModel scopes this to the host activity, so renders created here reach the
     * activity's canvas rather than a sheet-only copy.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    /**
     * Lazy, so context and canvas size are read on the first tap, once the sheet is attached. The
     * lambda scales a value through the canvas surface and returns it unchanged when the host is
     * not a DesignCanvasActivity.
     */
    private val newMaterialData by lazy {
        NewApiMaterialDataHelper(
            context,
            getCanvasSize()
        ) {
            canvasActivity?.canvasSurface?.getScalePx(it) ?: it
        }
    }
    private val canvasActivity: DesignCanvasActivity?
        get() = activity as? DesignCanvasActivity

    /**
     * Falls back to a fixed 1080x1920 size when the host activity is not the canvas activity.
     */
    private fun getCanvasSize(): Size {
        val activity = activity as? DesignCanvasActivity ?: return Size(1080, 1920)
        return activity.canvasSurface.canvasSize
    }

    /**
     * Takes one of two paths: an immediate local text render for the fixed presets, or a download
     * followed by an asynchronous render and a recent-list update.
     */
    private fun changeCachedMaterialSource(itemData: MaterialComponentBean, viewModel: MaterialRepositoryViewModel<MaterialComponentBean>) {
        // Fixed text presets are rendered locally without downloading anything
        if (typeId == 2001) {
            // Only the three fixed ids yield a style. Any other item of type 2001 falls through to
            // the download path below.
            val textStyle = when(itemData.id) {
                FIXED_FONT_MAIN_TITLE -> TextRenderData.defaultTitleStyle()
                FIXED_FONT_SUB_TITLE -> TextRenderData.defaultSubTitleStyle()
                FIXED_FONT_MAIN_TEXT -> TextRenderData.defaultBodyStyle()
                else -> null
            }
            if (textStyle != null) {
                newMaterialData.createLocalTextRender(canvasVm, textStyle)
                return
            }
        }
        // An item without a url does nothing.
        val fileUrl = itemData.url ?: return
        val fileType = FileType.getFileType(fileUrl)
        val downloadManager = FileLoadManager()
        downloadManager.downloadFile(
            "111", fileUrl, fileType,
            object : DownloadCallback {
                override fun onLoading(total: Int, current: Int) {
                }

                // Work continues only when every file succeeded. launchWhenResumed holds the
                // render until the sheet is resumed, so it is not built while the fragment is
                // paused.
                override fun onComplete(allSuccess: Boolean) {
                    if (!allSuccess) return
                    lifecycleScope.launchWhenResumed {
                        val businessType = NewApiMaterialDataHelper.apiMaterialTypeToBusinessType(typeId)
                        val isVip = itemData.needPay()
                        // A type with no business-type mapping is neither rendered nor added to
                        // recents.
                        if (businessType != null) {
                            newMaterialData.createRender(
                                canvasVm,
                                typeId,
                                itemData.fileType,
                                itemData.id,
                                fileUrl,
                                businessType,
                                isVip
                            )
                            // addRecently may return null. The observer is bound to this
                            // fragment's lifecycle.
                            val recentlyData = viewModel.addRecently(typeId, itemData.id)
                            recentlyData?.observe(this@MaterialBottomSheetRefDialogFragment) {
                            }
                        }
                    }
                }

                override fun onError(error: String) {
                }
            })
    }

    override fun newMaterialRecyclerViewConfigInstance(): BaseMaterialRecyclerViewConfig<MaterialComponentBean> {
        val config = MaterialItemConfig(typeId, this)
        // Marks the item as selected before loading it, and passes in the config's view model so
        // the recent entry goes to the same repository.
        config.mMaterialAdapter.setOnItemClickListener { adapter, v, position ->
            val materialAdapter = adapter as MaterialContentAdapter
            materialAdapter.setSelectItem(position)
            val itemData = materialAdapter.data[position]
            changeCachedMaterialSource(itemData, config.mMaterialViewModel)
        }
        config.mMaterialAdapter.setOnItemLongClickListener { adapter, view, position ->
            val contentAdapter = adapter as MaterialContentAdapter
            val id = contentAdapter.data[position].id
            // Fixed text presets have no popup
            if (id != FIXED_FONT_MAIN_TITLE && id != FIXED_FONT_SUB_TITLE && id != FIXED_FONT_MAIN_TEXT) {
                showPopup(view, contentAdapter, position, typeId, config.mMaterialViewModel)
            }
            // Returning true consumes the long press, including for presets that show no popup.
            true
        }
        return config
    }

    /**
     * Kotlin runs init after the base constructor, so the type id is set on the view model the
     * base already holds.
     */
    class MaterialItemConfig(typeId: Int, owner: ViewModelStoreOwner) : BaseMaterialRecyclerViewConfig<MaterialComponentBean>(owner) {
        companion object {
            private const val spanCount = 4
            private val topSpace = dp2px(20)
            private val space = dp2px(15)
        }
        init {
            mMaterialViewModel.typeId = typeId
        }


        override fun initAdapter(): BaseQuickAdapter<MaterialComponentBean, *> {
            // Five gaps come out of the screen width and the rest is split into four columns with
            // integer division. For example, a 1080 px screen with 45 px spacing gives (1080 −
            // 225) / 4 = 213 px.
            val widthDivide5 = (getScreenWidth() - space * 5) / 4
            return MaterialContentAdapter(ArrayList(), widthDivide5)
        }

        override fun newLayoutManagerInstance(context: Context?): RecyclerView.LayoutManager? {
            // Returns no layout manager without a context. The literal 4 matches spanCount.
            return context?.let { GridLayoutManager(it, 4) }
        }

        override fun initItemDecoration(): RecyclerView.ItemDecoration {
            return MaterialItemDecoration(spanCount, topSpace, space)
        }

        override fun initRepositoryViewModel(owner: ViewModelStoreOwner): MaterialRepositoryViewModel<MaterialComponentBean> {
            // ViewModelProvider keys by class, so configs with the same owner share one
            // MaterialComponentViewModel, and its typeId is whatever the latest config set.
            return ViewModelProvider(owner).get(MaterialComponentViewModel::class.java)
        }
    }
    /**
     * Item ids of the three fixed text presets, which render locally and get no long-press popup.
     */
    companion object {
        const val FIXED_FONT_MAIN_TITLE = "fixed_font_main_title"
        const val FIXED_FONT_MAIN_TEXT = "fixed_font_main_text"
        const val FIXED_FONT_SUB_TITLE = "fixed_font_sub_title"
        const val NO_MASK = "no_mask"
    }
}
