/*
 * Binds each IdPhotoBriefSizeInfo to a title and a description text view. The adapter starts
 * empty, so rows appear only after the caller supplies data.
 */
package com.jalvetec.business.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.IdPhotoBriefSizeInfo

class IdPhotoSceneAdapter :
    BaseQuickAdapter<IdPhotoBriefSizeInfo, BaseViewHolder>(R.layout.item_id_photo_scene, null) {
    override fun convert(holder: BaseViewHolder, item: IdPhotoBriefSizeInfo) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc)
    }

}
