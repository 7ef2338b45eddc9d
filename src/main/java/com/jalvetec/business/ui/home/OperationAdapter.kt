/*
 * Binds HomeOperation items to item_operation rows. showType picks an image size from styleSize
 * and decides which of the name and background views are shown. Each banner is loaded with Glide
 * at exactly that size, and relative banner paths are prefixed with UrlHelper.getResourceUrl().
 */
package com.jalvetec.business.ui.home

import android.util.Size
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.HomeOperation
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.ext.visible

class OperationAdapter(var showType:Int,operation: MutableList<HomeOperation>?):
    BaseQuickAdapter<HomeOperation,BaseViewHolder>(R.layout.item_operation, operation){

    /**
     * 80x80dp is used whenever showType has no entry in styleSize.
     */
    var size = Size(dp2px(80), dp2px(80))

    init {
        styleSize[showType]?.let {
            size = it
        }
    }

    companion object{
        /**
         * This map lives in the companion and is mutable, so any change to it affects adapters
         * created afterwards.
         */
        val styleSize = mutableMapOf(
            1 to Size(dp2px(80), dp2px(80)),
            2 to Size(dp2px(130), dp2px(67)),
            3 to Size(dp2px(100), dp2px(72))
        )
    }

    override fun convert(holder: BaseViewHolder, item: HomeOperation) {

        holder.setText(R.id.tv_operation_name,item.title)

        // For any showType other than 1 to 3, no visibility is changed here.
        when(showType){
            1 -> {
                holder.setVisible(R.id.tv_operation_name,true)
                val view = holder.getView<View>(R.id.v_bg)
                val params = view.layoutParams
                // The background is 12dp narrower than the image; with type 1's 80dp it is 68dp
                // wide.
                params?.width = size.width - dp2px(12)
                params?.height = size.height
                view.visible()
            }
            2 -> {
                holder.setGone(R.id.tv_operation_name,true)
                holder.setGone(R.id.v_bg,true)
            }
            3 -> {
                holder.setVisible(R.id.tv_operation_name,true)
                holder.setGone(R.id.v_bg,true)
            }
        }

        val view = holder.getView<ImageView>(R.id.iv_operation)
        val params = view.layoutParams
        params?.width = size.width
        params?.height = size.height

        // The "http" prefix test also matches "https" URLs, which are used unchanged.
        val url = if(item.bannerUrl.startsWith("http")){
            item.bannerUrl
        }else{
            (UrlHelper.getResourceUrl() + item.bannerUrl)
        }

        // override decodes the image at the cell size, and centerCrop fills that size while
        // cropping any overflow.
        Glide.with(context)
            .load(url)
            .centerCrop()
            .override(size.width, size.height)
            .into(view)
    }
}
