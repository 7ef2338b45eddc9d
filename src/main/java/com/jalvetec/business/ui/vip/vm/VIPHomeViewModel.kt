/*
 * Holds state for the VIP home screen. It exposes a fixed list of privilege entries and offers two
 * network calls, for VIP packages and user info, each returned as LiveData through the base
 * requestLiveData.
 */
package com.jalvetec.business.ui.vip.vm

import androidx.lifecycle.LiveData
import com.jalvetec.business.R
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.LoginBean
import com.jalvetec.business.model.VIPPrivilegeBean
import com.jalvetec.business.model.VipPackageBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

class VIPHomeViewModel : BaseViewModel() {

    var mPayPrice = 0.0f
    var mVipPackage: VipPackageBean? = null

    /**
     * The getter builds a new list on every read, so changes made to one returned list are gone on
     * the next access.
     */
    val privilegeData: MutableList<VIPPrivilegeBean>
        get() = mutableListOf<VIPPrivilegeBean>().apply {
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right1, "商用授权", "正版商用"))
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right2, "专属模板", "个人商用"))
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right3, "海量素材", "个人商用"))
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right4, "动态表格", "动态表格"))
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right5, "AI智能抠图", "一键去景"))
            // Only this entry and the cloud-draft entry pass true as the fourth argument.
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right6, "素材库容量", "-G", true))
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right7, "去水印", "个人商用"))
            add(VIPPrivilegeBean(R.mipmap.ic_vip_right8, "云端草稿数量", "-份", true))
        }

    fun getUserVip(isEducation: Boolean): LiveData<BaseResultData<List<VipPackageBean>>> {
        // The flag is sent as an integer; for example, isEducation = true sends 1 and false sends
        // 0.
        val eduFlag = if (isEducation) 1 else 0
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.VipApi::class.java).getUserVip(eduFlag)
        }, false)
    }

    fun getUserInfo(): LiveData<BaseResultData<LoginBean>> {
        return requestLiveData({
            // Unlike getUserVip, this call passes a second false argument to requestLiveData.
            RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java).getUserInfo()
        }, false, false)
    }
}
