/*
 * Verifies the currently bound phone number by SMS code, either to unbind it or as the first step
 * of deleting the account. The phone number comes from AccountMgr. The "get code" button asks
 * LoginViewModel to send a code. When sendVerifyCodeObserver reports success, the button is
 * disabled and a 60-second countdown runs until stopTimer re-enables it. The confirm button
 * branches on fromPage, which initData fills from the PARAM_FROM argument. The unbind branch calls
 * the view model and broadcasts success over LiveEventBus. The delete-account branch only forwards
 * the phone and code to the next destination.
 */
package com.jalvetec.business.ui.mine

import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentVerifyPhoneBinding
import com.jalvetec.business.ui.login.LoginViewModel
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.laihuapublic.utils.ToastUtils

class VerifyPhoneFragment : BaseVmFragment<FragmentVerifyPhoneBinding, LoginViewModel>(){
    /**
     * Read at click time rather than when the listener is attached, so the confirm button follows
     * whatever initData last stored from the arguments.
     */
    var fromPage : String = FROM_UNBIND

    companion object {
        const val ACTION_UNBIND = "unbind"
        const val PARAM_FROM = "param_from"
        const val PARAM_PHONE = "param_phone"
        const val FROM_UNBIND = "from_unbind"
        const val FROM_DELETE_ACCOUNT = "from_delete_account"
        const val PARAM_CODE = "param_code"
    }

    /**
     * Counts down 60 s in 1 s steps and writes the whole seconds left onto the code button.
     * Integer division truncates, so 45300 ms left shows "45s".
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000){
        override fun onTick(millisUntilFinished: Long) {
            binding.btnVerifyGetCode.text = "%ds".format(millisUntilFinished / 1000)
        }

        // Ending the countdown goes through stopTimer, so the button is re-enabled and relabelled
        // the same way as on early cancellation.
        override fun onFinish() {
            stopTimer()
        }
    }

    /**
     * Only enabling restores the label. When disabled, the text is left for onTick to overwrite
     * with the remaining seconds.
     */
    private fun enableCodeBtn(enable: Boolean) {
        binding.btnVerifyGetCode.isEnabled = enable
        if (enable) {
            binding.btnVerifyGetCode.text = getString(R.string.hint_get_verify_code)
        }
    }

    /**
     * The isAdded check avoids calling getString and touching the binding when the fragment is no
     * longer attached. Cancelling the timer happens either way.
     */
    fun stopTimer() {
        countDownTimer.cancel()
        if (isAdded) {
            enableCodeBtn(true)
        }
    }

    override fun initView() {
        // Falls back to an empty string when there is no account info, so the tip, the code
        // request and the confirm action still run.
        val phoneNum = AccountMgr.getAccountInfo()?.phone ?: ""
        // The formatted number is wrapped in a colored font tag and parentheses, then rendered
        // through Html.fromHtml on the next line.
        val phoneStr = "<font color='#38ADCB'>（${StringUtils.phoneNumReplace(phoneNum)}）</font>"
        binding.tvBindPhoneTips.text = Html.fromHtml("对现绑定的手机${phoneStr}进行短信验证", Html.FROM_HTML_MODE_LEGACY)
        binding.etVerifyPhoneVerifyCode.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // a verification code has at least 4 characters
                binding.btnVerifyPhone.isEnabled = (s?.length ?: 0) >= 4
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.btnVerifyGetCode.setOnClickListener {
            // This only requests the code. Disabling the button and starting the countdown wait
            // for the result on sendVerifyCodeObserver.
            viewModel.getVerifyCode(phoneNum)
        }

        binding.btnVerifyPhone.setOnClickListener {
            val code =  binding.etVerifyPhoneVerifyCode.text.toString()
            // For account deletion, no server call is made here. The phone and typed code are
            // passed on as PARAM_PHONE and PARAM_CODE.
            if (fromPage == FROM_DELETE_ACCOUNT) {
                findNavController().navigate(
                    R.id.action_to_delete_account_confirm,
                    bundleOf(PARAM_PHONE to phoneNum, PARAM_CODE to code)
                )
            } else {
                // The returned LiveData is observed once per click. Only a successful result posts
                // true on BIND_UNBIND_SUCCESS and leaves the screen, while a failure keeps the
                // user here.
                viewModel.bindOrUnBindPhone(ACTION_UNBIND, phoneNum, code).observe(this) {
                    if (it.isSuccess) {
                        LiveEventBus.get(LiveEventBusConfig.BIND_UNBIND_SUCCESS, Boolean::class.java).post(true)
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    override fun initData() {
        fromPage = arguments?.getString(PARAM_FROM) ?: FROM_UNBIND
        // A null value is ignored. True starts the cooldown, and both true and false show the
        // matching toast through resultVerifyCode.
        viewModel.sendVerifyCodeObserver.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    enableCodeBtn(false)
                    countDownTimer.start()
                }
                resultVerifyCode(it)
            }
        }

        // Any other fromPage value leaves the layout's default logo, title and button text
        // untouched.
        if (fromPage == FROM_UNBIND) {
            binding.ivLogo.visible()
            binding.tvVerifyPhoneTitle.text = getString(R.string.account_phone_unbind_title)
            binding.btnVerifyPhone.text = "确定"
        } else if(fromPage == FROM_DELETE_ACCOUNT) {
            binding.ivLogo.gone()
            binding.tvVerifyPhoneTitle.text = "注销账号"
            binding.btnVerifyPhone.text = "确认"
        }

    }

    private fun resultVerifyCode(success: Boolean) {
        if (success) {
            ToastUtils.show(R.string.register_verify_code_send_success)
        } else {
            ToastUtils.show(R.string.register_verify_code_send_failed)
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentVerifyPhoneBinding {
        return FragmentVerifyPhoneBinding.inflate(inflater)
    }


    override fun initViewModelClass(): Class<LoginViewModel> {
        return  LoginViewModel::class.java
    }
}
