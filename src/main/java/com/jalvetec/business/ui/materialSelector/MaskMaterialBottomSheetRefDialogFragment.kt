/*
 * Shows mask materials as a four-column grid in a bottom sheet. Tapping an item with a URL marks
 * it selected and downloads its file. After a fully successful download, and once the fragment is
 * resumed, the mask is applied to the shared canvas view model and reported as recently used.
 * Tapping an item without a URL clears the mask instead. The nested config builds the adapter,
 * grid, spacing and repository view model for the list, scoped to the fragment passed in as owner.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MaskMaterialBottomSheetRefDialogFragment :
    BaseMaterialBottomSheetDialogFragment<MaterialComponentBean>() {

    /**
     * Koin's sharedViewModel gives the same instance the host activity holds, so mask changes
     * reach its canvas.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    override fun newMaterialRecyclerViewConfigInstance(): BaseMaterialRecyclerViewConfig<MaterialComponentBean> {
        val config = MaskMaterialItemConfig(this)
        config.mMaterialAdapter.setOnItemClickListener { adapter, _, position ->
            val maskAdapter = adapter as MaterialContentAdapter
            maskAdapter.setSelectItem(position)
            val bean = maskAdapter.data[position]
            val url = bean.url
            if (url != null) {
                val fileType = FileType.getFileType(url)
                FileLoadManager().downloadFile("111", url, fileType, object : DownloadCallback {
                    override fun onLoading(allCount: Int, curCount: Int) {

                    }

                    override fun onComplete(allSuccess: Boolean) {
                        // A partial download leaves the canvas unchanged.
                        if (!allSuccess) return
                        // The canvas update and the observe call wait until the fragment is
                        // resumed. The coroutine is cancelled if the fragment is destroyed first.
                        lifecycleScope.launchWhenResumed {
                            // A null or empty title falls back to a fixed label, so the let below
                            // always runs.
                            val title = if (bean.title.isNullOrEmpty()) "蒙版" else bean.title
                            title?.let {
                                canvasVm.changeImageMask(bean.id, url, it)
                                // The result is not used. The empty observer only ties the request
                                // to this fragment's lifecycle.
                                config.mMaterialViewModel.addRecently(0,bean.id)
                                    ?.observe(this@MaskMaterialBottomSheetRefDialogFragment) { }
                            }
                        }
                    }

                    override fun onError(errorMsg: String) {
                    }
                })
            } else {
                // An empty id and URL with a fixed label reset the canvas to no mask.
                canvasVm.changeImageMask("", "", "无蒙版")
            }
        }
        return config
    }

    class MaskMaterialItemConfig(owner: ViewModelStoreOwner) :
        BaseMaterialRecyclerViewConfig<MaterialComponentBean>(owner) {
        companion object {
            private const val spanCount = 4
            /**
             * These are pixel values, converted once when the companion is first used.
             */
            private val topSpace = dp2px(20)
            private val space = dp2px(15)
        }

        init {
            val model = mMaterialViewModel
            // The mask list always uses type id 0 on its repository view model.
            model.typeId = 0
        }

        override fun initAdapter(): BaseQuickAdapter<MaterialComponentBean, *> {
            // Five gaps plus 10 dp are removed from the screen width before splitting it into
            // columns. For example, with a 1080 px screen and 3x density: (1080 − 5·45 − 30) / 4 =
            // 825 / 4 ≈ 206 px per item.
            val itemWidth = (getScreenWidth() - space * 5 - dp2px(10)) / spanCount
            return MaterialContentAdapter(ArrayList(), itemWidth)
        }

        override fun newLayoutManagerInstance(context: Context?): RecyclerView.LayoutManager? {
            // Without a context, no layout manager is returned.
            return context?.run {
                GridLayoutManager(this, spanCount)
            }
        }

        override fun initRepositoryViewModel(owner: ViewModelStoreOwner): MaterialRepositoryViewModel<MaterialComponentBean> {
            // ViewModelProvider returns one MaskMaterialViewModel per owner, so configs built for
            // the same fragment share it.
            return ViewModelProvider(owner).get(MaskMaterialViewModel::class.java)
        }

        override fun initItemDecoration(): RecyclerView.ItemDecoration {
            return MaterialItemDecoration(spanCount, topSpace = topSpace, space = space)
        }
    }

}
