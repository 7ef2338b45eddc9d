/*
 * Opens the VIP center from the hosting activity when invoked, after VipDraftNumSourceIntentConfig
 * writes its source label into the intent, so the target screen receives that label.
 */
package com.jalvetec.business.ui.mydesign

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.ui.vip.VIPCenterActivity

internal class VipDraftNumVipAction(
        private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        val intent = Intent(context, VIPCenterActivity::class.java)
        VipDraftNumSourceIntentConfig(intent)
        // The options-Bundle overload exists only from API 16, so older devices use the plain
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent)
        }
    }
}
