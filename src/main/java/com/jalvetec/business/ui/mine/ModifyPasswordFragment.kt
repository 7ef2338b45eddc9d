/*
 * Drives a password screen with three modes chosen by fragment arguments: reset (isReset),
 * code-based recovery (notPwd == 1) and edit, where the etPhone field holds the old password
 * instead. initView reads the mode and calls initModifyView to reconfigure the shared fields. It
 * then wires text watchers that recompute btnModify's enabled state from three validators.
 * Requesting a code goes through the view model, and a true sendVerifyCodeObserver result starts a
 * 60-second countdown that keeps the code button disabled until stopTimer. A true
 * resetPasswordObserver result shows a toast and pops the back stack.
 */
package com.jalvetec.business.ui.mine

import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentModifyPasswordBinding
import com.jalvetec.business.ui.login.LoginViewModel
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ToastUtils

class ModifyPasswordFragment : BaseVmFragment<FragmentModifyPasswordBinding, LoginViewModel>() {

    override fun initViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    companion object {
        const val IS_RESET = "is_reset"
        /**
         * Int argument; the value 1 selects code-based recovery, and initView falls back to 0 when
         * it is absent.
         */
        const val NOT_PWD = "not_pwd"
        const val PARAM_PHONE = "param_phone"
    }

    /**
     * Set on each countdown tick and cleared only by stopTimer; while true, neither the phone
     * watcher nor the 3-second delay re-enables the code button.
     */
    private var isCountDown = false
    private var isReset = false
    private var notPwd = 0
    private var phone: String? = null
    /**
     * Lazy, so getString runs on first use in initView, when the fragment is attached. Indexes 0
     * until 7 open the user agreement and 8 to the end open the privacy policy, so index 7 belongs
     * to neither span.
     */
    private val clickSpan by lazy {
        val str = getString(R.string.privacy)
        SpannableString(str).apply {
            setSpan(object : ClickableSpan() {
                // Drops the default link underline and applies the privacy color; the context
                // check skips the color if the fragment is detached during a redraw.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.privacy_text_color)
                    }
                }

                override fun onClick(widget: View) {
                    gotoWebActivity(UrlHelper.jalvetec_protocol, getStr(R.string.user_agreement))
                }
            },0,7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.privacy_text_color)
                    }
                }

                override fun onClick(widget: View) {
                    gotoWebActivity(UrlHelper.jalvetec_privacy, getStr(R.string.privacy_policy))
                }
            },8,str.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun initView() {
        notPwd = arguments?.getInt(NOT_PWD) ?: 0
        isReset = arguments?.getBoolean(IS_RESET) ?: false
        phone = arguments?.getString(PARAM_PHONE)
        
        binding.tvPrivacy.text = clickSpan
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background flash LinkMovementMethod draws while a span
        // is pressed.
        binding.tvPrivacy.highlightColor = ContextCompat.getColor(AppContext, android.R.color.transparent)
        
        // Runs before the watchers are attached, and also sets both eye tags to 1 so the first tap
        // on either eye reveals its text.
        initModifyView()

        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        // The button is disabled at once, even when the phone field is empty and no request is
        // sent. After 3000 ms it is re-enabled only if no countdown has started and the fragment
        // is still attached.
        binding.tvPasswordGetCode.setOnClickListener {
            binding.tvPasswordGetCode.isEnabled = false
            val phone = binding.etPhone.text.toString()
            if (phone.isNotEmpty())
                viewModel.getVerifyCode(phone)
            binding.tvPasswordGetCode.postDelayed({
                if (!isCountDown && !isDetached) {
                    binding.tvPasswordGetCode.isEnabled = true
                }
            },3000)
        }

        binding.btnModify.setOnClickListener {
            // Uses "find" for both reset and recovery modes and "edit" otherwise; the same
            // condition chooses the call shape below.
            val type = if (isReset || 1 == notPwd) "find"
            else "edit"
            val phone = binding.etPhone.text.toString()
            val pass = binding.etNewPassword.text.toString()
            val code = binding.etPasswordCode.text.toString()
            if (isReset || 1 == notPwd) {
                // Recovery passes the phone, the new password and the code as named arguments.
                viewModel.resetPassword(type, phone, passWord = pass, verifyCode = code)
            } else {
                val oldPass = arguments?.getString(PARAM_PHONE) ?: ""
                viewModel.resetPassword(type,oldPass,phone,pass)
            }
        }

        // Switches an edit screen to recovery in place: the mode is rebuilt and any phone argument
        // is filled in and locked.
        binding.tvForgetPwd.setOnClickListener {
            notPwd =1
            initModifyView()
            setPhoneText()
        }

        binding.etPhone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // The code button needs both an idle countdown and a valid phone; each edit also
                // rechecks the submit button.
                binding.tvPasswordGetCode.isEnabled = !isCountDown && isPhoneValid()
                modifyButtonStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        binding.etPasswordCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                modifyButtonStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })
        binding.etNewPassword.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                modifyButtonStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Called after the watchers are attached, so a prefilled phone triggers afterTextChanged
        // and updates both buttons.
        setPhoneText()

        // Tag 1 means the text is currently masked. Each tap flips the tag, the icon and the
        // transformation, then moves the cursor back to the end of the text.
        binding.ivNewPwdEye.setOnClickListener {
            if (binding.ivNewPwdEye.tag == 1) {
                binding.ivNewPwdEye.tag = 0
                binding.ivNewPwdEye.setImageResource(R.mipmap.ic_eye_open)
                binding.etNewPassword.transformationMethod =  HideReturnsTransformationMethod.getInstance()
            } else {
                binding.ivNewPwdEye.setImageResource(R.mipmap.ic_eye_closed)
                binding.etNewPassword.transformationMethod =  PasswordTransformationMethod.getInstance()
                binding.ivNewPwdEye.tag = 1
            }
            binding.etNewPassword.setSelection(binding.etNewPassword.editableText.length)
        }

        // Toggles etPhone, because in edit mode that field holds the old password; outside edit
        // mode this eye is hidden.
        binding.ivOldPwdEye.setOnClickListener {
            if (binding.ivOldPwdEye.tag == 1) {
                binding.ivOldPwdEye.tag = 0
                binding.ivOldPwdEye.setImageResource(R.mipmap.ic_eye_open)
                binding.etPhone.transformationMethod =  HideReturnsTransformationMethod.getInstance()
            } else {
                binding.ivOldPwdEye.setImageResource(R.mipmap.ic_eye_closed)
                binding.etPhone.transformationMethod =  PasswordTransformationMethod.getInstance()
                binding.ivOldPwdEye.tag = 1
            }
            binding.etPhone.setSelection(binding.etPhone.editableText.length)
        }

        // Rejects any input containing a space, and limits the new password to 16 characters
        binding.etNewPassword.filters  = arrayOf(
            object : InputFilter {
                // If the inserted text contains any space, the whole insertion is dropped, so
                // pasting "ab c" adds nothing. Deletions (start == end) pass through unchanged.
                // The LengthFilter after it caps the field at 16 characters.
                override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
                    if (start < end) {
                        for (i in start until end){
                            if (' ' == source[i]) return ""
                        }
                        return source.subSequence(start, end)
                    }
                    return source.subSequence(start, end)
                }
            }, InputFilter.LengthFilter(16))
    }

    /**
     * Does nothing for a null or empty phone. Recovery mode fills the field and disables it; reset
     * mode fills it but leaves it editable; edit mode leaves the field as it is.
     */
    private fun setPhoneText() {
        phone?.let {
            if (it.isEmpty()) return
            if (1 == notPwd) {
                binding.etPhone.isEnabled = false
                binding.etPhone.setText(it)
            } else if (isReset) {
                binding.etPhone.setText(it)
            }
        }
    }

    /**
     * Phone modes need exactly 11 characters, so 10 or 12 fail. Edit mode checks an old password
     * here and accepts 6 or more characters, up to the 16 its filter allows.
     */
    private fun isPhoneValid(): Boolean =
        if (1 == notPwd || isReset) {
            binding.etPhone.text.length == 11
        } else {
            binding.etPhone.text.length >= 6
        }

    /**
     * A code is only required in reset mode or when notPwd is not 0. Then at least 4 characters are needed.
     */
    private fun isVerifyCodeValid(): Boolean =
        if (notPwd == 0 && !isReset) true
        else binding.etPasswordCode.text.length >= 4

    /**
     * Minimum 6 characters; the input filters cap the new password at 16, giving the 6–16 range
     * shown in the hint.
     */
    private fun isPasswordValid() = binding.etNewPassword.text.length >= 6

    /**
     * Runs after every change to any of the three fields; each validator reads the current mode
     * flags at call time.
     */
    private fun modifyButtonStatus() {
        binding.btnModify.isEnabled = isPhoneValid() && isVerifyCodeValid() && isPasswordValid()
    }

    /**
     * isReset is checked before notPwd, so reset wins when both are set. The reset branch leaves
     * groupCode as it is, while the other two branches set it explicitly. Each branch replaces
     * etPhone's filters rather than adding to them.
     */
    private fun initModifyView() {
        binding.ivNewPwdEye.tag = 1
        binding.ivOldPwdEye.tag = 1
        if (isReset) {
            binding.tvModifyTitle.text = "重置密码"
            binding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
            binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
            binding.etNewPassword.hint = "请输入密码"
            binding.tvResetNotice.visible()
            binding.tvForgetPwd.gone()
            binding.ivOldPwdEye.gone()
        } else if (1 == notPwd) {
            binding.groupCode.visible()
            binding.tvForgetPwd.gone()
            binding.ivOldPwdEye.gone()
            binding.etPhone.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
            binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
            binding.etPhone.hint = "请输入手机号码"
            binding.etNewPassword.hint = "请填写新密码，6-16位字符或数字"
        } else {
            // When editing, the phone field is reused for the old password
            binding.groupCode.gone()
            binding.tvForgetPwd.visible()
            binding.ivOldPwdEye.visible()
            binding.etPhone.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.etPhone.inputType = InputType.TYPE_CLASS_TEXT
            binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(16))
            binding.etPhone.hint = "请输入旧密码"
            binding.etNewPassword.hint = "请输入新密码"
        }
    }


    /**
     * Counts 60 s in 1 s steps and shows the whole seconds left, so 42000 ms is shown as "42s".
     * Integer division truncates the value.
     */
    private val countDownTimer = object : CountDownTimer(60000,1000){
        override fun onTick(p0: Long) {
            isCountDown = true
            binding.tvPasswordGetCode.text = String.format("%ds",p0 / 1000)
        }
        override fun onFinish() {
            stopTimer()
        }
    }

    override fun initData() {
        // Only a true result starts the timer; false leaves the button to the 3-second re-enable
        // in the click handler.
        viewModel.sendVerifyCodeObserver.observe(viewLifecycleOwner) {
            if (it) countDownTimer.start()
        }
        // The MODIFY_PASSWORD_SUCCESS event is posted only in recovery mode. Reset and edit
        // successes only show the toast and go back.
        viewModel.resetPasswordObserver.observe(viewLifecycleOwner) {
            if (it) {
                if (1 == notPwd) {
                    LiveEventBus.get(LiveEventBusConfig.MODIFY_PASSWORD_SUCCESS,Boolean::class.java).post(true)
                }
                ToastUtils.show("修改成功")
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Without an active network this shows a toast and opens nothing. Otherwise it passes the URL
     * and title as extras on an explicit intent.
     */
    fun gotoWebActivity(url: String, title: String) {
        if (!NetWorkUtils.isActiveNetwork()) {
            ToastUtils.show(R.string.network_disable)
            return
        }
        activity?.apply {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", title)
            // Both branches start the same intent; the newer SDK path passes a null options
            // bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, null)
            } else {
                startActivity(intent)
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentModifyPasswordBinding {
        return FragmentModifyPasswordBinding.inflate(inflater)
    }

    /**
     * Called from onFinish once the 60 s are up. isAdded guards the view update in case the
     * fragment has left its activity.
     */
    fun stopTimer() {
        isCountDown = false
        countDownTimer.cancel()
        if (isAdded) {
            enableVerifyCode(true)
        }
    }

    /**
     * When enabling, this requires exactly 11 characters whatever the mode, and restores the
     * default label in place of the seconds text.
     */
    private fun enableVerifyCode(enable: Boolean) {
        binding.tvPasswordGetCode.isEnabled = enable && binding.etPhone.text.length == 11
        if (enable) binding.tvPasswordGetCode.text = getString(R.string.hint_get_verify_code)
    }
}
