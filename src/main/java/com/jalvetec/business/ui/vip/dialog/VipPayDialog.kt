/*
 * Builds a payment dialog for one VIP package. newInstance stores the package in the arguments,
 * and initView reads it back, shows its price, runs the base setup and starts watching the pay
 * state. requestVipOrder asks the view model for an order, keeps its trade number and starts
 * payment.
 */
package com.jalvetec.business.ui.vip.dialog

import android.os.Bundle
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.databinding.DialogPayBinding
import com.jalvetec.business.model.VipOrderBean
import com.jalvetec.business.model.VipPackageBean
import com.jalvetec.laihuapublic.utils.toastS

class VipPayDialog : BasePayDialog() {

    companion object {

        private const val VIP_PACKAGE_INFO = "vip_package_info"

        fun newInstance(vipPackageBean: VipPackageBean): BasePayDialog {
            val dialog = VipPayDialog()
            val args = Bundle()
            args.putSerializable(VIP_PACKAGE_INFO, vipPackageBean)
            dialog.arguments = args
            return dialog
        }
    }

    lateinit var mVipPackageBean: VipPackageBean

    override fun initView() {
        // The dialog must be created through newInstance; without that argument the non-null cast
        // throws.
        mVipPackageBean = arguments?.getSerializable(VIP_PACKAGE_INFO) as VipPackageBean
        (binding as DialogPayBinding).tvPrice.text = mVipPackageBean.price
        super.initView()
        initObserver()
    }

    private fun initObserver() {
        // Each pay-state update closes the loading dialog and this dialog. On success it posts
        // true on the pay_vip_success bus channel; otherwise it shows a toast.
        mViewModel.mPayState.observe(this, Observer {
            showLoadingDialog?.cancel()
            dismiss()
            if (it.isSuccess()) {
                LiveEventBus.get("pay_vip_success", Boolean::class.java).post(true)
            } else {
                "支付状态更新失败".toastS()
            }
        })
    }

    override fun requestVipOrder(payWay: BasePayDialog.PayWay) {
        // The enum ordinal is sent as the pay-way code, so reordering the PayWay constants changes
        // what the request sends.
        mViewModel.vipOrder(mVipPackageBean, payWay.ordinal).observe(this, Observer {
            val vipOrderBean: VipOrderBean? = it.data
            // A response with no data is ignored, so no trade number is stored and payment does
            // not start.
            vipOrderBean?.let { order ->
                mTradeNo = order.tradeNo
                startPay(order, payWay)
            }
        })
    }
}
