/*
 * Sets up process-wide services when the application starts: a debug toolkit, default
 * pull-to-refresh header and footer, Koin dependency injection with appModule, and Umeng
 * pre-initialisation. It also registers an observer on the global offline event, which asks the
 * user to go to the login screen. The channel name sent to Umeng is read from the manifest
 * meta-data, with a fixed fallback.
 */
package com.jalvetec.design

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.didichuxing.doraemonkit.DoKit
import com.jalvetec.business.koin.appModule
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseApplication
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.xlog.JalvetecLogger
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AppApplication : BaseApplication() {

    override fun basicConfiguration() {
        super.basicConfiguration()
        DoKit.Builder(this).build()

        // Each refresh layout gets a classic header with white and gray primary colours, and a
        // footer with a gray accent.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.white, R.color.gray)
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).apply {
                setAccentColor(Color.parseColor("#999999"))
            }
        }

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@AppApplication)
            modules(appModule)
        }
        preInitSDK()
        //处理token过期，重新登录的流程
        BaseViewModel.globalOfflineLiveData.observeForever { errorMsg ->
            mResumeActivity?.let { activity ->
                if (activity is AppCompatActivity) {
                    // The dialog is shown only when the resumed activity is an AppCompatActivity;
                    // otherwise the event passes without any prompt. Cancel opens the home screen
                    // and confirm opens login. Both start from the application context, which
                    // needs FLAG_ACTIVITY_NEW_TASK. The observer is attached with observeForever
                    // and has no owner, so it stays registered for the whole life of the process.
                    ConfirmDialogFragment().setTitle(getString(R.string.offline_tips_cancel))
                        .setDescription(errorMsg)
                        .setUnCancelable()
                        .setOnNegativeClick(getString(R.string.cancel_text)) {
                            AppContext.startActivity(Intent("com.jalvetec.design.ui.activity.DesignHomeActivity").apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        }
                        .setOnConfirmClick(getString(R.string.offline_tips_ok)) {
                            AppContext.startActivity(Intent("com.jalvetec.design.ui.login.LoginActivity").apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        }.show(activity)
                }
            }
        }
    }

    /**
     * Left empty on purpose, so no table set-up runs for this app.
     */
    override fun initDateTable() {
    }

    /**
     * Only pre-initialises Umeng and turns its logging off; no full initialisation happens here.
     */
    private fun preInitSDK() {
        JalvetecLogger.d("第三方SDK preInitSDK")
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", getChannel())
        UMConfigure.setLogEnabled(false)
    }

    private fun getChannel(): String {
        var channelName = "jalvetec"
        try {
            val appInfo: ApplicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // Without meta-data, metaData is null, so the exception is caught and "jalvetec" remains
            // the channel.
            channelName = appInfo.metaData.getString("UMENG_CHANNEL", "jalvetec")

        } catch (e: Exception) {
            // Any failure is only printed, and the default channel name is returned.
            e.printStackTrace()
        }
        return channelName
    }

}
