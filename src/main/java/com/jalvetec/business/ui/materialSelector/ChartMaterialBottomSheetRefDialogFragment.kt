/*
 * Shows chart materials in a four-column grid inside a bottom sheet and turns a tapped material
 * into a chart element on the design canvas. A tap marks the item, downloads its file, then waits
 * until the sheet is resumed to have the helper build the element through the canvas view model
 * shared with the activity, and records the material as recently used. A long press opens a popup
 * instead. The nested config builds the adapter, grid and spacing, and takes its repository view
 * model from the owner it is given, which here is this fragment.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import android.util.Size
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvetec.business.canvas.enum_.ElementBusinessType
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

class ChartMaterialBottomSheetRefDialogFragment:BaseMaterialBottomSheetDialogFragment<MaterialComponentBean>() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the created element reaches the
     * same model the canvas uses.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()
    /**
     * Lazy, so context and canvas size are only read on first tap, when the fragment is attached;
     * the lambda scales values through the canvas surface and passes them through unchanged when
     * the host is not a DesignCanvasActivity.
     */
    private val newMaterialData by lazy {
        NewApiMaterialDataHelper(context, getCanvasSize(), {
            getCanvasActivity()?.canvasSurface?.getScalePx(it) ?: it
        })
    }

    /**
     * A host other than DesignCanvasActivity, or none, falls back to 1080 by 1920.
     */
    private fun getCanvasSize(): Size {
        val canvasParams = activity as? DesignCanvasActivity
        return canvasParams?.run {
            canvasSurface.canvasSize
        } ?: Size(1080, 1920)
    }

    private fun getCanvasActivity() = activity as? DesignCanvasActivity

    override fun newMaterialRecyclerViewConfigInstance(): BaseMaterialRecyclerViewConfig<MaterialComponentBean> {
        val config = ChartMaterialItemConfig(this)
        config.mMaterialAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                adapter as MaterialContentAdapter
                // Selection happens before the url check, so an item without a url is still marked
                // but nothing is downloaded.
                adapter.setSelectItem(position)
                val material = adapter.data[position]
                val openUrl = material.url ?: return@setOnItemClickListener
                val fileType = FileType.getFileType(openUrl)

                FileLoadManager().downloadFile("111", openUrl, fileType, object : DownloadCallback {
                    override fun onComplete(allSuccess: Boolean) {
                        // Only a fully successful download goes on to render.
                        if (!allSuccess) return
                        // The download callback can arrive while the sheet is paused or stopped;
                        // launchWhenResumed holds the render and the observe until it is resumed
                        // again.
                        lifecycleScope.launchWhenResumed {
                            newMaterialData.createRender(
                                canvasVm,
                                2009,
                                108,
                                material.id,
                                openUrl,
                                ElementBusinessType.BUSINESS_TYPE_CHART,
                                material.needPay()
                            )
                            //记录一下最近使用的素材
                            val event = config.mMaterialViewModel.addRecently(2009, material.id)
                            // addRecently may return null, and then nothing is observed.
                            event?.observe(this@ChartMaterialBottomSheetRefDialogFragment, Observer {
                            })

                        }
                    }

                    override fun onError(error: String) {
                    }

                    override fun onLoading(count: Int, current: Int) {
                    }
                })
            }
            // Returning true consumes the long press, so the click listener does not also run.
            setOnItemLongClickListener { adapter, view, position ->
                val activity = this@ChartMaterialBottomSheetRefDialogFragment
                activity.showPopup(view, adapter as MaterialContentAdapter, position, 2009, config.mMaterialViewModel)
                true
            }
        }
        return config
    }

    class ChartMaterialItemConfig(owner: ViewModelStoreOwner): BaseMaterialRecyclerViewConfig<MaterialComponentBean>(owner){

        companion object {
            /**
             * Computed once when the companion is first loaded.
             */
            private val topSpace = 20.dp2px()
            private val space = 15.dp2px()
            private const val spanCount = 4
        }
        init {
            mMaterialViewModel.typeId = -1
        }

        override fun initAdapter(): BaseQuickAdapter<MaterialComponentBean, *> {
            val maxWidth = getScreenWidth()
            // Five gaps cover the two edges and the three column gaps; e.g. width 1080px at
            // density 3 gives space 45 and 10dp 30, so (1080 - 225 - 30) / 4 = 206 after integer
            // division.
            val itemWidth =
                (maxWidth - (space * 5) - 10.dp2px()) / spanCount
            return MaterialContentAdapter(
                ArrayList(),
                itemWidth
            )
        }


        /**
         * Returns null when no context is given.
         */
        override fun newLayoutManagerInstance(context: Context?): RecyclerView.LayoutManager? {
            return context?.run {
                GridLayoutManager(context,
                    spanCount
                )
            }
        }

        override fun initItemDecoration(): RecyclerView.ItemDecoration {
            return MaterialItemDecoration(spanCount,
                topSpace,
                space
            )
        }

        override fun initRepositoryViewModel(owner: ViewModelStoreOwner): MaterialRepositoryViewModel<MaterialComponentBean> {
            // ViewModelProvider returns the same instance for repeated calls on one owner.
            return ViewModelProvider(owner).get(ChartMaterialViewModel::class.java)
        }


    }
}
