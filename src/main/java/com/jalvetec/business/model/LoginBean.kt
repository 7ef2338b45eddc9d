/*
 * Holds one user's account profile, with most fields optional and defaulted. It maps the integer
 * laiivaVip code to a membership tier, tier flags and display names. getMeiQiaExtParams builds on
 * isVIP and getVipName to produce a string map of user id, tier label and membership start and end
 * times.
 */
package com.jalvetec.business.model

import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.laihuapublic.ext.toTimeYYMMDDHHMMSS

/**
 * Parameters without defaults, such as address, cutoutTimes, laiivaVip and eduEmail, must always
 * be passed on construction; the others may be omitted.
 */
data class LoginBean(
        val id: Long = 0,
        var msg: String? = null,
        val acc: String? = null,  // 账号名
        var phone: String? = null, // 手机号
        val type: Int = 0, // 用户注册类型
        val appLevel: Int = 0, // 用户的接口等级
        val appStartDay: Int = 0, // app接口权限 应用 -- 起始日
        val appEndDay: Long = 0, // app接口权限 应用 -- 到期日
        val userClass: Long = 0,
        val mailAddr: String? = null,
        val regtime: Long = 0, // 注册时间
        var nickname: String? = null, // 昵称
        val sex: Int = 0, // 性别
        var headImgUrl: String? = null, // 头像地址
        val money: String? = null,
        val age: Int = 0, // 年龄
        var birth: String? = "", // 生日
        val userType: Int = 0, //用户身份
        var sign: String? = null, // 签名
        val qqId: String? = null, // 用户qq验证id
        val weiboId: String? = null, // 用户微博验证id
        val wechatId: String? = null, // 用户微信验证id
        val qqUserInfo: String? = null,
        val weiboUserInfo: String? = null,
        val wechatUserInfo: String? = null,
        val profession: String? = null, // 用户职业标签
        val proDetailId: Int = 0, // 用户专业详细得id
        val payForMusic: Int = 0, // 余额购买得音效次数
        val payForFont: Int = 0, // 余额购买得字体数量
        val individuationShare: Int = 0, // 分享设置
        val transferAnimation: Int = 0, // 是否转场特效
        val nonWatermark: Int = 0, // 是否无水印
        val nonTrailer: Int = 0, // 是否无片尾
        val iosProductId: String? = null, // ios vip内购产品id
        val payForMaterial: Int = 0, // 余额购买得素材数量
        val payForTemplate: Int = 0, // 余额购买得模板数量
        val transformRemain: String? = null,
        val vipApplyState: Int = 0,
        val applyVip: Int = 0,
        val designerApplyState: Int = 0,
        val withdrawalApplyState: Int = 0,
        val loginType: String? = null,
        val notPwd: Int = 0,
        val address: Any,//地址
        val cutoutMsg: String = "",
        val cutoutTimes: Int,
        val endDay: Int,
        val guidance: String,
        val isShow: Int,
        val kdxfRemain: Int,
        val levelType: Int = 0,
        val laiivaEndDay: Int,
        val laiivaLevel: Int,
        val laiivaStartDay: Int,
        val laiivaVip: Int,
        val newId: Long,
        val level: Int, //当前用户等级
        val levelName: String,
        val lifetimeVip: Int,
        val pro: Any,
        val resolution: Int,
        val startDay: Int,
        val state: Int,
        val tmpLevel: Int,
        val username: Any,
        val eduEmail: String
) {
    // laiivaVip codes 1, 2 and 3 select the personal, education and business tiers; any other
    // value, including 0 or a negative, gives NORMAL.
    fun getVipType(): VipType {
        return if (laiivaVip == 1)
            VipType.PERSON_VIP
        else if (laiivaVip == 2)
            VipType.EDUCATION_VIP
        else if (laiivaVip == 3) {
            VipType.BUSINESS_VIP
        } else {
            VipType.NORMAL
        }
    }

    // Any positive laiivaVip counts as VIP, not only the codes 1 to 3.
    fun isVIP() = laiivaVip > 0   //是否是 VIP

    fun isEduVip() = laiivaVip == 2   // 是否是 教育 VIP

    fun isBusinessVip() = laiivaVip == 3  // 是否是 企业 VIP

    // Business members (code 3) get a sub-name from levelType: 3 and 4 have their own labels, and
    // any other levelType, e.g. 0, gets the third business label.
    fun getVipName(): String {
        if (laiivaVip == 0) return "普通用户"
        if (laiivaVip == 1) return "个人会员"
        if (laiivaVip == 2) return "教育会员"
        if (laiivaVip == 3) {
            return when (levelType) {
                3 -> "企业至尊版"
                4 -> "企业旗舰版"
                else ->"企业荣耀版"
            }
        }
        // Codes outside 0 to 3, e.g. 7 or -1, get the same label as code 0.
        return "普通用户"
    }

    // Returns a new map on each call with four fixed keys, always filled, never null.
    fun getMeiQiaExtParams(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        var startTime = ""
        var endTime = ""
        // For non-VIP users both times stay empty strings, so the time keys are present but blank.
        if (isVIP()) {
            // appStartDay is an Int and is widened to Long to use the same formatter as appEndDay,
            // which is already Long.
            startTime = appStartDay.toLong().toTimeYYMMDDHHMMSS()
            endTime = appEndDay.toTimeYYMMDDHHMMSS()
        }
        // Non-VIP users get a fixed non-member label; otherwise getVipName supplies the tier name.
        val vipLevel = if (isVIP()) getVipName() else "非会员"
        hashMap["用户id"] = id.toString()
        hashMap["会员等级"] = vipLevel
        hashMap["会员开通时间"] = startTime
        hashMap["会员到期时间"] = endTime
        return hashMap
    }
}
