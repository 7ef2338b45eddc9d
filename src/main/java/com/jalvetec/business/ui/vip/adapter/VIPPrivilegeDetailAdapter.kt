/*
 * Renders a privilege comparison table where row 0 is the header: grey background, bold 13sp text,
 * black result and no divider. Every other row is white with lighter 12sp/11sp text, its own or a
 * default result colour, and a visible divider. Both branches set every style property, because a
 * recycled holder keeps whatever the previous row applied. The optional description, icon and
 * result views are hidden when their values are null and shown otherwise.
 */
package com.jalvetec.business.ui.vip.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.PrivilegeBean
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible

class VIPPrivilegeDetailAdapter : BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_vip_privilege_detail) {

    override fun convert(holder: BaseViewHolder, item: PrivilegeBean) {
        val tvTitle = holder.getView<TextView>(R.id.tv_category_title)
        val tvDesc = holder.getView<TextView>(R.id.tv_category_desc)
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvResult = holder.getView<TextView>(R.id.tv_result)
        val divider = holder.getView<View>(R.id.divider_line)

        // Header styling depends only on position, not on the item's content.
        if (holder.adapterPosition == 0) {
            holder.setBackgroundColor(R.id.cl_container, Color.parseColor("#E0E0EB"))
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.0f)
            tvTitle.paint.isFakeBoldText = true
            // A null titleGravity falls back to centred text in both branches.
            tvTitle.gravity = item.titleGravity ?: Gravity.CENTER
            tvResult.setTextColor(tvResult.getClr(R.color.txt_black))
            tvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.0f)
            tvResult.paint.isFakeBoldText = true
            divider.gone()
        }else {
            holder.setBackgroundColor(R.id.cl_container, getClr(R.color.white))
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f)
            tvTitle.paint.isFakeBoldText = false
            tvTitle.gravity = item.titleGravity ?: Gravity.CENTER
            tvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP,11.0f)
            tvResult.paint.isFakeBoldText = false

            // A null resultColor uses the light default; otherwise it is treated as a colour
            // resource id.
            if (item.resultColor == null) {
                tvResult.setTextColor(tvResult.getClr(R.color.txt_black_light))
            }else {
                tvResult.setTextColor(tvResult.getClr(item.resultColor!!))
            }
            divider.visible()
        }


        tvTitle.text = item.title
        // Each optional view is made visible again when it has a value, undoing a gone() left over
        // from a recycled row.
        if (null == item.desc) {
            tvDesc.gone()
        } else {
            tvDesc.text = item.desc
            tvDesc.visible()
        }

        if (null == item.icon) {
            ivIcon.gone()
        } else {
            ivIcon.setImageResource(item.icon!!)
            ivIcon.visible()
        }

        if (null == item.result) {
            tvResult.gone()
        } else {
            tvResult.visible()
            tvResult.text = item.result
        }
    }


}
