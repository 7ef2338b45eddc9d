/*
 * Binds a payment list that mixes one kind of header row with material rows, choosing the layout
 * from each entry's item type, 0 or 1. The header shows the material count and total cost. Each
 * material row loads a thumbnail, a VIP type label and a price. The mPriceShow flag controls
 * whether prices and purchase styling appear, and setPriceShow rebinds every row when it changes.
 */
package com.jalvetec.business.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.PayListEntity
import com.jalvetec.business.model.TemplateManage
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.ext.getClr

class ExportPayListAdapter(payListEntitys: ArrayList<PayListEntity>) :
    BaseMultiItemQuickAdapter<PayListEntity, BaseViewHolder>(payListEntitys) {

    /**
     * The type numbers registered here must match the values that convert switches on: 0 for the
     * header layout and 1 for a material row.
     */
    init {
        addItemType(
            0,
            R.layout.item_export_pay_list_header
        )
        addItemType(1, R.layout.item_export_pay_list)
    }

    /**
     * These options are shared by every thumbnail load. They keep the memory cache on and store
     * the decoded, transformed resource on disk rather than the source data.
     */
    private val requestOption: RequestOptions = RequestOptions().skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    private var selectedPosition = -1
    private var mPriceShow = false

    override fun convert(helper: BaseViewHolder, item: PayListEntity) {
        when (helper.itemViewType) {
            0 -> {
                helper.getView<TextView>(R.id.tv_material_count).text = context.getString(
                    R.string.export_file_vip_material_count,
                    item.payListElement.count.toString()
                )
                val castText = helper.getView<TextView>(R.id.tv_material_cast)
                castText.text = context.getString(
                    R.string.export_file_vip_material_cast,
                    item.payListElement.allCast
                )
                // INVISIBLE rather than GONE keeps the cost text's space, so the header layout
                // does not shift when prices are toggled.
                if (mPriceShow) {
                    castText.visibility = View.VISIBLE
                } else {
                    castText.visibility = View.INVISIBLE
                }
            }
            1 -> {
                val ivPayed = helper.getView<ImageView>(R.id.iv_pay)
                val chooseType = helper.getView<TextView>(R.id.tv_pay_name)
                val ivPurchased = helper.getView<ImageView>(R.id.iv_purchased)
                val tvPrice = helper.getView<TextView>(R.id.tv_price)
                // Any URL starting with "http", which also covers "https", is used as is. A
                // relative path such as "img/a.png" becomes the resource base URL followed by
                // "img/a.png".
                val url = if (item.payListElement.thumbnailUrl.startsWith("http")) {
                    item.payListElement.thumbnailUrl
                } else {
                    UrlHelper.getResourceUrl() + item.payListElement.thumbnailUrl
                }
                // override(400) asks Glide for a 400x400 target size whatever the view measures.
                // dontAnimate shows the image without a transition.
                Glide.with(helper.itemView)
                    .load(url)
                    .override(400)
                    .apply(requestOption)
                    .dontAnimate().into(ivPayed)

                // The element's type is used as a key into TemplateManage.materialId2Name to build
                // the label between "VIP" and the suffix.
                chooseType.text =
                    "VIP${TemplateManage.materialId2Name[item.payListElement.type]}素材"
                tvPrice.text = "￥${item.payListElement.price}"

                // Every branch sets visibility, alpha and colours explicitly, because a recycled
                // holder keeps the styling of the row it last showed. A bought row (isBought != 0)
                // gets the badge, half alpha and a strike-through price.
                if (mPriceShow) {
                    tvPrice.visibility = View.VISIBLE
                    if (item.payListElement.isBought == 0) {
                        ivPurchased.visibility = View.INVISIBLE
                        ivPayed.alpha = 1f
                        chooseType.setTextColor(getClr(R.color.vip_no_purchase_text_color))
                        tvPrice.setTextColor(getClr(R.color.vip_no_purchase_text_color))
                        // Clearing the strike-through flag removes one left by a recycled bought
                        // row.
                        tvPrice.paint.flags = tvPrice.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    } else {
                        ivPurchased.visibility = View.VISIBLE
                        ivPayed.alpha = 0.5f
                        chooseType.setTextColor(getClr(R.color.vip_purchased_text_color))
                        tvPrice.setTextColor(getClr(R.color.vip_purchased_text_color))
                        tvPrice.paint.flags = tvPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
                    }
                } else {
                    tvPrice.visibility = View.INVISIBLE
                    ivPurchased.visibility = View.INVISIBLE
                    ivPayed.alpha = 1f
                    chooseType.setTextColor(getClr(R.color.vip_no_purchase_text_color))

                }

            }
        }
    }

    fun setSelectItem(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Both the header's cost text and each row's purchase styling read this flag, so the whole
     * list is rebound.
     */
    fun setPriceShow(show: Boolean) {
        mPriceShow = show
        notifyDataSetChanged()
    }
}
