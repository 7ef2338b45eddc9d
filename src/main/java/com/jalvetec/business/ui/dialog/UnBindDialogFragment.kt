/*
 * Confirmation dialog with two layouts, chosen by PARAM_IS_BIND. When bound, it shows the unbind
 * group with a message naming either the phone or a third-party account, per PARAM_IS_PHONE.
 * Otherwise it shows only tvPush. Confirm and tvPush both call the optional confirmClickListener
 * and then close, while cancel only closes.
 */
package com.jalvetec.business.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.jalvetec.business.databinding.DialogFragmentUnbindBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible

import kotlin.math.roundToInt

class UnBindDialogFragment : BaseDialogFragment<DialogFragmentUnbindBinding>() {

    companion object {

        const val PARAM_IS_BIND = "param_is_bind"
        const val PARAM_IS_PHONE = "param_is_phone"
    }

    /**
     * If this is null, confirm and push simply dismiss the dialog.
     */
    var confirmClickListener: View.OnClickListener? = null

    private var isBind = false

    override fun initView() {
        // Missing arguments and a missing key both read as false, so by default the dialog shows
        // the tvPush layout.
        isBind = arguments?.getBoolean(PARAM_IS_BIND) ?: false
        val isPhone = arguments?.getBoolean(PARAM_IS_PHONE) ?: false
        if (isBind) {
            val subMsg = "解绑后将无法再使用${if (isPhone) "手机" else "该第三方账"}号登录来画确认解绑？"
            binding.tvUnbindSubMsg.text = subMsg
            binding.groupUnbind.visible()
            binding.tvPush.gone()
        } else {
            binding.groupUnbind.gone()
            binding.tvPush.visible()
        }

        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.tvConfirm.setOnClickListener {
            // The listener runs before the dismiss and receives the clicked view, so a caller can
            // tell tvConfirm from tvPush.
            confirmClickListener?.onClick(it)
            dismissAllowingStateLoss()
        }

        binding.tvPush.setOnClickListener {
            confirmClickListener?.onClick(it)
            dismissAllowingStateLoss()
        }

    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentUnbindBinding = DialogFragmentUnbindBinding.inflate(inflater)

    override fun setWidth(): Int {
        // Same sizing as ToBindDialogFragment: screen width less 80 dp, rounded to whole pixels.
        return getScreenWidth().minus(80.dp2px).roundToInt()
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

}
