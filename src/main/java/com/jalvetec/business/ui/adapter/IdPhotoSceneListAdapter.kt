/*
 * Lists ID photo sizes, showing each item's title and a description built from its size string and
 * pixel dimensions. The adapter starts empty until data is supplied.
 */
package com.jalvetec.business.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.IdPhotoSizeInfo

class IdPhotoSceneListAdapter : BaseQuickAdapter<IdPhotoSizeInfo, BaseViewHolder>(R.layout.item_id_photo_scene_sub, null){

    override fun convert(holder: BaseViewHolder, item: IdPhotoSizeInfo) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, createDescTxt(item))
    }

    /**
     * For example, size "35x45mm", width 295 and height 413 give "尺寸:35x45mm 像素:295x413px".
     */
    private fun createDescTxt(item: IdPhotoSizeInfo): String {
        return "尺寸:${item.size} 像素:${item.width}x${item.height}px"
    }
}
