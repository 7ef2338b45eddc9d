/*
 * Lists the operations offered on the current canvas material, binding each MaterialTypeBean's
 * text and icon resource to a row. setSelectItem records a position and rebinds every row.
 */
package com.jalvetec.business.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView.MaterialTypeBean

/**
 * description ：操作当前画布的素材的右键选项
 */
class MaterialOperationTypeAdapter(canvasMaterialTypeTypes: ArrayList<MaterialTypeBean>?) :
    BaseQuickAdapter<MaterialTypeBean, BaseViewHolder>(
        R.layout.item_material_operation_type,
        canvasMaterialTypeTypes) {

    /**
     * Each position is reported as its own view type, so a holder is never shared between
     * different positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    private var selectedPosition = -1

    fun setSelectItem(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MaterialTypeBean) {
        val operationImage = helper.getView<ImageView>(R.id.operation_image)
        val operationText = helper.getView<TextView>(R.id.operation_text)
        operationText.text = item.materialTypeText
        // Resources.getDrawable is called with a null theme, so the drawable is resolved without
        // theme attributes.
        operationImage.setImageDrawable(context.resources.getDrawable(item.materialTypeImage, null))
    }
}
