/*
 * Runs a login screen that starts by clearing stored account info, posting a logout event and
 * asking the view model for a token, with the tourist flow allowed only when the launching intent
 * names a target. Each token that arrives on mJiGuangTokenObserver starts a one-key login request;
 * its result is tracked, and on success the user is saved, a login event is posted and the screen
 * closes. A separate status-code stream either shows a toast or, for the canvas target, opens the
 * canvas screen with this intent's extras.
 */
package com.jalvetec.business.ui.login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.ActivityLoginBinding
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.BaseVmActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.umeng.socialize.UMShareAPI

class LoginActivity : BaseVmActivity<ActivityLoginBinding, LoginViewModel>() {
    companion object {
        /**
         * Intent extra key; its value picks the page the tourist flow opens, and -1 means none.
         */
        const val TOURIST_TARGET = "tourist_target"

        /**
         * 游客模式 画布
         */
        const val TOURIST_CANVAS = 0
    }

    /**
     * 游客模式所要进入的具体页面
     */
    private var touristTarget = -1

    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
        activityConfig.isApplyLiveDataBus = true
    }

    override fun initData() {
        // Wipes any saved account first, so the screen always starts logged out and LOGOUT_SUCCESS
        // listeners can react.
        AccountMgr.clearAccountInfo()
        LiveEventBus
            .get(LiveEventBusConfig.LOGOUT_SUCCESS, Boolean::class.java)
            .post(true)
        // A missing intent or extra gives -1, which turns the tourist flow off; passing
        // TOURIST_CANVAS (0) makes 0 > -1 true.
        touristTarget = intent?.getIntExtra(TOURIST_TARGET, -1) ?: -1
        // 允许游客模式
        viewModel.requestJiGuangToken(this, touristTarget > -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.mOneKeyLoginStatusCodeObserver.observe(this, Observer {
            // Null values are ignored, so only real status codes reach the when.
            if (it == null) {
                return@Observer
            }
            when (it) {
                3 -> {
                    ToastUtils.show("无法获取手机号，请使用其他方式登录")
                }
                5 -> {
                    // A status 5 does nothing unless the target is the canvas; the extras are
                    // copied so DesignCanvasActivity receives everything this screen was started
                    // with.
                    if (touristTarget == TOURIST_CANVAS) {
                        val canvasIntent = Intent(this, DesignCanvasActivity::class.java)
                        canvasIntent.putExtras(this@LoginActivity.intent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivity(canvasIntent, null)
                        } else {
                            startActivity(canvasIntent)
                        }
                    }
                }
            }
        })

        viewModel.mJiGuangTokenObserver.observe(this, Observer {
            if (it != null) {
                // Each token non-null value starts its own login request with its own LiveData and
                // observer.
                viewModel.requestOneKeyLogin(it).observe(this, Observer { res ->
                    val isSuccess = res.isSuccess()
                    // The failure message is sent to tracking only when the login failed.
                    SensorsTrackUtils.loginSuccess(
                        packageName,
                        "手机号",
                        true,
                        isSuccess,
                        if (isSuccess) null else res.msg)
                    // 登录成功之后保存user信息
                    if (isSuccess) {
                        // A success with null data still shows the toast and finishes, but stores
                        // no user.
                        if (res.data != null) {
                            AccountUtils.saveUserId(res.data!!.id!!)
                            AccountMgr.saveAccountInfo(res.data!!)
                            SensorsTrackUtils.setLoginId()
                        }
                        ToastUtils.show("登录成功")
                        LiveEventBus
                            .get(LiveEventBusConfig.LOGIN_SUCCESS, String::class.java)
                            .post(null)
                        // The screen closes only on success; a failed login leaves it open.
                        finish()
                    }
                })
            }
        })
    }

    override fun initViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun isTranslucent(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to UMShareAPI so its callbacks for screens started from here can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 跳转到 webActivity
     * @param url String
     * @param title String
     */
    fun gotoWebActivity(url: String, title: String) {
        // Offline means a toast and no navigation.
        if (!NetWorkUtils.isActiveNetwork()) {
            ToastUtils.show(R.string.network_disable)
            return
        }
        val webIntent = Intent(this, WebActivity::class.java)
        webIntent.putExtra("extra_web_url", url)
        webIntent.putExtra("extra_web_title", title)
        // Asks WebActivity to show the page in portrait.
        webIntent.putExtra("extra_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(webIntent, null)
        } else {
            startActivity(webIntent)
        }
    }
}
