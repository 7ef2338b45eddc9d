/*
 * Ignores its Boolean and opens the VIP center from the design activity, with the split-group
 * source extra on the intent.
 */
package com.jalvetec.business.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalvetec.business.ui.vip.VIPCenterActivity

// 打开vip中心
class OpenVipCenterCallback(private val activity: DesignCanvasActivity) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        val context: Context = activity
        val intent = Intent(context, VIPCenterActivity::class.java)
        SplitGroupExtra(intent)
        // startActivity with an options Bundle needs API 16 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent)
        }
    }
}
