/*
 * Binds HomeScenes items to item_scenes rows, setting the name and loading each icon with Glide at
 * a fixed 62dp height.
 */
package com.jalvetec.business.ui.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.HomeScenes
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuapublic.ext.fullResourceUrl

class ScenesAdapter(scenes:MutableList<HomeScenes>):BaseQuickAdapter<HomeScenes,BaseViewHolder>(R.layout.item_scenes,scenes){

    private val imageHeight = dp2px(62)

    override fun convert(holder: BaseViewHolder, item: HomeScenes) {

        holder.setText(R.id.tv_scenes_name,item.name)

        // An icon path that starts with "http" is used as is; any other path goes through
        // fullResourceUrl. A null iconUrl gives a null imageUrl.
        val imageUrl = if(item.iconUrl?.startsWith("http") == true){
            item.iconUrl
        }else{
            item.iconUrl?.fullResourceUrl()
        }

        Glide.with(context)
            .load(imageUrl)
            .override(0, imageHeight)
            .into(holder.getView<ImageView>(R.id.iv_scenes_logo))
    }
}
