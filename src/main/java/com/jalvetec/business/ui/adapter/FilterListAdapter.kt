/*
 * Shows filter choices as a thumbnail with a title and highlights the row at selectedPosition,
 * which starts at 0, the first row. A row whose id is "item_filter_default" shows a bundled image.
 * Every other row loads its thumbnail from a URL. setSelectItem moves the highlight by rebinding
 * all rows.
 */
package com.jalvetec.business.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.laihuacommon.http.UrlHelper

class FilterListAdapter(filterList: ArrayList<MaterialComponentBean>) :
    BaseQuickAdapter<MaterialComponentBean, BaseViewHolder>(
        R.layout.item_filter_list,
        filterList
    ) {

    private var selectedPosition = 0

    fun setSelectItem(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MaterialComponentBean) {
        val filterThumbnail = helper.getView<ImageView>(R.id.iv_filter)
        val nameText = helper.getView<TextView>(R.id.tv_filter)
        nameText.text = item.title
        // This sentinel id marks the built-in default entry, which has no remote thumbnail.
        if (item.id == "item_filter_default") {
            Glide.with(helper.itemView).load(R.mipmap.ic_filter_default)
                .centerCrop().into(filterThumbnail)
        } else {
            setThumbnailImage(helper, item.thumbnailUrl)
        }
        val layoutItem = helper.getView<LinearLayout>(R.id.layout_item)
        // The highlight follows layout position, not item identity. The else branch clears the
        // background so a recycled view does not keep an old highlight.
        if (selectedPosition == helper.layoutPosition) {
            val bg = context.getDrawable(R.drawable.shape_item_selected_bg_10)
            layoutItem.background = bg
        } else {
            layoutItem.background = null
        }
    }

    private fun setThumbnailImage(helper: BaseViewHolder, thumbnailUrl: String?) {
        // Same URL rule as the pay list: paths starting with "http" are used directly, and
        // anything else gets the resource base URL prefix.
        val url = if (thumbnailUrl?.startsWith("http") == true) {
            thumbnailUrl
        } else {
            UrlHelper.getResourceUrl() + thumbnailUrl
        }
        Glide.with(helper.itemView).load(url).centerCrop()
            .into(helper.getView<ImageView>(R.id.iv_filter))
    }

}
