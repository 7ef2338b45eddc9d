/*
 * Settings screen built on BaseActivity, with an inflated view binding, the translucent flag set,
 * and empty config, view and data hooks. Its only extra work is forwarding activity results to the
 * Umeng share SDK.
 */
package com.jalvetec.business.ui.mine

import android.content.Intent
import android.os.Bundle

import com.jalvetec.business.databinding.ActivitySettingBinding
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.umeng.socialize.UMShareAPI

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs these results so that third-party share or login callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
