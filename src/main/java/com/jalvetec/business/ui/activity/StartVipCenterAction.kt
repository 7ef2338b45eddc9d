/*
 * Opens the VIP center from the canvas activity, tagged with the cutout page-source extra. The
 * Boolean argument is not used. On API 16 and up it calls the startActivity overload with a null
 * options bundle.
 */
package com.jalvetec.business.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build

import com.jalvetec.business.ui.vip.VIPCenterActivity

class StartVipCenterAction(
    private val activity: DesignCanvasActivity
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val context: Context = activity
        val intent = Intent(context, VIPCenterActivity::class.java)
        DrawingPageSourceIntent(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent)
        }
    }
}
