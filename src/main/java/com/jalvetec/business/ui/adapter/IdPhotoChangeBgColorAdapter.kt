/*
 * Offers ID-photo background swatches from a single list of Ints whose meaning depends on
 * position. Entry 0 is a mipmap resource id used as an icon, and every later entry is an ARGB
 * colour. setInitData must be called to load colorList, because the adapter starts with no data.
 */
package com.jalvetec.business.ui.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.laihuapublic.ext.setRoundRect

/**
 * card 类型，适配推荐换背景色
 */
class IdPhotoChangeBgColorAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_change_bg_color, null) {

    /**
     * The order matters: convert treats index 0 as a resource id and the other entries as colours,
     * so the icon entry must stay first.
     */
    var colorList: MutableList<Int>
    init {
        colorList = mutableListOf<Int>().apply {
            add(R.mipmap.ic_change_bg_color)
            add(Color.parseColor("#C0331F"))
            add(Color.parseColor("#56bced"))
            add(Color.WHITE)
            add(Color.parseColor("#8e2c21"))
            add(Color.parseColor("#6486c6"))
            add(Color.parseColor("#f7d1aa"))
        }
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        val view = holder.getView<View>(R.id.view)
        // Position 0 is bound as a background resource, because its value is a mipmap id rather
        // than a colour.
        if (holder.adapterPosition == 0){
            view.setBackgroundResource(item)
        } else {
            // The white swatch uses a drawable with a gray stroke instead of a flat fill; other
            // colours are painted directly.
            if (item == Color.WHITE) {
                view.setBackgroundResource(R.drawable.shape_rect_round_white_solid_gray_stroke_5dp)
            } else {
                view.setBackgroundColor(item)
            }
        }
        view.setRoundRect(5F)
    }

    // the data setter is internal to the adapter library
    @Suppress("INVISIBLE_SETTER", "INVISIBLE_MEMBER")
    fun setInitData() {
        // Assigns colorList as the adapter data and rebinds all rows.
        data = colorList
        notifyDataSetChanged()
    }
}
