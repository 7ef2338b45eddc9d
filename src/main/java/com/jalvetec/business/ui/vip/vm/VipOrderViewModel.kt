/*
 * Places VIP-package and material orders through the VIP API and polls whether a trade's payment
 * has finished. The two order methods pass their API calls to the base class's requestLiveData.
 * Polling starts at checkPayFinishedState, which resets the shared counter and calls
 * loopCheckState; that method launches a new coroutine after each failed check and writes only the
 * final result to mPayState.
 */
package com.jalvetec.business.ui.vip.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.SidListBean
import com.jalvetec.business.model.VipOrderInfo
import com.jalvetec.business.model.VipPackageBean
import com.jalvetec.business.model.VipPayFinishedBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipOrderViewModel : BaseViewModel() {

    val mOrderLiveData = MutableLiveData<VipOrderInfo>()

    private val DELAY_TIME = 1500L
    private val MAX_LOOP_COUNT = 10
    /**
     * Attempt counter shared by every polling chain, so starting a new check also resets it for
     * any chain still running.
     */
    private var LOOP_COUNT = 1

    fun vipOrder(packageBean: VipPackageBean, payType: Int) =
        requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.VipApi::class.java)
                .vipOrder(
                    packageBean.month,
                    packageBean.id.toString(),
                    payType
                )
        }, true)

    fun materialOrder(materialList: ArrayList<SidListBean>, payType: Int) =
        requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.VipApi::class.java).materialOrder(
                "",
                Gson().toJson(materialList),
                payType
            )
        }, true)

    fun checkPayFinishedState(tradeNo: String) {
        LOOP_COUNT = 1
        loopCheckState(tradeNo)
    }

    // Polls the payment state until it succeeds or the retry limit is reached.
    private fun loopCheckState(tradeNo: String) {
        viewModelScope.launch {
            val data = RetrofitMgr.commonRetrofit.create(JalveTecApi.VipApi::class.java).checkPayFinished(tradeNo)
            if (data.isSuccess()) {
                mPayState.value = data
            } else {
                // With a 1.5 s wait and a limit of 10, a payment that never succeeds costs 10
                // requests and 10 waits, about 15 seconds, before the failure is posted.
                delay(DELAY_TIME)
                if (LOOP_COUNT < MAX_LOOP_COUNT) {
                    LOOP_COUNT++
                    loopCheckState(tradeNo)
                } else {
                    mPayState.value = data
                }
            }
        }
    }

    /**
     * Holds either the first successful check or the last failed one.
     */
    val mPayState = MutableLiveData<BaseResultData<VipPayFinishedBean>>()
}
