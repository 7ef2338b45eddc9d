/*
 * Runs the password login screen. It shows a tappable agreement and privacy notice, enables the
 * login button based on what is typed in the account and password fields, and sends the
 * credentials through LoginViewModel.loginPassword once the privacy box is selected. On success it
 * saves the user id and account info, then sets mLoginLiveData. initData observes that live data
 * to show a toast, post a LOGIN_SUCCESS event and finish the activity. The eye icon keeps the
 * show/hide state in its view tag, and the account field has an input filter.
 */
package com.jalvetec.business.ui.login

import android.text.Editable
import android.text.InputFilter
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
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentLoginPasswordBinding
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.isVisible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.trackEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class LoginPasswordFragment:BaseVmFragment<FragmentLoginPasswordBinding,LoginViewModel>() {
    override fun initViewModelClass() = LoginViewModel::class.java

    /**
     * Built once, on first use in initView. The spans cover fixed character offsets, 7 to 15 and
     * 16 to the end, of the login_privacy string, so changing that text or its length moves the
     * tappable areas.
     */
    private val clickSpan by lazy {
        val spanFormat = SpannableString(getString(R.string.login_privacy))
        //用户服务协议 点击
        val userClickSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                //查看用户服务协议
                (activity as? LoginActivity)?.run {
                    gotoWebActivity(
                        UrlHelper.jalvetec_protocol,
                        getStr(R.string.user_agreement)
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // The color is set only while attached to a context; otherwise the link color from
                // super stays.
                context?.let { ds.color = ContextCompat.getColor(it, R.color.privacy_text_color) }
            }
        }
        spanFormat.setSpan(userClickSpan,7,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //隐私协议 点击
        val privacyClickSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                //查看隐私协议
                (activity as? LoginActivity)?.run {
                    gotoWebActivity(
                        UrlHelper.jalvetec_privacy,
                        getStr(R.string.privacy_policy)
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                context?.let { ds.color = ContextCompat.getColor(it, R.color.privacy_text_color) }
            }
        }
        // The end comes from the string length, so this span always runs to the end of the text.
        spanFormat.setSpan(privacyClickSpan,16,getString(R.string.login_privacy).length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanFormat
    }

    override fun initView() = binding.run {

        tvLoginPrivacy.text = clickSpan
        // Without LinkMovementMethod the ClickableSpans never receive taps; the transparent
        // highlight color below hides the press highlight.
        tvLoginPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvLoginPrivacy.setHighlightColor(ContextCompat.getColor(AppContext,android.R.color.transparent))
        //初始为密码隐藏
        ivLoginPwdEye.tag = 1
        ivPrivacy.setOnClickListener {
            // The selected state is the only record of consent, and isCheckedPrivacy reads it.
            ivPrivacy.isSelected = !ivPrivacy.isSelected
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //账号监听
        edLoginAccount.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    // Both watchers apply the same rule, each from its own field: the account is
                    // non-empty and the password has at least 6 characters. For example, with a
                    // 5-character password the button stays disabled until a sixth character is
                    // typed.
                    btnLogin.isEnabled = edLoginPassword.text.length >= 6 && isNotEmpty()
                    ivLoginPhoneClear.isVisible = isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        //密码监听
        edLoginPassword.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    btnLogin.isEnabled = length >= 6 && edLoginAccount.text.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        btnLogin.setOnClickListener {
            if(isCheckedPrivacy()){
                trackEvent("registerLoginButtonClick")
                val username = edLoginAccount.text.toString().trim()
                val password = edLoginPassword.text.toString().trim()
                // Each tap starts a new call and adds an observer to the LiveData that this call
                // returns.
                viewModel.loginPassword(username,password).observe(this@LoginPasswordFragment){
                    // errorMsg stays null on success, so the tracker gets a message only for
                    // failures.
                    val success = it.isSuccess && it.data != null
                    val errorMsg = if(success) null else it.msg
                    // A success with null data takes the failure branch for the UI and is
                    // reported below as a failure.
                    if(success && it.data != null) {
                        // The account is saved before mLoginLiveData is set, because its observer
                        // finishes the activity.
                        AccountUtils.saveUserId(it.data!!.id)
                        AccountMgr.saveAccountInfo(it.data!!)
                        //登录成功
                        viewModel.mLoginLiveData.value = it.data
                        SensorsTrackUtils.setLoginId()
                    }else{
                        //登录失败
                        binding.tvErrorNotice.text = it.msg
                    }
                    // Runs for both outcomes, passing the computed success flag.
                    SensorsTrackUtils.loginSuccess(activity?.packageName,"acc登录",false,success,errorMsg)
                }
            }
            // Tracked even when the privacy check fails and no login is sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //是否显示密码
        ivLoginPwdEye.setOnClickListener {view->
            //显示密码
            if (view.tag == 1){
                view.tag = 0
                (view as ImageView).setImageResource(R.mipmap.ic_eye_open)
                // This shows the password as plain text; the else branch masks it again.
                edLoginPassword.transformationMethod  = HideReturnsTransformationMethod.getInstance()
            }else {
                //隐藏密码
                (view as ImageView).setImageResource(R.mipmap.ic_eye_closed)
                edLoginPassword.transformationMethod  =PasswordTransformationMethod.getInstance()
                view.tag = 1
            }
            // Puts the cursor back at the end of the password after the display change.
            edLoginPassword.setSelection(edLoginPassword.editableText.length)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        ivLoginPhoneClear.setOnClickListener {
            edLoginAccount.text.clear()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvForgetPwd.setOnClickListener {
            // Only an account of exactly 11 characters is passed on as param_phone. For example, a
            // 10-character entry sends an empty string.
            val text = edLoginAccount.text.toString().let { each ->
                if (each.length == 11) each
                else ""
            }
            //跳转到修改密码
            findNavController().navigate(R.id.action_to_modify_password, bundleOf("is_reset" to true, "param_phone" to text))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        ivBack.setOnClickListener {
            findNavController().popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //账号不能输入中文，上限30个字符
        edLoginAccount.filters = arrayOf(object : InputFilter{
            // Returning "" drops the whole inserted chunk if any one character matches, so pasting
            // "ab中" inserts nothing; null accepts the source unchanged.
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                // Deletions arrive with start == end, so they are never filtered.
                if (start < end){
                    for (i in start until end){
                        if (isChinese(source[i])){
                            return ""
                        }
                    }
                }
                return null
            }
        },InputFilter.LengthFilter(30))
    }


    override fun initData() {
        // Tied to viewLifecycleOwner, and fires every time a login result sets the value.
        viewModel.mLoginLiveData.observe(viewLifecycleOwner){
            //登录成功
            ToastUtils.show("登录成功")
            // The payload is null, so subscribers get only the signal.
            LiveEventBus.get(LiveEventBusConfig.LOGIN_SUCCESS, String::class.java).post(null)
            activity?.finish()

        }
    }

    /**
     * Matches by Unicode block, including the punctuation and halfwidth/fullwidth blocks, so
     * fullwidth Latin letters and general punctuation such as an em dash are rejected too.
     */
    private fun isChinese(c: Char): Boolean {
        val ub = Character.UnicodeBlock.of(c)
        return (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
    }
    
    override fun getViewBinding(inflater: LayoutInflater,container: ViewGroup?): FragmentLoginPasswordBinding {
        // attachToParent is false, so the caller adds the inflated root to the container.
        return FragmentLoginPasswordBinding.inflate(inflater, container, false)
    }

    /**
     * Shows a toast when the box is not selected; it returns only the selection state and changes
     * nothing else.
     */
    private fun isCheckedPrivacy():Boolean{
        val checked = binding.ivPrivacy.isSelected
        if(!checked)
            ToastUtils.show("请勾选并同意登录协议")
        return checked
    }

}
