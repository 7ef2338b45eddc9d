/*
 * Payment sheet for buying materials. newInstance packs the material list and price into
 * arguments, and initView unpacks them and shows the price. A tap on pay orders the list through
 * the view model. When the server reports the pay state, the dialog closes, and on success it
 * posts true to the "pay_material_success" LiveEventBus channel.
 */
package com.jalvetec.business.ui.vip.dialog

import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.model.SidListBean
import com.jalvetec.laihuapublic.utils.toastS

class MaterialPayDialog : BasePayDialog() {

    lateinit var mMaterialList: ArrayList<SidListBean>
    lateinit var mPrice: String

    companion object {
        private const val MATERIAL_PAY_LIST = "material_pay_list"
        private const val MATERIAL_PAY_PRICE = "material_pay_price"

        fun newInstance(materialList: ArrayList<SidListBean>, price: String): BasePayDialog {
            return MaterialPayDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(MATERIAL_PAY_LIST, materialList)
                    putSerializable(MATERIAL_PAY_PRICE, price)
                }
            }
        }
    }

    override fun initView() {
        // Precondition: the dialog must be built with newInstance. With no arguments the cast of
        // null to a non-null list throws.
        mMaterialList = arguments?.getSerializable(MATERIAL_PAY_LIST) as ArrayList<SidListBean>
        mPrice = arguments?.getString(MATERIAL_PAY_PRICE) ?: "0"
        binding.tvPrice.text = mPrice
        // The fields are set before super.initView so that the click listeners it installs find
        // them ready.
        super.initView()
        initObserver()
    }

    private fun initObserver() {
        // Any result, success or not, cancels the loading dialog and closes the sheet.
        mViewModel.mPayState.observe(this) {
            showLoadingDialog?.cancel()
            dismiss()
            if (it.isSuccess) {
                LiveEventBus.get("pay_material_success", Boolean::class.java).post(true)
            } else {
                toastS("支付状态更新失败")
            }
        }
    }

    override fun requestVipOrder(payWay: PayWay) {
        // For example, WECHAT sends 2 and ALI sends 1. A response without data is ignored
        // silently.
        mViewModel.materialOrder(mMaterialList, payWay.ordinal).observe(this) {
            it.data?.let { vipOrderBean ->
                mTradeNo = vipOrderBean.tradeNo
                startPay(vipOrderBean, payWay)
            }
        }
    }
}
