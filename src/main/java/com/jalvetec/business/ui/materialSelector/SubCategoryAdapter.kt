/*
 * Lists sub-categories and marks the row whose id matches the current selection by setting
 * itemView.isActivated. setSelectItem records the chosen position and id, then refreshes only the
 * new row and the previously selected one.
 */
package com.jalvetec.business.ui.materialSelector

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.CategoryBean

class SubCategoryAdapter(subList: List<CategoryBean>?) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_sub_category,subList?.toMutableList()) {
    private var selectedPosition = -1
    private var currentID: String? = null
    private var lastSelected = -1
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        holder.setText(R.id.tv_sub_category,item.name)
        // A null currentID matches nothing, so no row is activated until an id is set.
        holder.itemView.isActivated = (currentID == item.id && currentID !=null)
    }

    fun setSelectItem(position: Int, categoryId: String?) {
        // Repeating the same position and id returns early and skips redundant rebinds.
        if (selectedPosition == position && currentID == categoryId) {
            return
        }
        currentID = categoryId
        selectedPosition = position
        notifyItemChanged(position)
        // lastSelected starts at -1, so the first selection refreshes one row. For example,
        // selecting 2 then 5 refreshes 2, and then 5 and 2.
        if (-1 != lastSelected) {
            notifyItemChanged(lastSelected)
        }
        lastSelected = selectedPosition
    }
}
