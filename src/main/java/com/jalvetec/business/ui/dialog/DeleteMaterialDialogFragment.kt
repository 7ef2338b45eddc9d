/*
 * Shows a delete dialog whose delete button needs two clicks before confirmClickListener runs and
 * the dialog closes. Cancel only closes it.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.view.View

import com.jalvetec.business.databinding.DialogFragmentDeleteMaterialBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment

class DeleteMaterialDialogFragment:BaseDialogFragment<DialogFragmentDeleteMaterialBinding>() {
    var confirmClickListener: View.OnClickListener? = null
    override fun initView() {
        // First click asks for confirmation, second click deletes
        binding.tvDelete.setOnClickListener {
            // The button's current text is compared to this exact literal, so the first branch
            // runs only while the label still matches it. Once the label has changed, the next
            // click takes the else branch.
            if(binding.tvDelete.text == "删除") {
                binding.tvDelete.text = "确认删除"
            }else {
                confirmClickListener?.onClick(it)
                dismissAllowingStateLoss()
            }
        }
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentDeleteMaterialBinding {
        return DialogFragmentDeleteMaterialBinding.inflate(inflater)
    }
}
