/*
 * Stores the logged-in account as a single JSON string in SPUtils and reads it back for every
 * query. saveAccountInfo serializes a LoginBean with Gson. getAccountInfo parses the string again
 * on each call. Every other accessor builds on that parse and returns a fixed default when no
 * account can be read.
 */
package com.jalvetec.business.account

import com.google.gson.Gson
import com.jalvetec.business.model.LoginBean
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.framework.utils.dataValidation.FormatValidationTools
import com.jalvetec.laihuacommon.utils.SPUtils

object AccountMgr {

    /**
     * The one preference key under which the whole serialized LoginBean is written, read and
     * removed.
     */
    private const val ACCOUNT_ALL_INFO = "account_all_info"

    private val mGson = Gson()

    /**
     * 清除账号信息
     */
    fun clearAccountInfo() {
        SPUtils.remove(ACCOUNT_ALL_INFO)
    }

    fun saveAccountInfo(entity: LoginBean) {
        val beanString = mGson.toJson(entity)
        SPUtils.putString(ACCOUNT_ALL_INFO, beanString)
    }

    fun getAccountInfo(): LoginBean? {
        var loginBean: LoginBean? = null
        val beanString = SPUtils.getString(ACCOUNT_ALL_INFO)
        // A parse failure is only printed, and the method then returns null, the same result as
        // having no stored account.
        try {
            loginBean = mGson.fromJson(beanString, LoginBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return loginBean
    }

    fun getUserInfo(): UserInfo {
        val info = UserInfo()
        // With no readable account, the returned UserInfo keeps its empty-string defaults. userId
        // is never filled here.
        getAccountInfo()?.let {
            info.headImgUrl = it.headImgUrl
            info.nickname = it.nickname
        }
        return info
    }

    fun isBindPhone(): Boolean {
        val loginBean = getAccountInfo() ?: return false
        val phone = loginBean.phone
        // A phone counts as bound only if it is non-empty and exactly 11 characters long, so a
        // 10-digit number returns false.
        return !FormatValidationTools.isEmpty(phone) && phone?.length == 11
    }

    fun isBindPhone(phone: String?): Boolean {
        return !FormatValidationTools.isEmpty(phone) && phone?.length == 11
    }

    /**
     * 三方绑定
     */
    fun isBindPlatform(platformID: String?): Boolean {
        return !platformID.isNullOrEmpty()
    }

    fun getVipType(): VipType {
        return getAccountInfo()?.getVipType() ?: VipType.NORMAL
    }

    fun isVip(): Boolean {
        return getAccountInfo()?.isVIP() ?: false
    }

    fun isBusinessVip(): Boolean {
        return getAccountInfo()?.isBusinessVip() ?: false
    }

    fun getVipName(): String {
        return getAccountInfo()?.getVipName() ?: "普通用户"
    }

    fun getEndDay(): Int {
        return getAccountInfo()?.laiivaEndDay ?: 0
    }

    fun getVipLevelType(): Int {
        return getAccountInfo()?.levelType ?: 0
    }

    fun getCutoutMsg(): String {
        return getAccountInfo()?.cutoutMsg ?: ""
    }
}
