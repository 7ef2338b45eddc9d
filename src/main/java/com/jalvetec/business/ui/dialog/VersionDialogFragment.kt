/*
 * Shows an upgrade prompt whose description and force flag come from the arguments Bundle that
 * buildDialog attaches. Callers set the upgrade and ignore handlers through callback, and may set
 * dismissCallback. initView reads the arguments and wires the buttons. In forced mode the dialog
 * cannot be cancelled and ignore is hidden. The dialog also stays open after upgrade is tapped,
 * and later taps show a toast instead of running the handler again.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentVersionBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class VersionDialogFragment: BaseDialogFragment<DialogFragmentVersionBinding>() {

    private var upgradeClick: (() -> Unit)? = null
    private var ignoreClick: (() -> Unit)? = null

    /**
     * Assigning this is optional, because invokeDismiss checks isInitialized before calling it.
     */
    lateinit var dismissCallback: () -> Unit

    companion object {
        fun buildDialog(bundle: Bundle): VersionDialogFragment {
            return VersionDialogFragment().apply {
                arguments = bundle
            }
        }

        const val versionDescription = "version_description"
        const val versionIsForce = "version_is_force"
    }

    override fun initView() {
        val description = arguments?.getString(versionDescription)
        // A missing key makes getBoolean return false, so the dialog defaults to the dismissible
        // mode.
        val isForce = arguments?.getBoolean(versionIsForce) ?: false

        binding.tvDescription.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvDescription.isScrollbarFadingEnabled = false

        dialog?.apply {
            // 强更不能消失
            setCancelable(!isForce)
            setCanceledOnTouchOutside(false)
            // Returning false passes every key on to default handling, so back still cancels
            // whenever setCancelable allowed it.
            setOnKeyListener { dialog, keyCode, event ->
                return@setOnKeyListener false
            }
        }
        binding.tvUpgrade.setOnClickListener {
            // The view tag acts as an upgrading flag. It is only set in forced mode, because the
            // other branch dismisses the dialog.
            val isUpgrading = it.tag as? Boolean
            if (isUpgrading == true) {
                //弹出正在升级
                ToastUtils.show(R.string.upgrading)
            } else {
                upgradeClick?.invoke()
                if (isForce) {
                    it.tag = true
                } else
                    dismissAllowingStateLoss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvIgnore.setOnClickListener {
            ignoreClick?.invoke()
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // A null or empty description leaves the layout's default text in place.
        if (!description.isNullOrEmpty()) {
            binding.tvDescription.text = description
        }

        if (isForce) {
            binding.tvIgnore.gone()
        } else {
            binding.tvIgnore.visible()
        }

    }
    override fun getViewBinding(inflater: LayoutInflater) = DialogFragmentVersionBinding.inflate(inflater)

    fun callback(upgrade: () -> Unit = {}, ignore: () -> Unit = {}): VersionDialogFragment {
        this.upgradeClick = upgrade
        this.ignoreClick = ignore
        return this
    }

    override fun setWidth(): Int {
        // For example, on a 1080px screen at density 3, this gives 1080 - 345 = 735px.
        return getScreenWidth() - dp2px(115)
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }


    override fun dismiss() {
        super.dismiss()
        invokeDismiss()
    }

    /**
     * invokeDismiss is called both here and in dismiss(), so the hook runs whichever way the
     * dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        invokeDismiss()
    }

    private fun invokeDismiss(){
        if(::dismissCallback.isInitialized){
            dismissCallback.invoke()
        }
    }
}
