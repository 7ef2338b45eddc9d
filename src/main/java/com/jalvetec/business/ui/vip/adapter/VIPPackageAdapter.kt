/*
 * Shows the VIP package choices as cards and tracks which single card is selected through
 * mSelectPos, where -1 means none. convert reads that position to pick each card's background, and
 * shows the activity tips only on the 12-month card while the activity is enabled.
 * setDataAndSelect loads the list and then, after layout, clicks one row. That click reaches the
 * listener installed by setOnItemSelectListener, which stores the position, redraws every card and
 * reports the chosen bean. The listener therefore has to be set before setDataAndSelect runs for
 * the first selection to register.
 */
package com.jalvetec.business.ui.vip.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.info.VipActivityInfo
import com.jalvetec.business.model.VipPackageBean

class VIPPackageAdapter : BaseQuickAdapter<VipPackageBean, BaseViewHolder>(R.layout.item_vip_package) {

    /**
     * Index of the selected card, or -1 for none; only the click listener, setIsEducation and
     * setYearSelected change it.
     */
    private var mSelectPos = -1
    private var mIsEducation = false
    private var mIsVipActivityInfo: VipActivityInfo? = null


    override fun convert(holder: BaseViewHolder, item: VipPackageBean) {

        val rootView = holder.getView<View>(R.id.cl_container)
        // Only the selected card gets a highlighted background, which differs in education mode;
        // every other card is reset to the plain white shape, because recycled views keep their
        // old background.
        if (holder.adapterPosition == mSelectPos) {

            if (mIsEducation) {
                rootView.setBackgroundResource(R.drawable.shape_vip_package_edu_bg)
            } else {
                rootView.setBackgroundResource(R.mipmap.ic_bg_rect_round_gold_selected)
            }

        } else {
            rootView.setBackgroundResource(R.drawable.shape_rect_round_white_6dp)
        }

        val priceTips = holder.getView<TextView>(R.id.tv_vip_price_tips)
        // Falls back to empty text when the activity info or its description is missing.
        priceTips.text = mIsVipActivityInfo?.description?.iconLabel ?: ""
        if (holder.adapterPosition == mSelectPos) {
            priceTips.setBackgroundResource(R.drawable.shape_rect_round_gold_selected_6dp)
        } else {
            priceTips.setBackgroundResource(R.drawable.shape_rect_round_gold_6dp)
        }

        holder.getView<TextView>(R.id.iv_extra_3m).text = mIsVipActivityInfo?.description?.iconTips

        // A missing activity info counts as a disabled activity.
        val isVipActivity = mIsVipActivityInfo?.vipActivityEnable() ?: false

        // The tip and the extra label appear together, and only on the 12-month package.
        holder.setVisible(R.id.tv_vip_price_tips, isYearVipPackage(item.month) && isVipActivity)

        holder.setVisible(R.id.iv_extra_3m, isYearVipPackage(item.month) && isVipActivity)

        holder.setText(R.id.tv_vip_level_name, getVipPackageName(item.month))

        holder.setText(R.id.tv_final_price, getPriceTxt(item.price))

        val htmlString = "￥${getPriceTxt(item.originalPrice)}"
        holder.getView<TextView>(R.id.tv_original_price).run {
            text = htmlString
            // OR-ing in the strike-through flag keeps the paint flags that are already set.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

    }


    /**
     * Drops a trailing ".00", so "99.00" becomes "99", while "99.50" is returned unchanged.
     */
    private fun getPriceTxt(priceStr: String): String {
        return if (priceStr.endsWith(".00")) {
            priceStr.split(".")[0]
        } else {
            priceStr
        }
    }

    /**
     * Switching mode clears the selection; no redraw happens here.
     */
    fun setIsEducation(isEdu: Boolean) {
        mIsEducation = isEdu
        mSelectPos = -1
    }

    fun setYearSelected(isYear: Boolean?) {
        // Selects hard-coded position 2 without notifying, so the change only appears on the next
        // bind.
        mSelectPos = if (isYear == true) 2 else -1
    }


    fun setVipActivityInfo(isActivityInfo: VipActivityInfo?) {
        mIsVipActivityInfo = isActivityInfo
    }

    fun setDataAndSelect(list: List<VipPackageBean>) {
        setList(list)
        var indexSelect = 0
        // Starts at row 2 when the activity is enabled, otherwise at row 0; the loop below then
        // lets the last bean with a non-null orderGoods override it, e.g. orderGoods on index 1
        // selects row 1.
        val areEqual = mIsVipActivityInfo?.vipActivityEnable() == true
        indexSelect = if (areEqual) {
            2
        } else {
            0
        }
        list.forEachIndexed { index, v ->
            if (v.orderGoods != null) {
                indexSelect = index
            }
        }

        // Posted so the rows exist after setList; if the target row isn't laid out, the holder is
        // null and nothing is clicked.
        recyclerView.post {
            val holder = recyclerView.findViewHolderForAdapterPosition(indexSelect)
            holder?.itemView?.performClick()
        }
    }

    fun setOnItemSelectListener(onSelect: (VipPackageBean) -> Unit) {
        setOnItemClickListener { _, _, position ->
            mSelectPos = position
            // Every row is redrawn, so the previously selected card also loses its highlight.
            notifyDataSetChanged()
            onSelect.invoke(data[position])
        }
    }

    /**
     * Any month count other than 1, 3 or 12 gets an empty name.
     */
    private fun getVipPackageName(month: Int): String {
        return when (month) {
            1 -> {
                "1个月(月度)"
            }
            3 -> {
                "3个月(季度)"
            }
            12 -> {
                "12个月(年度)"
            }
            else -> {
                ""
            }
        }
    }

    private fun isYearVipPackage(month: Int): Boolean {
        return month == 12
    }
}
