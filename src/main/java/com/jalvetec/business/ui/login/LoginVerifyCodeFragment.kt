/*
 * Runs the login screen that signs in with a phone number and a four-digit SMS code, and also
 * offers QQ, WeChat and Weibo sign-in through the Umeng share SDK. Pressing the get-code button
 * calls the view model, which reports back through sendVerifyCodeObserver; a true result starts a
 * one-minute countdown that keeps the button locked until stopTimer re-enables it. A successful
 * login by either route saves the account, posts LOGIN_SUCCESS on LiveEventBus and finishes the
 * host activity. The privacy icon's selected state acts as the consent checkbox that every login
 * action checks first, and an optional tourist entry skips login entirely.
 */
package com.jalvetec.business.ui.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentVerifyCodeLoginBinding
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.isVisible
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ShareHelper
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.UMUtils
import com.jalvetec.laihuapublic.utils.trackEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginVerifyCodeFragment : BaseVmFragment<FragmentVerifyCodeLoginBinding, LoginViewModel>() {

    /**
     * Set on every countdown tick and cleared in stopTimer; the three-second re-enable in the
     * get-code click listener reads it so it does not unlock the button while a countdown is
     * running.
     */
    private var isCountDown = false
    /**
     * False from the moment a code is sent until the countdown ends, so typing in the phone field
     * cannot re-enable the get-code button in the meantime.
     */
    private var mVerifyCodeEnable: Boolean = true

    /**
     * Built on first use from R.string.login_privacy, where characters 7 until 15 open the user
     * agreement and 16 to the end open the privacy policy; setSpan throws
     * IndexOutOfBoundsException if the resource text is shorter than those offsets.
     */
    private val clickSpan by lazy {
        val spanString = getString(R.string.login_privacy)
        SpannableString(spanString).apply {
            setSpan(object : ClickableSpan() {
                // Only opens the page when hosted by LoginActivity; under any other activity the
                // tap is just tracked.
                override fun onClick(widget: View) {
                    (activity as? LoginActivity)?.let {
                        it.gotoWebActivity(UrlHelper.jalvetec_protocol, it.getStr(R.string.user_agreement))
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false //去除下划线
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.privacy_text_color)
                    }

                }
            }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Starts at 16, leaving character 15 between the two links unclickable.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    (activity as? LoginActivity)?.let {
                        it.gotoWebActivity(UrlHelper.jalvetec_privacy, it.getStr(R.string.privacy_policy))
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false //去除下划线
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.privacy_text_color)
                    }

                }
            }, 16, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Starts the platform authorization; the result arrives later on authListener.
     */
    private fun authPlatform(shareMedia: SHARE_MEDIA) {
        UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, authListener)
    }

    /**
     * Counts down 60 000 ms in one-second steps, and each tick shows the whole seconds left, e.g.
     * 45 500 ms remaining displays "45s".
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(1 * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isCountDown = true
                binding.tvLoginGetCode.text = String.format("%ds", millisUntilFinished / 1000)
            }

            /**
             * Routes through stopTimer so that normal expiry and cancellation reset the same
             * state.
             */
            override fun onFinish() {
                stopTimer()
            }
        }
    }

    private val authListener: UMAuthListener by lazy {
        object : UMAuthListener {
            override fun onComplete(shareMedia: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                // Drops the result when the fragment is no longer attached, since the code below
                // needs the view model, lifecycle owner and navigation.
                if (activity == null) {
                    return
                }
                // Any platform other than these three is sent to the server as an empty string.
                val platform = when (shareMedia) {
                    SHARE_MEDIA.QQ -> "qq"
                    SHARE_MEDIA.WEIXIN -> "wechat"
                    SHARE_MEDIA.SINA -> "weibo"
                    else -> ""
                }
                viewModel.verifyPlatform(map, platform).observe(this@LoginVerifyCodeFragment){ data ->
                    var error: String? = null
                    val success = data.isSuccess
                    if (success) {
                        // loginSuccess still runs when data is null; the account is then simply
                        // not saved.
                        data.data?.let {
                            AccountUtils.saveUserId(it.id)
                            AccountMgr.saveAccountInfo(it)
                            SensorsTrackUtils.setLoginId()
                        }
                        loginSuccess()
                    } else {
                        error = data.msg
                        // 2001: the third-party account still has to be bound to a phone number
                        if (2001 == data.code) {
                            findNavController().navigate(R.id.action_verify_code_to_bind_phone, bundleOf(
                                    "param_map" to map,
                                    "param_platform" to platform,
                                    "param_is_login_bind" to true))
                        }
                    }
                    // Code 2001 is left out of analytics because login continues on the bind-phone
                    // screen.
                    if (2001 != data.code) {
                        //神策数据统计登录
                        SensorsTrackUtils.loginSuccess(activity?.packageName, platform, false, success, error)
                    }
                }
            }

            override fun onError(shareMedia: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                // Only shows a toast when the helper returns a non-empty message.
                val errorMsg = ShareHelper.getInstalledMsg(shareMedia, throwable)
                if (!errorMsg.isNullOrEmpty()) {
                    ToastUtils.show(errorMsg)
                }
            }

            override fun onCancel(shareMedia: SHARE_MEDIA, i: Int) {
                ToastUtils.show("取消")
            }

            override fun onStart(shareMedia: SHARE_MEDIA?) {
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentVerifyCodeLoginBinding =
            FragmentVerifyCodeLoginBinding.inflate(inflater, viewGroup, false)

    override fun initViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    /**
     * Wires every control; the login and get-code buttons stay disabled until the phone field
     * holds exactly 11 characters (plus a 4-character code for login).
     */
    override fun initView() {
        binding.loginPrivacyTv.text = clickSpan
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // render but do nothing.
        binding.loginPrivacyTv.movementMethod = LinkMovementMethod.getInstance()//需要使用
        // A transparent highlight stops the tapped link from flashing a background colour.
        binding.loginPrivacyTv.highlightColor = ContextCompat.getColor(AppContext, android.R.color.transparent)

        binding.edLoginAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Asserts a non-null Editable, so a null here would throw NullPointerException.
                editable!!
                // For example, with 11 digits entered but a countdown running, mVerifyCodeEnable
                // is false and the button stays disabled.
                binding.tvLoginGetCode.isEnabled = editable.length == 11 && mVerifyCodeEnable
                binding.btnLogin.isEnabled = binding.edLoginCode.text.length == 4 && editable.length == 11
                binding.ivLoginPhoneClear.isVisible = editable.isNotEmpty()
            }

            override fun beforeTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        binding.edLoginCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    binding.btnLogin.isEnabled = editable.length == 4 && binding.edLoginAccount.text.length == 11
                }
            }

            override fun beforeTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        binding.ivPrivacy.setOnClickListener {
            // Toggling isSelected is what isCheckedPrivacy later reads as consent.
            binding.ivPrivacy.isSelected = !binding.ivPrivacy.isSelected
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnLogin.setOnClickListener {
            // Without consent the request is skipped and only a toast is shown.
            if (isCheckedPrivacy()) {
                trackEvent("registerLoginButtonClick")
                val phone = binding.edLoginAccount.text.toString()
                val verifyCode = binding.edLoginCode.text.toString()
                viewModel.loginVerifyCode(phone, verifyCode).observe(this){ data->
                      val success = data.isSuccess
                    val error = if (success) null else data.msg
                    SensorsTrackUtils.loginSuccess(activity?.packageName, "手机号", false, success, error)
                    if (success) {
                        data.data?.let {
                            // Reads data.data again inside the let, so checkNotNull only guards
                            // against it changing between reads.
                            AccountUtils.saveUserId(checkNotNull(data.data?.id))
                            AccountMgr.saveAccountInfo(checkNotNull(data.data))
                            SensorsTrackUtils.setLoginId()
                        }
                        loginSuccess()
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvLoginGetCode.setOnClickListener {
            // Disabled at once so repeated taps cannot send several requests.
            binding.tvLoginGetCode.isEnabled = false
            val mobile = binding.edLoginAccount.text.toString().trim()
            viewModel.getVerifyCode(mobile)
            // Three seconds later the button comes back only if no countdown has started, e.g.
            // when sending failed or no answer has arrived yet.
            it.postDelayed({
                if (!isCountDown && !isDetached) {
                    binding.tvLoginGetCode.isEnabled = true
                }
            }, 3000)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivLoginPhoneClear.setOnClickListener {
            binding.edLoginAccount.text.clear()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivLoginQq.setOnClickListener {
            // Umeng is initialized on demand before the QQ and WeChat paths use UMShareAPI.
            if (!UMConfigure.isInit) {
                UMUtils.initUM()
            }
            if (isCheckedPrivacy()) {
                authPlatform(SHARE_MEDIA.QQ)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivLoginWechat.setOnClickListener {
            if (!UMConfigure.isInit) {
                UMUtils.initUM()
            }
            if (isCheckedPrivacy()) {
                authPlatform(SHARE_MEDIA.WEIXIN)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivLoginWeibo.setOnClickListener {
            if (isCheckedPrivacy()) {
                authPlatform(SHARE_MEDIA.SINA)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivClose.setOnClickListener {
            activity?.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvChangeLogin.setOnClickListener {
            findNavController().navigate(R.id.action_to_password_login)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A missing extra defaults to -1, which hides the tourist entry.
        val touristTarget = activity?.intent?.getIntExtra("tourist_target", -1) ?: -1
        if (touristTarget > -1) {
            binding.tvTouristUse.visible()
        } else {
            binding.tvTouristUse.gone()
        }
        binding.tvTouristUse.setOnClickListener {
            // Only target 0 opens the design canvas, copying all extras from the login intent;
            // every value finishes the host activity.
            if (touristTarget == 0) {
                activity?.let {
                    //游客体验模式跳转到设计页面
                    val designIntent = Intent(it, DesignCanvasActivity::class.java)
                    activity?.intent?.let {
                        designIntent.putExtras(it)
                    }
                    // The two-argument startActivity with an options Bundle exists only from API
                    // 16, so older devices use the plain call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        it.startActivity(designIntent, null)
                    } else {
                        it.startActivity(designIntent)
                    }
                }
            }
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Called for both results of a send request, so the user is always told whether the code went
     * out.
     */
    private fun resultVerifyCode(success: Boolean) {
        if (success) {
            ToastUtils.show(R.string.register_verify_code_send_success)
        } else {
            ToastUtils.show(R.string.register_verify_code_send_failed)
        }
    }

    /**
     * Besides locking or unlocking, enabling restores the button label that the countdown
     * overwrote with seconds.
     */
    fun enableVerifyCode(enable: Boolean) {
        mVerifyCodeEnable = enable
        // Even when enabled, the button stays off unless the phone field holds 11 characters.
        binding.tvLoginGetCode.isEnabled = enable && binding.edLoginAccount.text.length == 11
        if (enable) {
            binding.tvLoginGetCode.text = getString(R.string.hint_get_verify_code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running countdown so its ticks stop writing to the binding after the fragment
        // is destroyed.
        stopTimer()
        UMShareAPI.get(activity).release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwards the saved state to the Umeng SDK so an authorization in progress can be
        // restored.
        UMShareAPI.get(activity).onSaveInstanceState(outState)
    }

    /**
     * Shared consent gate for phone and third-party login; it shows a toast when the box is
     * unchecked.
     */
    private fun isCheckedPrivacy(): Boolean {
        val isCheck = binding.ivPrivacy.isSelected
        if (!isCheck) {
            ToastUtils.show("请勾选并同意登录协议")
        }
        return isCheck
    }

    private fun loginSuccess() {
        ToastUtils.show("登录成功")
        // The event carries a null payload; listeners react to the event itself, not to its value.
        LiveEventBus.get(LiveEventBusConfig.LOGIN_SUCCESS, String::class.java).post(null)
        activity?.finish()
    }

    override fun initData() {
        // Tied to viewLifecycleOwner so emissions stop when the view is destroyed; null values are
        // ignored.
        viewModel.sendVerifyCodeObserver.observe(viewLifecycleOwner){ data ->
             data?.let {
                 val b = it
                 if (b){
                     // Locks the button before starting the timer so that the first tick's seconds
                     // label is shown on a disabled control.
                     enableVerifyCode(false)
                     countDownTimer?.start()
                 }
                 resultVerifyCode(b)
             }
        }
    }

    /**
     * Called from onFinish and onDestroy; it is safe to call when no timer is running, because
     * cancel on an idle CountDownTimer has no effect.
     */
    fun stopTimer() {
        isCountDown = false
        countDownTimer?.cancel()
        // enableVerifyCode needs the binding and resources, so it is only called while the
        // fragment is attached.
        if (isAdded) {
            enableVerifyCode(true)
        }
    }
}
