/*
 * Background material picker for the AI matting editor. A nested config swaps in
 * MattingBgMaterialViewModel as the material repository. The item click handler turns the tapped
 * material into a UiColor: an image background when it has a URL, otherwise a pure or gradient
 * color parsed from its description. The result is posted on the ai_crop_bg_change bus key, which
 * AiCropEditActivity observes to repaint the sticker view background.
 */
package com.jalvetec.business.ui.aicrop

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.materialSelector.BaseMaterialRecyclerViewConfig
import com.jalvetec.business.ui.materialSelector.BgMaterialBottomSheetRefDialogFragment
import com.jalvetec.business.ui.materialSelector.MaterialContentAdapter
import com.jalvetec.business.ui.materialSelector.MaterialRepositoryViewModel
import com.jalvetec.business.ui.materialSelector.MattingBgMaterialViewModel
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager

class MattingBgMaterialDialogFragment:BgMaterialBottomSheetRefDialogFragment() {
    class MattingBgMaterialItemConfig(owner: ViewModelStoreOwner) : BgMaterialItemConfig(owner){
        override fun initRepositoryViewModel(owner: ViewModelStoreOwner): MaterialRepositoryViewModel<MaterialComponentBean> {
            return ViewModelProvider(owner).get(MattingBgMaterialViewModel::class.java)
        }
    }

    override fun newMaterialRecyclerViewConfigInstance(): BaseMaterialRecyclerViewConfig<MaterialComponentBean> {
        val recyclerViewConfig= MattingBgMaterialItemConfig(this)
        // Marks the tapped item selected before reading it, so the highlight moves even when no
        // color can be built.
        recyclerViewConfig.mMaterialAdapter.setOnItemClickListener { adapter, _, position ->
            val materialAdapter=adapter as MaterialContentAdapter
            materialAdapter.setSelectItem(position)
            val materialComponentBean=materialAdapter.data[position]
            var uiColor:UiColor?=null
            val url=materialComponentBean.url
            if(!url.isNullOrEmpty()){
                uiColor=UiColor(imageUrl=url)
                // Image backgrounds are posted only after the download finishes, so the file is
                // fetched before the canvas uses it. onComplete posts whatever allSuccess is, and
                // onError posts nothing.
                FileLoadManager().downloadFile("111",url,FileType.getFileType(url),object :DownloadCallback{
                    override fun onLoading(count: Int, current: Int) {

                    }
                    override fun onError(error: String) {

                    }
                    override fun onComplete(allSuccess: Boolean) {
                        uiColor?.let {
                            LiveEventBus
                                .get<UiColor>("ai_crop_bg_change")
                                .post(it)
                        }
                    }
                })
            }else{
                // A null description, or one that is neither a pure nor a gradient color, leaves
                // uiColor null, so nothing is posted.
                materialComponentBean.description?.let {
                    if (ColorAnalysisUtil.isPureColor(it)) {
//                    加载纯色背景
                        uiColor = UiColor(ColorAnalysisUtil.rgba2ArgbInt(it))
                    } else if(ColorAnalysisUtil.isGradientColor(it)) {
                        val gradientColors = ColorAnalysisUtil.analysisGradientColor(it)
                        uiColor = UiColor(gradientColor = gradientColors)
                    }
                    // Pure and gradient colors are posted at once because, unlike image
                    // backgrounds, they need no download.
                    uiColor?.let {
                        LiveEventBus
                            .get<UiColor>("ai_crop_bg_change")
                            .post(it)
                    }
                }
            }
        }
        return recyclerViewConfig
    }


}
