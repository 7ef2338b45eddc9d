// Stand-in for the JalveTec payment SDK (com.jalvetec.pay.JalveTecPay: Alipay and WeChat Pay), which is not
// available here. Plain billing stand-in: no payment can be made, so every payment answers unpaid
// (payFailed) on the main thread; paySuccess is never called, whatever the order, key, setting or date.
package com.jalvetec.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.jalvetec.pay.bean.WxPayBean
import com.jalvetec.pay.interface_.PayResultCallback

object JalveTecPay {
    /** The error code of every payment here: the payment service is unavailable. */
    const val ERROR_UNAVAILABLE = "-1"

    private var wxApiHandle: WxApiHandle? = null

    fun aliPay(activity: Activity, orderInfo: String?, callback: PayResultCallback) {
        answerUnpaid(callback, "支付宝支付不可用")
    }

    fun initWxPay(activity: Activity, appId: String) {
        if (wxApiHandle == null) {
            wxApiHandle = WxApiHandle()
        }
    }

    /** Null until initWxPay has been called. */
    fun getWxApiHandle(): WxApiHandle? = wxApiHandle

    class WxApiHandle internal constructor() {
        fun doPay(bean: WxPayBean, callback: PayResultCallback) {
            answerUnpaid(callback, "微信支付不可用")
        }
    }

    private fun answerUnpaid(callback: PayResultCallback, message: String) {
        Handler(Looper.getMainLooper()).post { callback.payFailed(ERROR_UNAVAILABLE, message) }
    }
}
