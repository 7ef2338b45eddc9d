/*
 * Binds each size option to a row with a title and a preview box sized in dp from the bean's
 * itemWidth and itemHeight. It marks one row as selected by comparing each row with a stored
 * position that starts at 0.
 */
package com.jalvetec.business.ui.aicrop

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.laihuacommon.ext.dp2px

class MattingSizeAdapter(sizeBeans: ArrayList<MattingSizeBean>) :
    BaseQuickAdapter<MattingSizeBean, BaseViewHolder>(R.layout.item_matting_size, sizeBeans) {
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: MattingSizeBean) {
        val sizeView = holder.getView<View>(R.id.v_size)
        holder.getView<TextView>(R.id.tv_size).text = item.title
        sizeView.layoutParams.apply {
            height = item.itemHeight.dp2px()
            width = item.itemWidth.dp2px()
        }
        sizeView.isSelected = (selectedPosition == holder.layoutPosition)
    }

    /**
     * Rebinds every row so the old row loses the selected state and the new one gains it.
     */
    fun setSelectItem(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
