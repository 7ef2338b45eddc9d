/*
 * Binds one purchase order row: the duration rows appear only for non-zero order types, the month
 * count and amount get unit strings appended, and integer codes for payment method and result
 * become display text, with a color for the result.
 */
package com.jalvetec.business.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.OrderBean
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.toTimeYYMMDDHHMM2
import com.jalvetec.laihuapublic.ext.visible

class MyOrderAdapter(orderList: ArrayList<OrderBean>) :
    BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_my_order, orderList) {
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        val tvPayDuration = holder.getView<TextView>(R.id.tv_pay_duration)
        val tvPayDurationTitle = holder.getView<TextView>(R.id.tv_pay_duration_title)
        // Type 0 hides both the duration and its title; other types show them again, which matters
        // because holders are reused between rows.
        if (item.type == 0){
            tvPayDuration.gone()
            tvPayDurationTitle.gone()
        }else{
            tvPayDuration.visible()
            tvPayDurationTitle.visible()
            // E.g. month 12 shows as "12" followed by the month string, with no space between.
            tvPayDuration.text = "${item.month}${getStr(R.string.month)}"
        }
        holder.getView<TextView>(R.id.tv_term_of_validity).text = item.remarks
        // The total is shown as stored, followed directly by the currency unit string.
        holder.getView<TextView>(R.id.tv_order_amount).text = "${item.total}${getStr(R.string.RMB)}"
        holder.getView<TextView>(R.id.item_order_number).text = item.tradeNo
        holder.getView<TextView>(R.id.tv_order_title).text = item.title
        holder.getView<TextView>(R.id.item_payment_time).text = item.finishTime.toTimeYYMMDDHHMM2()
        // payType 1 to 4 pick a method name; any other code leaves the text empty, clearing what a
        // reused row showed.
        var methodStr = ""
        when (item.payType) {
            1 -> {
                methodStr = getStr(R.string.ali_pay)
            }
            2 -> {
                methodStr = getStr(R.string.wechat_pay)
            }
            3 -> {
                methodStr = getStr(R.string.jalvetec_pay)
            }
            4 -> {
                methodStr = getStr(R.string.apple_pay)
            }
        }
        holder.setText(R.id.item_payment_method, methodStr)
        val view = holder.getView<TextView>(R.id.tv_pay_result)
        // Status 0, 1 and 2 map to unpaid, paid and failed, each with its own text color.
        when (item.status) {
            0 -> {
                view.text = getStr(R.string.notice_pay_no)
                view.setTextColor(getClr(R.color.pay_result_no_pay))
            }
            1 -> {
                view.text = getStr(R.string.notice_pay_success)
                view.setTextColor(getClr(R.color.pay_result_success))
            }
            2 -> {
                view.text = getStr(R.string.notice_pay_failed)
                view.setTextColor(getClr(R.color.pay_result_failed))
            }
        }

    }
}
