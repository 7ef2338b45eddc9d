/*
 * Developer screen that shows build and analytics details and lets the backend server type be
 * switched. initView maps the current UrlHelper.mType to a spinner position, renders the detail
 * list as coloured HTML and wires the buttons. Applying a new type only saves it under
 * "develop_server_type" and then, after confirmation, relaunches the app so the saved value can
 * take effect. Spinner positions 0, 1 and 2 stand for QA, RELEASE and DEV both when reading and
 * when writing, so the two mappings must change together.
 */
package com.jalvetec.business.ui.mine

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Html
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jalvetec.business.databinding.ActivityDevelopBinding
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.ext.AppUtils
import com.jalvetec.laihuacommon.ext.versionCode
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.analytics.AnalyticsConfig
import kotlinx.coroutines.delay

class DevelopActivity : BaseActivity<ActivityDevelopBinding>() {

    override fun getViewBinding() = ActivityDevelopBinding.inflate(layoutInflater)

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Unknown types fall back to position 1 (RELEASE). For example, mType DEV selects position
        // 2.
        val selection = when (UrlHelper.mType.ordinal) {
            UrlHelper.SERVER_TYPE.QA.ordinal -> 0
            UrlHelper.SERVER_TYPE.RELEASE.ordinal -> 1
            UrlHelper.SERVER_TYPE.DEV.ordinal -> 2
            else -> 1
        }
        // This runs before the listeners are attached, so setting the selection triggers no apply.
        binding.spServerType.setSelection(selection)
        setupDetailInfo()
        setupListeners()
    }

    private fun setupListeners() {
        binding.btnServerTypeApply.setOnClickListener { changeServerType() }
        binding.btnCopyJpushId.setOnClickListener { copyJPushId() }
        binding.btnCopySensorId.setOnClickListener { copySensorsAnonymousId() }
    }

    private fun copySensorsAnonymousId() {
        // With no anonymous id nothing is copied and no toast is shown.
        val anonymousId = SensorsDataAPI.sharedInstance().anonymousId?:return
        copy(anonymousId)
    }

    private fun copyJPushId() {

    }

    private fun changeServerType() {
        val pos = binding.spServerType.selectedItemPosition
        // Any position outside 0 to 2 is saved as QA, unlike initView, whose fallback is RELEASE.
        val type: Int = when(pos){
            0 -> UrlHelper.SERVER_TYPE.QA.ordinal
            1 -> UrlHelper.SERVER_TYPE.RELEASE.ordinal
            2 -> UrlHelper.SERVER_TYPE.DEV.ordinal
            else -> UrlHelper.SERVER_TYPE.QA.ordinal
        }
        // Only the preference is written here; UrlHelper.mType itself is not changed, so the
        // switch needs the restart below.
        SPUtils.putInt("develop_server_type", type)
        showAskDialog("取消", "重启", "下一步", "已切换服务器类型，重启APP生效", positiveCb = {
            _,_ -> lifecycleScope.launchWhenResumed {
            ToastUtils.show("2s后重启app")
            delay(2000)
            // relaunch the app in a new task and kill the current process
            baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)?.run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(this)
                // The process is killed right after startActivity, so the new task starts in a
                // fresh process.
                Process.killProcess(Process.myPid())
            }
        }})
    }

    /**
     * Both callbacks default to no-ops. Each button runs its callback first and then reports the
     * click to SensorsData.
     */
    private fun showAskDialog(negative: String, positive:String, title: String, message:String, negativeCb:(DialogInterface, Int) -> Unit = {_,_->},positiveCb: (DialogInterface, Int) -> Unit = {_, _ ->  }) {
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative) { dialog, which ->
                    negativeCb.invoke(dialog, which)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setPositiveButton(positive) { dialog, which ->
                    positiveCb.invoke(dialog, which)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create().show()
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
        SPUtils.putBoolean("develop_status", true)
    }

    private fun copy(msg:String){
        AppUtils.copyTextToClipboard(this,msg)
        ToastUtils.show("已复制到剪贴板")
    }

    private fun setupDetailInfo(){
        val list = ArrayList<ITEM>()
        // Each row is built lazily so that appendList can drop one that throws.
        appendList(list) { ITEM("VersionCode", versionCode.toString()) }
        appendList(list) { ITEM("PackageName", packageName) }
        appendList(list) { ITEM("ServerType", UrlHelper.mType.toString()) }
        appendList(list) { ITEM("Channel ID", AnalyticsConfig.getChannel(this)) }
        appendList(list) { ITEM("SensorData AnonymousID", SensorsDataAPI.sharedInstance().anonymousId)}
        appendList(list) { ITEM("SensorData DistinctID", SensorsDataAPI.sharedInstance().distinctId)}
        val sb = java.lang.StringBuffer()
        list.forEach {
            // Each row becomes a coloured title, a separator and a coloured value, ending in an
            // HTML line break.
            sb.append("<font color='#885b37'>${it.title}</font> : <font color='#5f995c'>${it.desc}</font><br>")
        }
        binding.tvDevInfo.setText(Html.fromHtml(sb.toString()), TextView.BufferType.SPANNABLE)
    }

    private fun appendList(list:ArrayList<ITEM>, newItem: () -> ITEM) {
        try{
            // If the lambda throws, for example when a null id reaches the non-null desc
            // parameter, only that row is dropped and the rest still render.
            list.add(newItem.invoke())
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    data class ITEM(val title:String, val desc:String)
}
