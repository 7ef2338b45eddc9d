/*
 * Runs the in-app upgrade flow. It decides from a `VersionBean` whether an update is needed and
 * whether it is forced, shows the version dialog, and downloads the APK through `DownloadManager`.
 * When the completion broadcast arrives, it hands the file path to the caller's install callback.
 * Constructing an instance with a non-null bean registers the completion receiver, and dismissing
 * the dialog unregisters it. `downloadApk` fills in `mDownloadId`, `mApkFile` and `mInstallCb`,
 * which the receiver reads later. The companion keeps the last APK path in `mApkPath`, so
 * `retryInstall` can resume once the user has granted install permission in system settings.
 */
package com.jalvetec.business.ui.home

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.jalvetec.business.model.VersionBean
import com.jalvetec.business.ui.dialog.VersionDialogFragment
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.ext.versionCode
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class UpgradeAppUtils(private val mVersionBean: VersionBean?, private val context: Context) {
    /**
     * Starts at 0 until `downloadApk` stores the id returned by `enqueue`.
     */
    private var mDownloadId: Long =0
    private lateinit var mInstallCb: (String) -> Unit
    private val mDownloadManger:DownloadManager
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // Broadcasts carrying another download's id, or no id (-1), are ignored. The callback
            // fires only when the query confirms a successful download for this id.
            val reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (reference == mDownloadId && queryDownloadedApk(context, reference) != null) {
                mInstallCb(mApkFile.absolutePath)
            }
        }
    }

    companion object {
        var CANCEL_DOWNLOAD = "com.jalvetec.design.action.CANCEL_DOWNLOAD"
        val INSTALL_PERMISS_CODE = 2385
        private val compositeDisposable = CompositeDisposable()
        var mApkPath = ""
        var sNewVersionCode = 0

        fun stopDownload() {
            compositeDisposable.clear()
        }

        fun checkNeedUpdate(versionBean: VersionBean): Boolean {
            val curVersionCode = AppContext.versionCode
            // A blank or null version code counts as 0. Non-numeric text makes `toInt` throw.
            val newVersionCode = versionBean.versionCode?.trim().let { if (it.isNullOrEmpty()) "0" else it }.toInt()

            val description = versionBean.description
            if(!description.isNullOrEmpty()){
                // Turns literal backslash-n sequences from the server into real line breaks,
                // writing the result back into the bean.
                versionBean.description = description.replace("\\n","\n")
            }

            return if (curVersionCode < newVersionCode) {
                versionBean.isForce = versionBean.update == "1"
                val lastForceVersionCode = versionBean.lastForceVersionCode
                //判断之前的强制更新版本
                if (curVersionCode < lastForceVersionCode) {
                    versionBean.isForce = true
                }
                true
            } else {
                false
            }
        }

        fun installApp(activity: Activity, filePath: String, authorities: String) {
            // The path is saved before the permission check, so `retryInstall` can reuse it after
            // the user returns from settings.
            mApkPath = filePath
            if (!hasInstallPermission(activity)) { //没有权限先申请权限
                ToastUtils.show("请允许未知来源")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startInstallPermissionSettingActivity(activity)
                }
                return
            }
            val apkFile = File(filePath)
            // A missing file ends the call silently.
            if (!apkFile.exists()) return
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A new-task flag is required because the activity is started from the application
            // context, not from `activity`.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) //判读版本是否在7.0以上
                uri = FileProvider.getUriForFile(AppContext.getApplicationContext(),
                        authorities, apkFile)
            else
                uri = Uri.fromFile(apkFile)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            AppContext.getApplicationContext().startActivity(intent)
        }

        fun hasInstallPermission(activity: Activity): Boolean {
            //版本大于android 8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Below API 26 there is no per-app unknown-sources permission, so the method
                // reports true.
                return activity.packageManager.canRequestPackageInstalls()
            }
            return true
        }

        fun retryInstall(activity: Activity, authorities: String) {
            installApp(activity, mApkPath, authorities)
        }

        fun startInstallPermissionSettingActivity(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val packageURI = Uri.parse("package:com.jalvetec.design")
                //注意这个是8.0新API
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                // The outcome returns to the activity's `onActivityResult` under
                // `INSTALL_PERMISS_CODE`, where the caller can invoke `retryInstall`.
                activity.startActivityForResult(intent, INSTALL_PERMISS_CODE)
            }
        }
    }

    init {
        // The receiver is registered only when there is something to download. `update` also
        // returns early for a null bean, so `unRegister` is never reached without a prior
        // registration.
        if (mVersionBean != null) context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        mDownloadManger = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    fun queryDownloadedApk(context: Context, downloadId: Long): File? {
        var targetFile: File? = null
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        if (downloadId != -1L) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            // Filtering by `STATUS_SUCCESSFUL` makes failed or still-running downloads return
            // null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
            val cur = downloadManager.query(query)
            if (cur != null) {
                if (cur.moveToFirst()) {
                    var path = cur.getString(cur.getColumnIndex("local_uri"))
                    if (!TextUtils.isEmpty(path)) {
                        // The `local_uri` column holds a file URI, and its path part is turned
                        // into a `File`.
                        targetFile = File(Uri.parse(path).path)
                    }
                }
                cur.close()
            }
        }
        return targetFile
    }

    fun update(manger: FragmentManager,installCallback: (String) -> Unit) {
        if(mVersionBean == null){
            return
        }
        val bundle = Bundle()
        bundle.putString("version_description",mVersionBean.description?.replace("\\n","\n"))
        bundle.putBoolean("version_is_force",mVersionBean.isForce?:false)
        val fragment = VersionDialogFragment.buildDialog(bundle)
        // The confirm action starts the download. The second action does nothing.
        fragment.callback({downloadApkWithCheck(installCallback)},{})
        //监听弹窗消失 取消接受广播
        fragment.dismissCallback = { unRegister() }
        fragment.show(manger, VersionDialogFragment::class.java.simpleName)
    }

    private fun downloadApkWithCheck(callback: (String) -> Unit) {
        // On a non-Wi-Fi connection the user must confirm before data is spent. Cancelling leaves
        // the download unstarted.
        if (!NetWorkUtils.isWifiConnected) {
            AlertDialog.Builder(context)
                    .setMessage("当前为非WIFI环境，是否确认更新？")
                    .setPositiveButton("确定") { dialogInterface: DialogInterface, i: Int ->
                        downloadApk(callback)
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i)
                    }
                    .setNegativeButton("取消", null)
                    .show()
        } else {
            downloadApk(callback)
        }
    }

    private fun unRegister() {
        // 注销广播
        context.unregisterReceiver(downloadReceiver)
    }

    private lateinit var mApkFile: File
    private fun downloadApk(installCallback: (String) -> Unit = {}) {
        val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if(downloadDir == null){
            ToastUtils.show("外部存储不可用，更新失败")
            return
        }
        //创建下载的路径
        val targetFile = File(downloadDir, "design.apk")
        this.mApkFile = targetFile
        if (targetFile.exists()) {
            //删除已存在安装包
            targetFile.delete()
        }
        val url = mVersionBean?.url
        if (url.isNullOrEmpty()) {
            ToastUtils.show("下载链接为空")
            return
        } else {
            ToastUtils.show("正在后台下载更新")
        }
        val uri = Uri.parse(mVersionBean!!.url)
        val request = DownloadManager.Request(uri)
        request.setTitle("下载新版本")
        request.setDescription("正在更新来画设计")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        //设置下载位置
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "design.apk")
        //设置文件类型
        request.setMimeType("application/vnd.android.package-archive")
        // The id and callback are stored here, because the completion receiver compares against
        // this id and then invokes `mInstallCb` with `mApkFile`.
        mDownloadId = mDownloadManger.enqueue(request)
        mInstallCb = installCallback
    }

}
