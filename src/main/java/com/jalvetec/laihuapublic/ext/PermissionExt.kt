/*
 * Permission helpers built on PermissionX. The activity and fragment request variants both
 * delegate to PermissionMediator.request. It prompts for the permissions, offers a settings dialog
 * for permissions that can no longer be requested, and then calls either granted() or
 * denied(list). checkPermissionX only reads the current status and never prompts.
 */
package com.jalvetec.laihuapublic.ext

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuapublic.R
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX

fun FragmentActivity.requestPermissionX(granted: () -> Unit, denied: (List<String>) -> Unit, vararg perms: String) {
    PermissionX.init(this)
            .request(this,
                    perms,
                    granted = granted,
                    denied = denied)
}

/**
 * Must be called while the fragment has a context, because context!! throws otherwise.
 */
fun Fragment.requestPermissionX(granted: () -> Unit, denied: (List<String>) -> Unit, vararg perms: String) {
    PermissionX.init(this)
            .request(context!!,
                    perms,
                    granted = granted,
                    denied = denied)
}

fun FragmentActivity.checkPermissionX(granted: () -> Unit, denied: (List<String>) -> Unit, vararg perms: String) {
    // Starts true and is ANDed with each permission's status, so it stays true only if every
    // permission is granted. With no perms, granted() runs.
    var checked = true
    val deniedList = arrayListOf<String>()
    perms.forEach {
        // The status is read against AppContext, not against this activity.
        val isGranted = PermissionX.isGranted(AppContext, it)
        checked = checked and isGranted
        if(!isGranted){
            deniedList.add(it)
        }
    }
    if(checked){
        granted()
    }else{
        denied.invoke(deniedList)
    }
}

fun PermissionMediator.request(
        context: Context, perms: Array<out String>,
        granted: () -> Unit,
        denied: (List<String>) -> Unit
) {
    this.permissions(*perms)
            .onForwardToSettings { scope, deniedList ->
                val message = context.resources.getString(R.string.open_permission_in_application_setting)
                val positiveText = context.resources.getString(R.string.goto_settings)
                val negativeText = context.resources.getString(R.string.cancel_text)
                scope.showForwardToSettingsDialog(deniedList, message, positiveText, negativeText)
            }
            .request { allGranted, _, deniedList ->
                if (allGranted) {
                    granted.invoke()
                    // Runs after granted() only on a full grant, and only while mHasInitDirs is
                    // false.
                    if(!StorageConstants.mHasInitDirs)StorageConstants().initDir()
                } else {
                    denied.invoke(deniedList)
                }
            }
}
