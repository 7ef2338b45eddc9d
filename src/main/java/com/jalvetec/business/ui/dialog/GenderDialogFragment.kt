/*
 * Shows a gender picker; tapping any of the three options passes that view to itemClickListener,
 * so the caller tells options apart by the view, then closes the dialog.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.view.View
import com.jalvetec.business.databinding.DialogFragmentGenderBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment

class GenderDialogFragment : BaseDialogFragment<DialogFragmentGenderBinding>() {

    /**
     * When null, taps only close the dialog.
     */
    var itemClickListener: View.OnClickListener? = null

    override fun initView() {
        val views = arrayOf(binding.tvGenderMan, binding.tvGenderWoman, binding.tvGenderSecrecy)
        for (view in views) {
            view.setOnClickListener {
                itemClickListener?.onClick(view)
                // Allows closing even after the fragment's state has been saved.
                dismissAllowingStateLoss()
            }
        }

        // Cancel closes without calling the listener.
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentGenderBinding {
        return DialogFragmentGenderBinding.inflate(inflater)
    }
}
