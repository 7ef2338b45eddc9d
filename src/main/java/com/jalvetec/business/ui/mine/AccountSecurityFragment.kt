/*
 * Shows the account security screen: which method the user logged in with, whether phone, WeChat
 * and QQ are bound, and entries to change the password, delete the account, log out and open the
 * agreement and privacy pages. refreshDataView reads the stored account from AccountMgr into
 * loginBean and notPwd and repaints the bind labels, and the click handlers decide from that
 * cached loginBean. Unbinding is offered only while more than one method is bound. Binding a
 * platform goes through UMShareAPI authorization, whose authListener hands the result to the view
 * model. After any bind, unbind or password change, refreshSession fetches user info, saves it and
 * repaints.
 */
package com.jalvetec.business.ui.mine

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentFactory
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentSecurityBinding
import com.jalvetec.business.model.LoginBean
import com.jalvetec.business.ui.dialog.ConfirmDialogFragment
import com.jalvetec.business.ui.dialog.ToBindDialogFragment
import com.jalvetec.business.ui.dialog.UnBindDialogFragment
import com.jalvetec.business.ui.login.LoginViewModel
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ShareHelper
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

class AccountSecurityFragment: BaseVmFragment<FragmentSecurityBinding, LoginViewModel>() {
    private var loginBean: LoginBean? = null
    /**
     * Copied from loginBean.notPwd on each refresh, or 0 when there is no account, and passed as
     * "not_pwd" to the modify-password screen.
     */
    var notPwd: Int = 0
    private var observersAdded = false
    companion object {
        /**
         * The action codes and platform codes below are passed to bindOrUnBindPlatform; the
         * platform codes are also compared with loginType in refreshDataView.
         */
        const val ACTION_BIND = "bind"
        const val ACTION_UNBIND = "unbind"
        const val LOGIN_QQ = "qq"
        const val LOGIN_WE_CHAT = "wechat"
        const val LOGIN_PHONE = "phone"
    }
    override fun initView() {
        binding.cardBar.tvTitle.text = "账号安全"
        binding.cardBar.ivBack.setOnClickListener {
            findNavController().popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // LinkMovementMethod is what lets the ClickableSpans in clickSpan receive taps; the
        // transparent highlight hides the pressed-span background.
        binding.tvPrivacy.text = clickSpan
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacy.highlightColor = ContextCompat.getColor(AppContext, android.R.color.transparent)

        binding.tvModifyPasswordTitle.setOnClickListener {
            // A password can only be changed with a bound phone; without one, a
            // ToBindDialogFragment is shown instead.
            if(AccountMgr.isBindPhone(loginBean?.phone)){
                findNavController().navigate(R.id.action_to_modify_password, bundleOf("not_pwd" to notPwd, "param_phone" to loginBean?.phone))
            } else {
                activity?.run {
                    // Instantiate the dialog through the fragment factory with empty arguments
                    val args = Bundle()
                    // Created through its no-argument constructor and given an empty argument
                    // bundle.
                    val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, ToBindDialogFragment::class.java.name)
                    val dialog = fragmentClass.getConstructor().newInstance()
                    args.classLoader = dialog.javaClass.classLoader
                    dialog.arguments = args
                    (dialog as ToBindDialogFragment).show(supportFragmentManager, ToBindDialogFragment::class.java.simpleName)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvDeleteAccountTitle.setOnClickListener {
            findNavController().navigate(R.id.action_to_delete_account)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvBindPhone.setOnClickListener {
            // A bound phone may be unbound only if checkUnBind passes; then confirming navigates
            // to the unbind-phone screen. Otherwise the dialog is shown with isBind false and no
            // confirm listener. buildDialog returns null without an activity, so the safe call
            // skips the listener.
            if(AccountMgr.isBindPhone(loginBean?.phone)) {
                if(checkUnBind(loginBean))
                    buildDialog(true,true)?.confirmClickListener = View.OnClickListener {
                        findNavController().navigate(R.id.action_to_unbind_phone, bundleOf("param_from" to "from_unbind"))
                    }
                else
                    buildDialog(false)
            } else {
                findNavController().navigate(R.id.action_to_bind_phone)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvBindWeChat.setOnClickListener {
            // Unlike the phone, unbinding WeChat calls the view model directly with no data; the
            // outcome returns through bindOrUnBindObserver. An unbound WeChat starts platform
            // authorization.
            if(AccountMgr.isBindPlatform(loginBean?.wechatId)) {
                if(checkUnBind(loginBean))
                buildDialog(true)?.confirmClickListener = View.OnClickListener {
                    viewModel.bindOrUnBindPlatform(ACTION_UNBIND, null, LOGIN_WE_CHAT)
                }
                else
                buildDialog(false)
            } else {
                authPlatform(SHARE_MEDIA.WEIXIN)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvBindQq.setOnClickListener {
            // Same flow as WeChat, for QQ.
            if(AccountMgr.isBindPlatform(loginBean?.qqId)) {
                if(checkUnBind(loginBean))
                buildDialog(true)?.confirmClickListener = View.OnClickListener {
                    viewModel.bindOrUnBindPlatform(ACTION_UNBIND, null, LOGIN_QQ)
                }
                else
                buildDialog(false)
            } else {
                authPlatform(SHARE_MEDIA.QQ)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvLogout.setOnClickListener {
            activity?.run {
                // On confirm, the server logout is requested, local account data is cleared,
                // LOGOUT_SUCCESS is posted, and the hosting activity is finished; cancel does
                // nothing.
                ConfirmDialogFragment(ConfirmDialogFragment.ConfirmDialogType.CONFIRM_LOGOUT_DIALOG, {
                    //登出
                    viewModel.logout()
                    AccountUtils.clearAccountInfo()
                    LiveEventBus.get(LiveEventBusConfig.LOGOUT_SUCCESS, Boolean::class.java).post(true)
                    finish()
                }, {}).show(supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        // Runs on every initData, before the guard, so a recreated view is always repainted from
        // the stored account.
        refreshDataView()
        // Bound to the fragment, which stays while its sub-screens are shown, so the events they
        // post still arrive; added once, so a recreated view handles each event once.
        if (observersAdded) return
        observersAdded = true
        // Shows the bind/unbind result message and reloads the account.
        viewModel.bindOrUnBindObserver.observe(this, Observer {
            refreshSession()
            ToastUtils.show(it)
        })
        LiveEventBus.get(LiveEventBusConfig.BIND_UNBIND_SUCCESS, Boolean::class.java).observe(this, Observer {
            refreshSession()
        })
        LiveEventBus.get(LiveEventBusConfig.MODIFY_PASSWORD_SUCCESS, Boolean::class.java).observe(this, Observer {
            //修改密码成功后设default字段为false
            notPwd = 0
            refreshSession()
        })
    }

    private fun refreshSession(){
        // Each call observes a new result with this fragment as owner. A failed response or
        // missing data leaves the stored account and the screen unchanged.
        viewModel.getUserInfo().observe(this, Observer {
            if(it.isSuccess){
                val bean: LoginBean = it.data ?: return@Observer
                AccountMgr.saveAccountInfo(bean)
                refreshDataView()
            }
        })
    }

    private fun refreshDataView() {
        // A loginType other than the three known values leaves the three login labels as the
        // layout set them.
        loginBean = AccountMgr.getAccountInfo()
        notPwd = loginBean?.notPwd ?: 0
        when(loginBean?.loginType) {
            LOGIN_PHONE -> {
                binding.tvLoginPhone.visible()
                binding.tvLoginQq.gone()
                binding.tvLoginWeChat.gone()
            }
            LOGIN_QQ -> {
                binding.tvLoginPhone.gone()
                binding.tvLoginQq.visible()
                binding.tvLoginWeChat.gone()
            }
            LOGIN_WE_CHAT -> {
                binding.tvLoginPhone.gone()
                binding.tvLoginQq.gone()
                binding.tvLoginWeChat.visible()
            }
        }
        // data and views are parallel arrays: index 0 is phone, 1 WeChat, 2 QQ, and the loop
        // covers all three pairs.
        val data = arrayOf(
            AccountMgr.isBindPhone(),
            AccountMgr.isBindPlatform(loginBean?.wechatId),
            AccountMgr.isBindPlatform(loginBean?.qqId)
        )
        val views = arrayOf(
            binding.tvBindPhone,
            binding.tvBindWeChat,
            binding.tvBindQq
        )
        for(index in 0..2) {
            initBindView(views[index], data[index])
        }
    }

    /**
     * A bound method shows "已绑定" in grey; an unbound one shows "绑定" in the accent color.
     */
    private fun initBindView(bindView: TextView, isBind: Boolean) {
        if(isBind) {
            bindView.text = "已绑定"
            bindView.setTextColor(Color.parseColor("#999999"))
        } else {
            bindView.text = "绑定"
            bindView.setTextColor(Color.parseColor("#38ADCB"))
        }
    }

    /**
     * The config is applied to the shared UMShareAPI instance before getPlatformInfo, and the
     * result arrives in authListener.
     */
    private fun authPlatform(platform: SHARE_MEDIA) {
        val config = UMShareConfig()
        //强制每次调用三方统一登录授权页面
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(activity).setShareConfig(config)
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener)
    }

    /**
     * Counts bound methods and allows unbinding only when at least two are bound, so the account
     * keeps one. For example, phone plus QQ gives 2, which returns true; WeChat alone gives 1,
     * which returns false.
     */
    private fun checkUnBind(loginBean: LoginBean?): Boolean {
        var count = 0
        if(AccountMgr.isBindPhone(loginBean?.phone)) count ++
        if(AccountMgr.isBindPlatform(loginBean?.wechatId)) count ++
        if(AccountMgr.isBindPlatform(loginBean?.qqId)) count ++
        return count > 1
    }

    /**
     * Shows an UnBindDialogFragment at once, with the flags as "param_is_bind" and
     * "param_is_phone". It returns the dialog so callers can attach confirmClickListener after
     * showing it, and returns null when no activity is attached.
     */
    private fun buildDialog(isBind: Boolean, 
                            isPhone: Boolean = false): UnBindDialogFragment? {
        return activity?.run {
            // Instantiate the dialog through the fragment factory and pass the flags as arguments
            val args = bundleOf("param_is_bind" to isBind, "param_is_phone" to isPhone)
            val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, UnBindDialogFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            args.classLoader = fragment.javaClass.classLoader
            fragment.arguments = args
            val dialog = fragment as UnBindDialogFragment
            dialog.show(supportFragmentManager, UnBindDialogFragment::class.java.simpleName)
            dialog
        }
    }

    private val authListener = object : UMAuthListener {
        override fun onStart(p0: SHARE_MEDIA?) {

        }

        // Ignored once the fragment is detached. The platform is mapped to its code (SINA to
        // "weibo", anything else to an empty string), and the authorization data map is sent as
        // the bind payload.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            activity ?: return
            val p = when(platform) {
                SHARE_MEDIA.QQ -> LOGIN_QQ
                SHARE_MEDIA.WEIXIN -> LOGIN_WE_CHAT
                SHARE_MEDIA.SINA -> "weibo"
                else -> ""
            }
            viewModel.bindOrUnBindPlatform(ACTION_BIND, data, p)
        }

        // A toast appears only when ShareHelper yields a non-empty message for this error.
        override fun onError(platform: SHARE_MEDIA?, action: Int, err: Throwable?) {
            val msg = ShareHelper.getInstalledMsg(platform, err)
            if (!msg.isNullOrEmpty())
                ToastUtils.show(msg)
        }

        // A cancelled authorization is reported as a failed bind.
        override fun onCancel(p0: SHARE_MEDIA, p1: Int) {
            ToastUtils.show("绑定失败")
        }
    }

    /**
     * Built lazily on first use in initView, when resources are available. Characters 0 to 7 link
     * to the user agreement and 8 to the end link to the privacy policy, leaving character 7
     * unlinked. The offsets are fixed, so R.string.privacy must be laid out to match and be at
     * least 8 characters long, or setSpan throws.
     */
    private val clickSpan: SpannableString by lazy {
        val content = resources.getString(R.string.privacy)
        val spanString = SpannableString(content)
        spanString.setSpan(object : ClickableSpan() {
            // Drops the default link underline and, when a context is attached, uses the privacy
            // text color.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                context?.run {
                    ds.color = ContextCompat.getColor(this, R.color.privacy_text_color)
                }
            }
            override fun onClick(widget: View) {
                gotoWebActivity(UrlHelper.jalvetec_protocol, getStr(R.string.user_agreement))
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }
        }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(object : ClickableSpan(){
            // Same styling as the first span.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                context?.run {
                    ds.color = ContextCompat.getColor(this, R.color.privacy_text_color)
                }
            }
            override fun onClick(widget: View) {
                gotoWebActivity(UrlHelper.jalvetec_privacy, getStr(R.string.privacy_policy))
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

        }, 8, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString
    }

    /**
     * Without an active network, only a toast is shown. Otherwise WebActivity is started with the
     * URL, title and a portrait orientation request as extras.
     */
    fun gotoWebActivity(url: String, title: String) {
        if (!NetWorkUtils.isActiveNetwork()) {
            ToastUtils.show(R.string.network_disable)
            return
        }

        activity?.run {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", title)
            intent.putExtra("extra_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            // From API 16, the overload with an options bundle is used, passing null options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, null)
            } else {
                startActivity(intent)
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSecurityBinding {
        // Inflated without a parent container.
        return FragmentSecurityBinding.inflate(inflater)
    }

    override fun initViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // UMShareAPI keeps its own state across recreation, so the save is forwarded to it.
        UMShareAPI.get(activity).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the UMShareAPI resources held for this activity when the fragment is destroyed.
        UMShareAPI.get(activity).release()
    }
}
