/*
 * Runs a screen that either binds a phone number to the current account or finishes a third-party
 * login with a phone and SMS code, depending on a boolean argument. Text watchers enable the
 * get-code button only for an 11-character phone while no countdown runs, and enable the submit
 * button when a code is also entered. A successful code send starts a 60-second countdown that
 * relabels the code button and restores it through stopTimer. Bind results post an event and go
 * back, while login results post an event, record a registration and finish the activity.
 */
package com.jalvetec.business.ui.login

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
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
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentBindPhoneBinding
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.isVisible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.trackEvent

class BindPhoneFragment : BaseVmFragment<FragmentBindPhoneBinding, LoginViewModel>() {
    companion object {
        const val ACTION_BIND = "bind"
        const val PARAM_MAP = "param_map"
        const val PARAM_PLATFORM = "param_platform"
        const val PARAM_IS_LOGIN_BIND = "param_is_login_bind"
    }

    /**
     * Read from the arguments in initData. False means bind mode, true means the
     * login-with-platform mode.
     */
    private var isLoginBind = false
    /**
     * True while the countdown runs, so the phone watcher cannot re-enable the code button before
     * it ends.
     */
    private var isCounting = false
    override fun getViewBinding(inflater: LayoutInflater, root: ViewGroup?) = FragmentBindPhoneBinding.inflate(inflater)


    override fun initViewModelClass() = LoginViewModel::class.java

    /**
     * Counts 60000 ms in 1000 ms ticks. Division truncates, so 42500 ms remaining shows "42s".
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.btnBindGetCode.text = String.format("%ds", millisUntilFinished / 1000)
        }

        // On finish, stopTimer clears isCounting and puts back the prompt label.
        override fun onFinish() {
            stopTimer()
        }
    }

    // Characters 7..15 link to the user agreement, 16..end to the privacy policy
    private val clickSpan: SpannableString by lazy {
        // Both spans index into the same resource string. The second span ends at that string's
        // full length, so the string must be longer than 16 characters.
        SpannableString(getString(R.string.login_privacy)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    gotoWebActivity(UrlHelper.jalvetec_protocol, getStr(R.string.user_agreement))
                }

                // Drops the underline and uses the privacy colour. The colour is skipped when the
                // fragment has no context.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.privacy_text_color)
                    }
                }

            }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    gotoWebActivity(UrlHelper.jalvetec_privacy, getStr(R.string.privacy_policy))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.privacy_text_color)
                    }
                }

            }, 16, getString(R.string.login_privacy).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Disabling keeps the current text so the countdown labels can replace it. Enabling restores
     * the get-code prompt.
     */
    private fun enableCodeBtn(enable: Boolean) {
        binding.btnBindGetCode.isEnabled = enable
        if (enable) {
            binding.btnBindGetCode.text = getString(R.string.hint_get_verify_code)
        }
    }

    /**
     * The timer can finish after the fragment is detached, so view updates happen only while it is
     * added.
     */
    fun stopTimer() {
        isCounting = false
        if (isAdded) {
            enableCodeBtn(true)
        }
    }

    override fun initView() {
        // The button stays off until the phone field reaches 11 characters.
        binding.btnBindGetCode.isEnabled = false
        binding.loginPrivacyTv.text = clickSpan
        binding.loginPrivacyTv.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tap background on the clickable spans.
        binding.loginPrivacyTv.highlightColor = ContextCompat.getColor(AppContext, android.R.color.transparent)
        binding.ivPrivacy.setOnClickListener {
            binding.ivPrivacy.isSelected = !binding.ivPrivacy.isSelected
        }
        binding.edBindPhoneAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.ivPhoneClear.isVisible = (s?.length ?: 0) > 0
                // For example, typing the 11th digit during a countdown leaves the button disabled
                // because isCounting is still true.
                binding.btnBindGetCode.isEnabled = (binding.edBindPhoneAccount.editableText.length == 11) && !isCounting
                // The verify-code watcher repeats this rule, so the submit state follows whichever
                // field changes.
                binding.btnBindPhone.isEnabled = (binding.edBindPhoneAccount.editableText.length == 11 && !binding.edBindPhoneVerifyCode.editableText.isNullOrEmpty())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        binding.edBindPhoneVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.btnBindPhone.isEnabled = (binding.edBindPhoneAccount.editableText.length == 11 && !binding.edBindPhoneVerifyCode.editableText.isNullOrEmpty())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        binding.ivClose.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.ivPhoneClear.setOnClickListener {
            binding.edBindPhoneAccount.setText("")
        }
        binding.btnBindGetCode.setOnClickListener {
            // The value is trimmed, but the length check counted the untrimmed text, so spaces
            // count toward the 11.
            val phone = binding.edBindPhoneAccount.editableText.toString().trim()
            viewModel.getVerifyCode(phone)
        }
        binding.btnBindPhone.setOnClickListener {
            // Nothing is sent unless the privacy icon is selected. Its selected state is toggled
            // by the icon click listener.
            if (isCheckedPrivacy()) {
                trackEvent("registerLoginButtonClick")
                val phone = binding.edBindPhoneAccount.text.toString().trim()
                val verifyCode = binding.edBindPhoneVerifyCode.text.toString().trim()
                if (isLoginBind) {
                    // If the map is not a MutableMap or the platform is empty, the click does
                    // nothing. The login result arrives through mLoginLiveData, observed in
                    // initData.
                    val map = arguments?.get(PARAM_MAP)
                    val platform = arguments?.getString(PARAM_PLATFORM)
                    if (map is MutableMap<*, *> && !platform.isNullOrEmpty()) {
                        viewModel.loginPlatform(map as MutableMap<String, String>, platform, phone, verifyCode)
                    }
                } else {
                    // The result is observed on the LiveData returned for this request. Only
                    // success shows a toast, posts true on BIND_UNBIND_SUCCESS and pops back.
                    viewModel.bindOrUnBindPhone(ACTION_BIND, phone, verifyCode).observe(this) {
                        if (it.isSuccess()) {
                            ToastUtils.show("绑定成功")
                            LiveEventBus.get(LiveEventBusConfig.BIND_UNBIND_SUCCESS, Boolean::class.java).post(true)
                            findNavController().popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the icon's selected state and shows a reminder toast when it is not selected.
     */
    private fun isCheckedPrivacy(): Boolean {
        val result = binding.ivPrivacy.isSelected
        if (!result) {
            ToastUtils.show("请勾选并同意登录协议")
        }
        return result
    }


    /**
     * The timer is cancelled before stopTimer, so no later tick or finish touches the views.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        stopTimer()
        super.onDestroy()
    }

    override fun initData() {
        // A missing argument gives false, which means bind mode.
        isLoginBind = arguments?.getBoolean(PARAM_IS_LOGIN_BIND) ?: false
        binding.btnBindPhone.text = if (isLoginBind) "登录" else "确认"
        // Null emissions are ignored. A failure only shows the failure toast and leaves the button
        // state unchanged.
        viewModel.sendVerifyCodeObserver.observe(viewLifecycleOwner) {
            it?.let { success ->
                if (success) {
                    enableCodeBtn(false)
                    isCounting = true
                    countDownTimer.start()
                }
                resultVerifyCode(success)
            }
        }
        // Every emission is handled as a successful login. It posts null on LOGIN_SUCCESS, records
        // a registration with the platform argument, and closes the host activity.
        viewModel.mLoginLiveData.observe(viewLifecycleOwner) {
            LiveEventBus.get(LiveEventBusConfig.LOGIN_SUCCESS, String::class.java).post(null)
            SensorsTrackUtils.registerSuccess(
                activity?.packageName, arguments?.getString(PARAM_PLATFORM), true, ""
            )
            activity?.finish()
            ToastUtils.show("登录成功")
        }
    }

    /**
     * Turns the send result into one of two string-resource toasts.
     */
    private fun resultVerifyCode(success: Boolean) {
        if (success) {
            ToastUtils.show(R.string.register_verify_code_send_success)
        } else {
            ToastUtils.show(R.string.register_verify_code_send_failed)
        }
    }

    fun gotoWebActivity(url: String, title: String) {
        // Without an active network only a toast is shown, and no page opens.
        if (!NetWorkUtils.isActiveNetwork()) {
            ToastUtils.show(R.string.network_disable)
            return
        }
        activity?.run {
            val intent = Intent(this, WebActivity::class.java)
            // WebActivity receives the URL, the title and a portrait orientation through these
            // extra keys.
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", title)
            intent.putExtra("extra_screen_orientation", Configuration.ORIENTATION_PORTRAIT)
            // From API 16 the two-argument startActivity is used with null options; older devices
            // use the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, null)
            } else {
                startActivity(intent)
            }
        }
    }
}
