/*
 * Base payment sheet for VIP orders. Tapping a row checks its checkbox and unchecks the other, and
 * the pay button passes the chosen PayWay to the subclass's requestVipOrder. The subclass fetches
 * an order, sets mTradeNo and calls startPay, which sends the order to the Alipay or WeChat SDK.
 * An SDK success result does not finish the purchase: paySuccessHandle shows a loading dialog and
 * asks mViewModel to check the state on the server, and the subclass observes that result.
 */
package com.jalvetec.business.ui.vip.dialog

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.databinding.DialogPayBinding
import com.jalvetec.business.model.VipOrderBean
import com.jalvetec.business.ui.vip.vm.VipOrderViewModel
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.jalvetec.laihuacommon.base.dialog.LoadingDialog
import com.jalvetec.laihuacommon.ext.showToast
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.pay.JalveTecPay
import com.jalvetec.pay.bean.WxPayBean
import com.jalvetec.pay.interface_.PayResultCallback
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BasePayDialog : BaseDialogFragment<DialogPayBinding>() {

    val mViewModel: VipOrderViewModel by viewModel()
    /**
     * Created on first access. If no activity is attached at that moment, lazy caches null, and
     * every later show or cancel call is skipped.
     */
    val showLoadingDialog: LoadingDialog? by lazy {
        activity?.let { LoadingDialog(it) }
    }
    /**
     * Must be set by the subclass before startPay. While it is null, a successful payment triggers
     * no server check.
     */
    var mTradeNo: String? = null// 交易订单号

    override fun getViewBinding(inflater: LayoutInflater): DialogPayBinding = DialogPayBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        binding.llWechatPay.setOnClickListener {
            binding.cbWechatPay.isChecked = true
            binding.cbAliPay.isChecked = false
        }
        binding.llAliPay.setOnClickListener {
            binding.cbWechatPay.isChecked = false
            binding.cbAliPay.isChecked = true
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // WeChat is tested first, so it wins if both boxes are somehow checked. With neither
        // checked, only a toast appears and no order is requested.
        binding.llBtnPay.setOnClickListener {
            when {
                binding.cbWechatPay.isChecked -> {
                    // 微信支付
                    requestVipOrder(PayWay.WECHAT)
                }
                binding.cbAliPay.isChecked -> {
                    // 支付宝支付
                    requestVipOrder(PayWay.ALI)
                }
                else -> {
                    toastS("请选择支付方式")
                }
            }
        }
    }

    /**
     * Does nothing when act is null. The tag is the base class name, so every subclass shares the
     * same fragment tag.
     */
    fun show(act: FragmentActivity?) {
        act?.apply {
            show(supportFragmentManager, BasePayDialog::class.java.simpleName)
        }
    }

    /**
     * Subclasses fetch an order for payWay here, store its trade number in mTradeNo, then call
     * startPay.
     */
    abstract fun requestVipOrder(payWay: PayWay)

    /**
     * NONE falls into the empty else branch and does nothing. Alipay needs a non-empty info
     * string, while WeChat checks its own fields inside wxPay.
     */
    fun startPay(orderBean: VipOrderBean, payWay: PayWay) {
        when (payWay) {
            PayWay.WECHAT -> wxPay(orderBean)
            PayWay.ALI -> {
                if (orderBean.info.isNullOrEmpty()) {
                    toastS("调用支付参数错误")
                    return
                }
                aliPay(orderBean.info)
            }
            else -> {}
        }
    }

    /**
     * Nothing happens if the dialog has no activity. Failure and cancel only show a toast and
     * leave the dialog open so the user can retry.
     */
    private fun aliPay(orderInfo: String?) {
        activity?.apply {
            JalveTecPay.aliPay(this, orderInfo, object : PayResultCallback {
                override fun paySuccess() {
                    //支付成功
                    paySuccessHandle()
                }

                override fun payFailed(errorCode: String, errorInfo: String) {
                    showToast("支付失败$errorCode-$errorInfo")
                }

                override fun payCancel() {
                    showToast("您已取消支付")
                }
            })
        }
    }

    private fun wxPay(orderBean: VipOrderBean) {
        activity?.apply {
            JalveTecPay.initWxPay(this, "YOUR_WX_APP_ID")

            // All six WeChat fields must be non-null. If any one is missing, no payment starts and
            // an error toast is shown.
            if (orderBean.appid != null && orderBean.partnerid != null
                && orderBean.prepayid != null && orderBean.noncestr != null
                && orderBean.timestamp != null && orderBean.sign != null) {
                // 微信支付
                val wxPayBean = WxPayBean(
                    appid = orderBean.appid!!,
                    partnerid = orderBean.partnerid!!,
                    prepayid = orderBean.prepayid!!,
                    noncestr = orderBean.noncestr!!,
                    timestamp = orderBean.timestamp!!,
                    sign = orderBean.sign!!
                )
                // If the SDK returns no WeChat handle, the call is skipped without any message to
                // the user.
                JalveTecPay.getWxApiHandle()?.doPay(wxPayBean, object : PayResultCallback {
                    override fun paySuccess() {
                        //支付成功
                        paySuccessHandle()
                    }

                    override fun payFailed(errorCode: String, errorInfo: String) {
                        showToast("支付失败$errorCode-$errorInfo")
                    }

                    override fun payCancel() {
                        showToast("您已取消支付")
                    }
                })
            } else {
                showToast("调用支付参数错误")
            }
        }
    }

    /**
     * 支付成功需要手动调用服务器判断支付状态
     */
    private fun paySuccessHandle() {
        // The loading dialog stays up until a subclass cancels it when the state check returns.
        mTradeNo?.apply {
            showLoadingDialog?.show()
            mViewModel.checkPayFinishedState(this)
        }
    }

    /**
     * MaterialPayDialog sends ordinal to the server, so NONE=0, ALI=1, WECHAT=2. Reordering the
     * constants changes the values sent.
     */
    enum class PayWay {
        NONE,
        ALI,
        WECHAT
    }
}
