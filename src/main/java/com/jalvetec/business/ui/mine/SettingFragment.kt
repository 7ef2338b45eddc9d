/*
 * A settings screen: initView wires each row's click handler, and initData shows the logout row
 * only for a logged-in user and fills the version and cache-size labels. Logging out and clearing
 * the cache both go through ConfirmDialogFragment, and their work runs only in the dialog's first
 * lambda. A confirmed logout ends the analytics session, clears the stored account, posts
 * LOGOUT_SUCCESS on LiveEventBus and finishes the host activity.
 */
package com.jalvetec.business.ui.mine

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentSettingBinding
import com.jalvetec.business.ui.dialog.ConfirmDialogFragment
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.ext.versionName
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.CacheUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class SettingFragment : BaseFragment<FragmentSettingBinding>() {
    override fun initView() {
        binding.cardBar.tvTitle.text = "设置"
        binding.tvAboutUs.setOnClickListener {
            findNavController().navigate(R.id.action_to_about)
        }

        binding.tvAccountSecurity.setOnClickListener {
            // The login check runs on every click, so a logged-out user is sent to LoginActivity
            // instead of the account security destination.
            if (AccountUtils.hasLogin()) {
                findNavController().navigate(R.id.action_to_account_security)
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        binding.cardBar.ivBack.setOnClickListener {
            // Finishes the whole host activity rather than popping the navigation back stack.
            activity?.finish()
        }

        binding.tvLogout.setOnClickListener {
            activity?.let {
                // The first lambda runs on confirm and the second is empty, so dismissing the
                // dialog changes nothing.
                ConfirmDialogFragment(ConfirmDialogFragment.ConfirmDialogType.CONFIRM_LOGOUT_DIALOG, {
                    SensorsDataAPI.sharedInstance().logout()
                    AccountUtils.clearAccountInfo()
                    // Observers of LOGOUT_SUCCESS receive true after the account data has already
                    // been cleared.
                    LiveEventBus.get(LiveEventBusConfig.LOGOUT_SUCCESS, Boolean::class.java).post(true)
                    it.finish()
                }, {}).show(it.supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
            }
        }

        binding.rlClearCache.setOnClickListener {
            // The dialog appears only when CacheUtils.totalCache is above zero; a total of zero
            // gets only a toast.
            if (CacheUtils.totalCache > 0) {
                activity?.let {
                    ConfirmDialogFragment(ConfirmDialogFragment.ConfirmDialogType.CONFIRM_CLEAR_CACHE_DIALOG, {
                        CacheUtils.clearAllCache()
                        // The label gets a fixed text here instead of reading
                        // CacheUtils.totalCacheSize again.
                        binding.tvCacheSize.text = "0.0KB"
                        ToastUtils.show("清理缓存成功")
                    }, {}).show(it.supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
                }
            } else {
                ToastUtils.show("已清理")
            }
        }

        binding.tvPrivacyAgreement.setOnClickListener {
            activity?.run {
                val intent = Intent(this, WebActivity::class.java)
                // Both agreement rows build the same three extras for WebActivity; only the title
                // and URL differ.
                intent.putExtra("extra_web_title", getStr(R.string.privacy_policy))
                intent.putExtra("extra_web_url", UrlHelper.jalvetec_privacy)
                intent.putExtra("extra_screen_orientation", 1)
                // On API 16 and above the overload with an options Bundle is used, with null
                // passed as the options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }

            }
        }

        binding.tvUserAgreement.setOnClickListener {
            activity?.run {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("extra_web_title", getStr(R.string.user_agreement))
                intent.putExtra("extra_web_url", UrlHelper.jalvetec_protocol)
                intent.putExtra("extra_screen_orientation", 1)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentSettingBinding {
        // The viewGroup argument is ignored, so the binding is inflated without a parent.
        return FragmentSettingBinding.inflate(inflater)
    }

    override fun initData() {
        // Login state is read only when initData runs, so this visibility does not update on later
        // logins or logouts.
        if (AccountUtils.hasLogin()) {
            binding.tvLogout.visible()
        } else {
            binding.tvLogout.gone()
        }

        activity?.let {
            // The version label stays unset if no activity is attached.
            binding.tvVersionInfo.text = "当前版本：${it.versionName}"
        }

        binding.tvCacheSize.text = CacheUtils.totalCacheSize
    }
}
