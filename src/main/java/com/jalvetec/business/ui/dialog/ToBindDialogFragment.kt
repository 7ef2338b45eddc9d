/*
 * Binding prompt with two buttons: cancel only closes it, while confirm navigates with
 * action_to_bind_phone and then closes. The dialog is centred and is as wide as the screen minus
 * 80 dp.
 */
package com.jalvetec.business.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater

import androidx.navigation.fragment.findNavController

import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentToBindBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2px

import kotlin.math.roundToInt

class ToBindDialogFragment : BaseDialogFragment<DialogFragmentToBindBinding>() {

    override fun initView() {
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.tvConfirm.setOnClickListener {
            // Navigation runs before the dismiss, while the fragment can still reach its nav
            // controller.
            findNavController().navigate(R.id.action_to_bind_phone)
            dismissAllowingStateLoss()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentToBindBinding = DialogFragmentToBindBinding.inflate(inflater)

    override fun setWidth(): Int {
        // Example: a 1080 px screen at density 3 gives 1080 − 240 = 840 px.
        return getScreenWidth().minus(80.dp2px).roundToInt()
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

}
