/*
 * Binds a two-column grid of design templates: each cover gets the shared column width and a
 * height from a width/height pair parsed as JSON out of the template's description, then its
 * thumbnail is loaded and a VIP badge toggled.
 */
package com.jalvetec.business.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.model.SizeBean
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadImgNoScale
import com.jalvetec.laihuapublic.ext.visible

class MyTemplateListAdapter : BaseQuickAdapter<DesignTemplate, BaseViewHolder>(R.layout.item_my_template_list, null) {
    /**
     * Screen width minus three 15dp gaps, halved for two columns; lazy, so it is measured once on
     * first bind.
     */
    private val mItemWidth by lazy {
        (getScreenWidth() - 15.dp2PxInt * 3) / 2
    }

    override fun convert(holder: BaseViewHolder, item: DesignTemplate) {
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        cover.layoutParams.width = mItemWidth
        cover.layoutParams.height = calculateItemHeight(item)
        cover.loadImgNoScale(item.thumbnailUrl?.fullResourceUrl())

        val vip = holder.getView<ImageView>(R.id.iv_vip)
        // Visibility is set both ways because holders are reused.
        if (item.isVip()){
            vip.visible()
        }else{
            vip.gone()
        }
    }

    private fun calculateItemHeight(item: DesignTemplate):Int{
        return if (item.description.isNullOrEmpty()){
            mItemWidth
        }else{
            try {
                // A malformed description throws here and falls to the catch branch, which logs
                // the stack trace and uses the column width.
                val size = Gson().fromJson(item.description, SizeBean::class.java)
                // percent is width/height, so the height keeps the template's aspect: a 1080x1920
                // size with mItemWidth 472 gives 0.5625, so 839px.
                val percent = size.width * 1f / size.height
                return (mItemWidth / percent).toInt()
            }catch (e:Exception){
                e.printStackTrace()
                mItemWidth
            }
        } * 2
    }
}
