/*
 * Binds colour cells for a RecyclerView. RecentColorAdapter passes each recent UiColor, or null
 * for the default, to bindColorCell, which SuggestColorAdapter also calls with its own cells.
 * Because holders are recycled, bindColorCell resets the cell size and hides all three child views
 * before showing one. The highlight is tracked by adapter position and repainted whenever it
 * changes.
 */
package com.jalvetec.business.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.GradientColor
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.view.LinearGradientView
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadRoundImg
import com.jalvetec.laihuapublic.ext.localPathOrFullResourceUrl
import com.jalvetec.laihuapublic.ext.visible

/**
 * Recently used colours, one square cell of itemWidth each. A null item (position 0) stands for
 * the selector's default colour and shows a text cell.
 */
class RecentColorAdapter(data: MutableList<UiColor?>, private val itemWidth: Int) :
    BaseQuickAdapter<UiColor?, BaseViewHolder>(R.layout.item_color_selector, data) {

    /**
     * -1 highlights no cell.
     */
    private var mSelectPosition = -1

    fun setSelectItem(position: Int) {
        mSelectPosition = position
        // Rebinds every item so that both the old and the new selected cell repaint.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: UiColor?) {
        // The selection compares adapterPosition, so it follows positions rather than items. An
        // item inserted before it shifts which colour looks selected.
        bindColorCell(holder, itemWidth, holder.adapterPosition == mSelectPosition,
            item?.pureColor, item?.gradientColor, item?.imageUrl, if (item == null) "默认" else null)
    }
}

/**
 * Fills one item_color_selector cell: a text label, else an image, else a gradient, else a pure
 * colour. The selected cell gets the selected background.
 */
internal fun bindColorCell(
    holder: BaseViewHolder, itemWidth: Int, isSelected: Boolean,
    pureColor: Int?, gradientColor: GradientColor?, imageUrl: String?, text: String?
) {
    holder.itemView.layoutParams.width = itemWidth
    holder.itemView.setBackgroundResource(if (isSelected) R.drawable.shape_item_selected_bg else 0)
    val colorView = holder.getView<ImageView>(R.id.color_type)
    val gradientView = holder.getView<LinearGradientView>(R.id.linear_gradient)
    val textView = holder.getView<TextView>(R.id.tv_text)
    colorView.layoutParams.width = itemWidth
    colorView.layoutParams.height = itemWidth
    // Every view is hidden first, since a recycled holder may still show the previous item's view.
    colorView.gone()
    gradientView.gone()
    textView.gone()
    // The branch order sets the priority. A cell given text shows only the label even when a
    // colour is passed too, as with the transparent cell in SuggestColorAdapter.
    when {
        text != null -> {
            textView.visible()
            textView.text = text
        }
        imageUrl != null -> {
            colorView.visible()
            colorView.loadRoundImg(imageUrl.localPathOrFullResourceUrl())
        }
        gradientColor != null -> {
            gradientView.visible()
            ColorAnalysisUtil.setGradientColorToView(itemWidth, itemWidth, gradientColor, gradientView)
        }
        pureColor != null -> {
            colorView.visible()
            colorView.setImageDrawable(GradientDrawable().apply {
                cornerRadius = 5.dp2px
                setColor(pureColor)
            })
        }
    }
}
