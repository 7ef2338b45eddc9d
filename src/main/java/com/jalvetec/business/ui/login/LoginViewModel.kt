/*
 * Runs the app's account flows: password, verification-code, third-party and one-key logins, plus
 * sending codes, resetting passwords, binding phones and platforms, logout, account deletion and
 * user info. Each method builds a JalveTecApi service from RetrofitMgr.commonRetrofit inside a
 * lambda and gives it to a BaseViewModel helper. Some use request, whose result callback writes
 * into the MutableLiveData fields declared here. Others use requestLiveData or
 * requestInterceptErrorMsg, which return a LiveData the caller observes. One-key login takes two
 * steps: requestJiGuangToken publishes a JVerification token on mJiGuangTokenObserver, and
 * requestOneKeyLogin takes that token.
 */
package com.jalvetec.business.ui.login

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings

import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.account.jg.JVerificationUtils
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.LoginBean
import com.jalvetec.business.model.UserCenterInfo
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.encryptPhone
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.umeng.analytics.AnalyticsConfig

import java.util.Locale

/**
 * Shared state is the group of MutableLiveData fields; every method that uses request reports
 * through one of them rather than returning a value.
 */
class LoginViewModel : BaseViewModel() {

    /**
     * 登录结果Observer
     */
    val mLoginLiveData = MutableLiveData<LoginBean?>()

    /**
     * 极光一键登录
     * 2: 极光一键登录成功
     * 3: 极光一键登录失败
     * 4: 取消极光一键登录
     */
    val mOneKeyLoginStatusCodeObserver = MutableLiveData<Int>()

    /**
     * 极光一键登录Token Observer
     */
    val mJiGuangTokenObserver = MutableLiveData<String>()

    /**
     * 重置密码返回
     */
    val resetPasswordObserver = MutableLiveData<Boolean>()

    /**
     * Assigns with value rather than postValue, so the result callback is expected to run where
     * LiveData permits direct assignment.
     */
    fun login(account:String, passWord:String) {
        request({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.login(account, passWord)
        }, {
            mLoginLiveData.value = it
        }, true)
    }

    /**
     * 验证码登录
     */
    fun loginVerifyCode(phone:String,code:String):LiveData<BaseResultData<LoginBean>> {
        // The process name is sent as appId, and the Umeng channel as promoteChannelId. Both are
        // read when the method is called, not inside the request lambda.
        val name = AppContext.applicationInfo.processName
        val channel = AnalyticsConfig.getChannel(AppContext)
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.loginVerifyCode(phone,code,null, appId = name,promoteChannelId = channel)
        },false,true)
    }

    /**
     * 手机号密码登录
     */
    fun loginPassword(account:String,password:String): LiveData<BaseResultData<LoginBean>> {
        val name = AppContext.applicationInfo.processName
        val channel = AnalyticsConfig.getChannel(AppContext)
        // Same inputs as loginVerifyCode, but routed through requestInterceptErrorMsg instead of
        // requestLiveData.
        return requestInterceptErrorMsg({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.loginPassword(account,password, appId = name,promoteChannelId = channel)
        },false,true)
    }

    val sendVerifyCodeObserver = MutableLiveData<Boolean>()
    /**
     * 获取验证码
     */
    fun getVerifyCode(account:String) {
        request({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            // The phone number passes through the encryptPhone extension, so the API receives the
            // transformed string, not the raw account text.
            val encryptPhone = account.encryptPhone()
            api.getVerifyCode(encryptPhone)
        },{
            // Safe call: if mLoginLiveData holds no value yet, the message is dropped, but
            // sendVerifyCodeObserver still receives true.
            mLoginLiveData.value?.msg = it
            sendVerifyCodeObserver.postValue(true)
        },false)
    }

    /**
     * Defaults of empty strings let callers pass only the fields their action needs; everything is
     * forwarded to the API in this order.
     */
    fun resetPassword(action:String,account:String="", oldPwd:String="",passWord:String,verifyCode:String="") {
        request({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.resetPassword(action,account,oldPwd,passWord,verifyCode)
        },{ _: Any? ->
            resetPasswordObserver.postValue(true)
        },false)
    }


    /**
     * 绑定/解绑手机号
     */
    fun bindOrUnBindPhone(action: String,account: String,verifyCode: String): LiveData<BaseResultData<Any>> {
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.bindOrUnBindPhone(action,account,verifyCode)
        },false,true)
    }

    /**
     * 第三方登录
     * @param paramMap 第三方平台返回的用户信息
     * @param platform 第三方登录平台
     */
    fun loginPlatform(paramMap: Map<String, String>,platform: String,phone:String,code:String) {
        // Starts from the normalized third-party fields. Phone and code are added only when
        // non-empty, so a login without them sends neither key.
        val map: HashMap<String, Any> = getThirdLoginParams(paramMap,platform)
        if(phone.isNotEmpty()) {
            map["phone"] = phone
        }
        if(code.isNotEmpty()) {
            map["code"] = code
        }
        val name = AppContext.applicationInfo.processName
        map["sensorAppId"] = name
        val channel = AnalyticsConfig.getChannel(AppContext)
        map["promote_channel_id"] = channel
        val id = SensorsTrackUtils.getDistinctId()
        // distinct_id comes from SensorsTrackUtils, tying this login to the analytics identity in
        // use before login.
        map["distinct_id"] = id
        request({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.loginPlatform(map)
        }, {
            // A non-null LoginBean is saved first: user id, account info, then the Sensors login
            // id. Only after that is it published. A null result skips saving and publishes null.
            it?.let{
                AccountUtils.saveUserId(it.id)
                AccountMgr.saveAccountInfo(it)
                SensorsTrackUtils.setLoginId()
            }
            mLoginLiveData.value = it
        }, false)
    }

    /**
     * A null map returns an empty map. Otherwise name, gender and iconurl must exist or the !!
     * throws. Example: platform "WeChat" with openid "o1" gives usid "o1" and adds unionid;
     * platform "sina" with id "42" gives usid "42" and no unionid key.
     */
    public fun getThirdLoginParams(data:Map<String, String>?,platform:String):HashMap<String, Any> {
        val map: HashMap<String, Any> = HashMap()
        if (data == null) return map
        val name = data["name"]!!
        val sex = data["gender"]!!
        val avatar = data["iconurl"]!!
        map["name"] = name
        map["gender"] = sex
        map["iconurl"] = avatar
        map["platform"] = platform
        val usid = if (checkNeedUnionId(platform)) {
            map["unionid"] = data["unionid"] ?: ""
            data["openid"]!!
        } else {
            data["id"]!!
        }
        map["usid"] = usid
        return map
    }

    /**
     * The comparison ignores case, so "WeChat", "wechat" and "QQ" all return true; null or empty
     * returns false.
     */
    private fun checkNeedUnionId(platform: String?): Boolean {
        if (platform.isNullOrEmpty()) return false
        return platform.lowercase(Locale.getDefault()) == "wechat" || platform.lowercase(
            Locale.getDefault()
        ) == "qq"
    }

    /**
     * When checkVerifyEnable is false, nothing is set up and no status code is published, so
     * observers must not wait for one.
     */
    fun requestJiGuangToken(context: Context,showTourist:Boolean = false) {
        if (JVerificationInterface.checkVerifyEnable(context)) {
            val settings = LoginSettings().apply {
                isAutoFinish = true
                // 10 * 1000 gives 10000 for the SDK timeout setting.
                timeout = 10 * 1000
                authPageEventListener = object : AuthPageEventListener() {
                    override fun onEvent(cmd: Int, msg: String?) {
                    }
                }
            }
            // Status codes from JVerificationUtils' auth page callback are written unchanged into
            // the same observer that loginAuth later sets to 2, 3 or 4.
            JVerificationUtils.setUI(context,showTourist) { statusCode, _ ->
                mOneKeyLoginStatusCodeObserver.value = statusCode
            }
            // 6000: 获取token成功, 6002: 用户取消
            JVerificationInterface.loginAuth(context, settings) { code, token, _ ->
                when (code) {
                    // The status is set to 2 before the token is published, so a status observer
                    // fires before mJiGuangTokenObserver has the new token.
                    6000 -> {
                        mOneKeyLoginStatusCodeObserver.value = 2
                        mJiGuangTokenObserver.value = token
                    }
                    6002 -> {
                        mOneKeyLoginStatusCodeObserver.value = 4
                    }
                    else -> {
                        // Every code other than 6000 and 6002, including timeouts and errors, is
                        // reported as 3.
                        mOneKeyLoginStatusCodeObserver.value = 3
                    }
                }
            }
        }
    }

    /***
     * 极光一键登录
     */
    fun requestOneKeyLogin(token:String):LiveData<BaseResultData<LoginBean>> {
        val name = AppContext.applicationInfo.processName
        val channel = AnalyticsConfig.getChannel(AppContext)
        // The third argument, named here, is handleFailure; the other requestLiveData calls pass
        // it by position.
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.requestOneKeyLogin(token,appId = name, promoteChannelId = channel)
        },false, handleFailure = true)
    }

    //获取是否绑定第三方
    fun verifyPlatform(paramMap: Map<String, String>,platform: String): LiveData<BaseResultData<LoginBean>> {
        // Sends only the normalized third-party fields, without the phone, code, app id, channel
        // or distinct_id that loginPlatform adds.
        val params = getThirdLoginParams(paramMap,platform)
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.verifyPlatform(params)
        },false, true)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() = requestLiveData({
        val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
        api.getUserInfo()
    },false,false)

    /**
     * 绑定或解绑第三方
     */
    fun bindOrUnBindPlatform(action: String,paramMap:Map<String, String>? = null,platform: String) {
        // paramMap may be null; getThirdLoginParams then returns an empty map, which leaves
        // unionid empty.
        val params = getThirdLoginParams(paramMap,platform)
        // For platforms other than WeChat and QQ the map has no "unionid", so an empty string is
        // sent instead.
        val unionid = params["unionid"]?.toString() ?: ""
        request({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.bindOrUnBindPlatform(action,unionid,platform)
        },{ _: Any? ->
            val msg = if ("bind" == action) "绑定成功" else "解绑成功"
            // Set with value from the result callback, the same way as mLoginLiveData.
            bindOrUnBindObserver.value = msg
        },false)
    }

    val bindOrUnBindObserver = MutableLiveData<String>()

    /**
     * The result is discarded and no LiveData is updated, so callers get no signal when logout
     * finishes.
     */
    fun logout() {
        request({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.logout()
        }, { _: Any? ->

        }, false)
    }

    /**
     * 注销账号
     */
    fun deleteAccount(phone: String?=null, code: String?=null): LiveData<BaseResultData<Any>> {
        // phone and code default to null and are passed to the API as null when omitted.
        return requestLiveData({
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
            api.deleteAccount(phone, code)
        }, false, true)
    }

    /**
     * 获取本地模板size
     */
    fun getMyDesignLocalSize(): Long {
        // Returns TemplateDBManager's template size directly, without a network request or
        // LiveData.
        return TemplateDBManager.instance.getTemplateSize()
    }

    /**
     * 获取用户中心信息
     */
    fun getUserCenterInfo(): LiveData<BaseResultData<UserCenterInfo>> {
        return requestLiveData({
            // Uses DraftApi instead of UserApi, unlike the other calls here.
            val api = RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
            api.getUserCenterInfo()
        }, false, true)
    }

}
