/*
 * Hosts a CanvasRecentColorFragment inside a translucent dialog and hands it this dialog's
 * arguments. The pick-up button closes the dialog, and every dismissal then calls setRecentColor
 * on the child. The base class's onShowLastDialog hook is passed on to the child's showLastDialog.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater

import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentTextRecentColorsBinding
import com.jalvetec.business.ui.fragment.CanvasRecentColorFragment
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

class TextRecentColorsDialogFragment : BaseTranslucentDialogFragment<DialogFragmentTextRecentColorsBinding>() {
    /**
     * Created lazily and kept for the dialog's lifetime, so initView, onDismiss and
     * onShowLastDialog all reach the same instance.
     */
    private val mRecentColorFragment by lazy { CanvasRecentColorFragment() }

    override fun initView() {
        // The child gets this dialog's own arguments bundle. commitAllowingStateLoss lets the add
        // go through even after state has been saved.
        childFragmentManager.beginTransaction().add(R.id.color_container, mRecentColorFragment.apply {
            arguments = this@TextRecentColorsDialogFragment.arguments
        }).commitAllowingStateLoss()
        setOnClick()
    }

    private fun setOnClick() {
        binding.pickUp.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Runs on any dismissal, not only the pick-up button, so setRecentColor follows every close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mRecentColorFragment.setRecentColor()
    }

    override fun onShowLastDialog() {
        mRecentColorFragment.showLastDialog()
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentTextRecentColorsBinding = DialogFragmentTextRecentColorsBinding.inflate(layoutInflater)
}
