package com.jalvetec.business.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.GradientColor
import com.jalvetec.business.model.MaterialColorBean

/**
 * Suggested colours from the server, in cells of itemWidth. The pickers put cells of their own in
 * front, told apart by id: "color_selector", "color_picker", "color_translucent", "local_image".
 */
class SuggestColorAdapter(data: MutableList<MaterialColorBean>, private val itemWidth: Int) :
    BaseQuickAdapter<MaterialColorBean, BaseViewHolder>(R.layout.item_color_selector, data) {

    /**
     * -1 highlights no cell.
     */
    private var mSelectPosition = -1

    fun setSelectItem(position: Int) {
        mSelectPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MaterialColorBean) {
        val isSelected = holder.adapterPosition == mSelectPosition
        when (item.id) {
            "color_selector" -> bindColorCell(holder, itemWidth, isSelected, null, null, null, "调色盘")
            "color_picker" -> bindColorCell(holder, itemWidth, isSelected, null, null, null, "取色器")
            "color_translucent" -> bindColorCell(holder, itemWidth, isSelected, Color.TRANSPARENT, null, null, "透明")
            "local_image" -> bindColorCell(holder, itemWidth, isSelected, null, null, null, "本地图片")
            else -> {
                var pure: Int? = null
                var gradient: GradientColor? = null
                var image: String? = null
                item.parseColor { pureColor, gradientColor, imageUrl ->
                    pure = pureColor
                    gradient = gradientColor
                    image = imageUrl
                }
                // An image colour shows its thumbnail when it has one.
                bindColorCell(holder, itemWidth, isSelected, pure, gradient, item.thumbnailUrl?.takeIf { image != null } ?: image, null)
            }
        }
    }
}
