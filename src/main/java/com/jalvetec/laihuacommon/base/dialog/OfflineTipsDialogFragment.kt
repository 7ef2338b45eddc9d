/*
 * Shows a centered, non-cancelable dialog with two exits. The cancel button starts the activity
 * for one intent action, and the confirm button starts the login action. Each button then closes
 * the dialog and reports the click. An optional description, set through setDescription before the
 * view is built, fills in and reveals the message text.
 */
package com.jalvetec.laihuacommon.base.dialog

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.databinding.DialogFragmentOfflineTipsBinding
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class OfflineTipsDialogFragment : BaseTranslucentDialogFragment<DialogFragmentOfflineTipsBinding>() {

    companion object {
        const val OFFLINE_TIPS_DIALOG_FRAGMENT = "OfflineTipsDialogFragment"
    }

    private var mDescription: String? = null

    /**
     * Screen width minus 80 dp; for example, a 1080 px screen at density 3 gives 1080 - 240 = 840
     * px.
     */
    override fun setWidth(): Int {
        return getScreenWidth() - dp2px(80)
    }

    override fun initView() {
        // Back presses and outside taps cannot close it, so only the two buttons dismiss it.
        isCancelable = false
        binding.tvCancel.setOnClickListener { view ->
            val intent = Intent("com.jalvetec.design.ui.activity.DesignHomeActivity")
            // Lets the start succeed when the context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppContext.startActivity(intent)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.tvConfirm.setOnClickListener { view ->
            val intent = Intent("com.jalvetec.design.ui.login.LoginActivity")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppContext.startActivity(intent)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // With no description, the message view keeps the visibility set in its layout.
        mDescription?.let {
            binding.tvMessage.apply {
                text = it
                visibility = View.VISIBLE
            }
        }
    }

    fun setDescription(desc: String?): OfflineTipsDialogFragment {
        this.mDescription = desc
        return this
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentOfflineTipsBinding {
        return DialogFragmentOfflineTipsBinding.inflate(inflater)
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    fun show(act: FragmentActivity) {
        show(act.supportFragmentManager, OfflineTipsDialogFragment::class.java.simpleName)
    }
}
