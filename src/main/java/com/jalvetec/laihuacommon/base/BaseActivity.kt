/*
 * Base activity that inflates a ViewBinding supplied by the subclass and lets the subclass fill an
 * ActivityConfig. It then runs initView and initData, and only after those does it optionally make
 * the system bars translucent. The open isTranslucent and isLightStyle* methods control that last
 * step.
 */
package com.jalvetec.laihuacommon.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.base.helper.TranslucentUtil

/**
 * 统一配置 Activity
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private lateinit var viewBinding: VB
    /**
     * The backing field is lateinit and is set in onCreate, so reading binding before then throws
     * UninitializedPropertyAccessException.
     */
    val binding: VB get() = viewBinding
    private val activityConfig = ActivityConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = getViewBinding()
        setContentView(viewBinding.root)
        // The config is filled after setContentView, so binding is already usable here; the
        // hide-action-bar flag is applied before initView runs.
        initActivityConfig(activityConfig)
        if (activityConfig.isHideActionBar) {
            supportActionBar?.hide()
        }
        if (activityConfig.isApplyLiveDataBus) {

        }
        initView(savedInstanceState)
        initData()
        // This runs after initView and initData; with all three defaults true, both the status bar
        // and the navigation bar are translucent with dark-style icons.
        if(isTranslucent()){
            window?.let {
                TranslucentUtil.translucentStatusBar(it,isLightStyleStatusBar(),isLightStyleNavigation())
            }
        }
    }

    abstract fun getViewBinding(): VB

    abstract fun initActivityConfig(activityConfig: ActivityConfig)

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun getResources(): Resources {
        // Each call builds a context from a default Configuration (font scale 1), so text sizes
        // ignore the system font-size setting.
        val newConfig = Configuration()
        newConfig.setToDefaults()
        val createConfigurationContext = createConfigurationContext(newConfig)
        return createConfigurationContext.resources
    }


    /**
     * 是否启用透明状态栏
     * */
    open fun isTranslucent(): Boolean {
        return true
    }

    /**
     * 状态栏图标、字体是否为黑色(亮色)
     * */
    open fun isLightStyleStatusBar(): Boolean {
        return true
    }

    /**
     * 底部导航栏图标是否为黑色(亮色)
     * */
    open fun isLightStyleNavigation(): Boolean {
        return true
    }
}
