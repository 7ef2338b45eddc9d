/*
 * Lists ID photo size options, each with a title, the size text with "mm" removed and an icon. The
 * first row uses a different icon from all the others.
 */
package com.jalvetec.business.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.IdPhotoSizeInfo

class IdPhotoSizeAdjustAdapter : BaseQuickAdapter<IdPhotoSizeInfo, BaseViewHolder>(R.layout.item_id_photo_size_adjust, null){

    override fun convert(holder: BaseViewHolder, item: IdPhotoSizeInfo) {
        holder.setText(R.id.tv_title, item.title)
        val iv_avatar = holder.getView<ImageView>(R.id.iv_avatar)
        // Every "mm" in the string is removed, so "35x45mm" is shown as "35x45".
        holder.setText(R.id.tv_size,item.size.replace("mm", ""))
        // The icon depends only on position: row 0 gets the edit icon and every later row gets the
        // adjust icon.
        if (holder.adapterPosition == 0) {
            iv_avatar.setImageResource(R.mipmap.ic_edit_id_photo_size)
        } else {
            iv_avatar.setImageResource(R.mipmap.ic_id_photo_adjust_size)
        }
    }
}
