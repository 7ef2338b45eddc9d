/*
 * Shows a centered consent dialog with a privacy notice, two tappable links in its text, and
 * refuse and agree buttons that hand control back to the host through callbacks. The host must
 * assign cancelClick and okClick before the user taps; an unset callback leaves the dialog open.
 * initView puts the lazily built spannable text into the description and enables link taps. Each
 * link opens a web page through gotoWebActivity, which checks the network first. Touches outside
 * the dialog do not dismiss it.
 */
package com.jalvetec.business.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentPrivacyTipsBinding
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PrivacyTipsDialogFragment : BaseDialogFragment<DialogFragmentPrivacyTipsBinding>(),
    View.OnClickListener {
    /**
     * Both callbacks are checked with isInitialized before use, so tapping a button whose callback
     * was never assigned does nothing and does not dismiss the dialog.
     */
    lateinit var cancelClick: () -> Unit
    lateinit var okClick: () -> Unit

    /**
     * Clicks on views other than the two buttons match no branch, but every click is still
     * reported to the analytics helper.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_refuse_privacy -> {
                if (::cancelClick.isInitialized) {
                    cancelClick()
                    // The callback runs before dismissal, and the state-loss variant avoids an
                    // exception if the fragment's state was already saved.
                    dismissAllowingStateLoss()
                }
            }
            R.id.tv_agree_privacy -> {
                if (::okClick.isInitialized) {
                    okClick()
                    dismissAllowingStateLoss()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getViewBinding(
        inflater: LayoutInflater
    ) = DialogFragmentPrivacyTipsBinding.inflate(inflater)

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    override fun initView() {
        binding.tvRefusePrivacy.setOnClickListener(this@PrivacyTipsDialogFragment)
        binding.tvAgreePrivacy.setOnClickListener(this@PrivacyTipsDialogFragment)
        binding.tvPrivacyDesc.text = clickSpan
        // Without this movement method the ClickableSpans would be drawn but would not receive
        // taps.
        binding.tvPrivacyDesc.movementMethod = LinkMovementMethod.getInstance()
        activity?.let {
            // A transparent highlight hides the background that would otherwise flash on a pressed
            // link.
            binding.tvPrivacyDesc.highlightColor =
                ContextCompat.getColor(it, android.R.color.transparent)
        }

    }

    /**
     * The span ranges are fixed character offsets into this literal, with the end excluded, so any
     * edit to the text before or inside the bracketed titles must shift them too.
     */
    private val clickSpan by lazy {
        SpannableString(
            "为了让您更好地使用来画设计，请充分阅读并理解\n" +
                    "《来画用户协议》和《隐私政策》\n" +
                    "1.我们会遵循隐私政策收集、使用信息，但不会因同意了本隐私政策而进行强制捆绑式的信息收集。\n" +
                    "2.摄像头、麦克风、相册权限均不会默认开启，只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时而通过您授权的权限收集信息。\n" +
                    "如果您同意，请点击下 面的按钮以接受我们的服务。"
        ).apply {
            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // This styles the link as colored text without an underline.
                    ds.color = Color.parseColor("#38ADCB")
                    ds.isUnderlineText = false

                }

                override fun onClick(p0: View) {
                    // context is null once the fragment is detached, and then the tap opens
                    // nothing but is still tracked.
                    context?.let {
                        gotoWebActivity(
                            UrlHelper.jalvetec_protocol,
                            it.getStr(R.string.user_agreement)
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(p0)
                }
            }, 23, 31, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#38ADCB")
                    ds.isUnderlineText = false
                }

                override fun onClick(p0: View) {
                    context?.let {
                        gotoWebActivity(
                            UrlHelper.jalvetec_privacy,
                            it.getStr(R.string.privacy_policy)
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(p0)
                }
            }, 32, 39, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)


        }
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart because the dialog object is available by then.
        dialog?.setCanceledOnTouchOutside(false)
    }

    fun gotoWebActivity(url: String, title: String) {//跳转web
        // When there is no active network, the user sees a toast and the method returns without
        // starting any activity.
        if (!NetWorkUtils.isActiveNetwork()) {
            ToastUtils.show(R.string.network_disable)
            return
        }
        activity?.let {
            it.startActivity(Intent(it, WebActivity::class.java).apply {
                // The URL and the title are passed to WebActivity as Intent extras.
                putExtra("extra_web_url", url)
                putExtra("extra_web_title", title)
            })
        }
    }
}
