/*
 * Configures the authorization page of the JVerification one-tap phone login SDK. setUI builds a
 * JVerifyUIConfig with fixed styling, vertical offsets and two agreement links. It then adds
 * clickable text views made by getCustomTextView and registers the finished config through
 * setCustomUIWithConfig. Taps on those views are passed to the optional callback as type codes.
 */
package com.jalvetec.business.account.jg

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig

import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.http.UrlHelper

object JVerificationUtils {

    /**
     * The callback receives type 4 when 其他登录方式 is tapped and type 5 when 游客使用 is tapped, always
     * with an empty message. A null callback leaves these taps unreported.
     */
    fun setUI(
        context: Context,
        showTourist: Boolean,
        callback: ((type: Int, msg: String) -> Unit)? = null
    ) {
        // The image paths are resource names. The Y offsets stack the page from the top down: logo
        // at 65, number at 220, slogan at 260, login button at 320 and privacy text at 595.
        val uiConfig = JVerifyUIConfig.Builder()
            .setNavColor(Color.WHITE)
            .setLogoImgPath("ic_logo_round")
            .setLogoWidth(112)
            .setLogoHeight(112)
            .setNavReturnImgPath("icon_close")
            .setNavReturnBtnWidth(17)
            .setNavReturnBtnHeight(17)
            .setNavTextColor(Color.parseColor("#323232"))
            .setNavTextSize(18)
            .setNavTextBold(true)
            .setStatusBarColorWithNav(true)
            .setStatusBarDarkMode(true)
            .setNumberColor(Color.parseColor("#000000"))
            .setNumberSize(24)
            .setNumberTextBold(true)
            .setSloganTextSize(13)
            .setSloganTextColor(Color.parseColor("#999999"))
            .setLogBtnText("本机号码一键登录")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnTextSize(16)
            .setLogBtnImgPath("ic_gradient_bg")
            .setLogBtnHeight(44)
            .setLogBtnWidth(300)
            .setPrivacyState(true)
            .setAppPrivacyColor(Color.parseColor("#D1D1D2"), Color.parseColor("#38ADCB"))
            .setPrivacyText("我已阅读并同意", "", "", "")
            .setLogoOffsetY(65)
            .setSloganOffsetY(260)
            .setNumFieldOffsetY(220)
            .setPrivacyTopOffsetY(595)
            .setLogBtnOffsetY(320)
            //用户协议
            .setAppPrivacyOne("《来画用户协议》", UrlHelper.jalvetec_protocol)
            //隐私政策
            .setAppPrivacyTwo("《隐私政策》", UrlHelper.jalvetec_privacy)
            .setCheckedImgPath("ic_common_cb_checked")
            .setUncheckedImgPath("ic_common_cb_uncheck")
            //隐私条款文本整体的 X 轴偏移量
            .setPrivacyOffsetX(30)
            //文本大小(sp)
            .setPrivacyTextSize(12)
            //设置隐私条款文本整体的 Gravity
            .setPrivacyTextCenterGravity(true)
            //设置隐私条款 CheckBox 是否在隐私条款文本的中间
            .setPrivacyCheckboxInCenter(false)
            //设置隐私条款包含运营商条款时，协议名称中是否添加《》
            .setPrivacyWithBookTitleMark(true)
            //设置拉起授权页时隐私条款的 CheckBox 的初始状态
            .setPrivacyState(false)
            //设置隐私条款 CheckBox 的大小
            .setPrivacyCheckboxSize(15)
            .enableHintToast(
                true,
                Toast.makeText(context, "请先勾选同意《来画用户协议》 《隐私政策》", Toast.LENGTH_SHORT)
            )

        val otherLoginView = getCustomTextView(context, 565.dp2px())
        otherLoginView.text = "其他登录方式"
        otherLoginView.textSize = 14f
        // addCustomView returns the builder, so the privacy page title colour is chained onto it.
        // The click listener ignores both of its arguments and reports only type 4.
        uiConfig.addCustomView(otherLoginView, true) { _, _ ->
            callback?.invoke(4, "")
        }.setPrivacyNavTitleTextColor(Color.parseColor("#999999"))

        // The guest entry is added only when showTourist is true. It uses a top margin of 375,
        // above the 565 margin of the other-login link.
        if (showTourist) {
            val touristLoginView = getCustomTextView(context, 375.dp2px())
            touristLoginView.text = "游客使用"
            touristLoginView.textSize = 16f
            uiConfig.addCustomView(touristLoginView, true) { _, _ ->
                callback?.invoke(5, "")
            }
        }


        // Building and registering come last so that the custom views, which are added after the
        // main chain, are part of the config.
        JVerificationInterface.setCustomUIWithConfig(uiConfig.build())
    }

    /**
     * Makes a grey, wrap-content label pinned to the parent's top and centred horizontally, so
     * topMargin alone sets its vertical position.
     */
    private fun getCustomTextView(context: Context, topMargin: Int): TextView {
        val mTextView = TextView(context)
        mTextView.setTextColor(Color.parseColor("#555555"))
        val layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //居中
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutParams.topMargin = topMargin
        mTextView.layoutParams = layoutParams
        return mTextView
    }

}
