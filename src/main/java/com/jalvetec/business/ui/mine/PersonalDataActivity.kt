/*
 * Hosts the personal data screen by inflating ActivityPersonalDataBinding. Every BaseActivity hook
 * here is empty, so the screen shows only what its layout and hosted content define.
 */
package com.jalvetec.business.ui.mine

import android.os.Bundle
import com.jalvetec.business.databinding.ActivityPersonalDataBinding
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig

class PersonalDataActivity : BaseActivity<ActivityPersonalDataBinding>() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun getViewBinding(): ActivityPersonalDataBinding =
        ActivityPersonalDataBinding.inflate(layoutInflater)

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }
}
