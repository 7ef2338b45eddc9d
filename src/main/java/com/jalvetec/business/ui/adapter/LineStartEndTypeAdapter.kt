/*
 * Shows the line start and end style options, each drawn from a pair of drawables carried by its
 * bean. The row at selectedPosition uses the selected drawable, and all other rows use the
 * unselected one. selectedPosition starts at -1, so nothing is highlighted until setSelectItem
 * runs, and that call rebinds every row.
 */
package com.jalvetec.business.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.ui.dialog.LineSettingsDialogFragment.LineStartEndTypeBean

class LineStartEndTypeAdapter(lineStartEndTypeTypes: ArrayList<LineStartEndTypeBean>?) :
    BaseQuickAdapter<LineStartEndTypeBean, BaseViewHolder>(
        R.layout.item_line_start_end,
        lineStartEndTypeTypes
    ) {

    /**
     * Using the position as the view type gives each row its own type, so the RecyclerView pool
     * never reuses one position's holder for another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    private var selectedPosition = -1

    fun setSelectItem(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LineStartEndTypeBean) {
        val lineType = helper.getView<ImageView>(R.id.iv_type)
        // The drawable is set as the ImageView's background, not its image content.
        if (selectedPosition == helper.layoutPosition) {
            lineType.background = context.getDrawable(item.LineStartEndSelected)
        } else {
            lineType.background = context.getDrawable(item.LineStartEndUnSelect)
        }
    }
}
