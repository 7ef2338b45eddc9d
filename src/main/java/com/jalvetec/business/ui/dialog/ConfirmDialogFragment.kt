/*
 * Shows a two-button confirmation dialog whose title is chosen by ConfirmDialogType, with optional
 * callbacks for each button. initView sets the texts and click handlers for the chosen type.
 * onStart can override the window's dim level, and the base class receives a top-rounded
 * background and an entry animation style.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentComfirmBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment

class ConfirmDialogFragment  (dialogId: ConfirmDialogType,
                              private val positiveAction: (()->Unit)? = null,
                              private val negativeAction: (()->Unit)? = null) : BaseDialogFragment<DialogFragmentComfirmBinding>(){


    /**
     * Read only in onStart, so it must be set before the dialog starts. A value of 0 or less
     * leaves the window's default dim unchanged.
     */
    var dimAmount: Float = 0f
    private val mDialogId = dialogId

    override fun initView() {
        // The when covers both enum values, so adding a type requires a matching branch here.
        when(mDialogId) {
            ConfirmDialogType.CONFIRM_LOGOUT_DIALOG -> {
                logoutDialog()
            }
            ConfirmDialogType.CONFIRM_CLEAR_CACHE_DIALOG -> {
                clearCacheDialog()
            }
        }
    }

    private fun clearCacheDialog() {
        binding.tvTitle.text = getString(R.string.dialog_clear_cache_confirm)
        binding.positive.text = getString(R.string.confirm_text)
        binding.negative.text = getString(R.string.cancel_text)
        // Dismisses before running the callback. A null callback means the button only closes the
        // dialog.
        binding.positive.setOnClickListener {
            dismiss()
            positiveAction?.invoke()
        }

        binding.negative.setOnClickListener {
            dismiss()
            negativeAction?.invoke()
        }
    }

    /**
     * Sets up the same buttons and callbacks as clearCacheDialog; only the title string differs.
     */
    fun logoutDialog(){
        binding.tvTitle.text = getString(R.string.dialog_logout_confirm)
        binding.positive.text = getString(R.string.confirm_text)
        binding.negative.text = getString(R.string.cancel_text)
        binding.positive.setOnClickListener {
            dismiss()
            positiveAction?.invoke()
        }

        binding.negative.setOnClickListener {
            dismiss()
            negativeAction?.invoke()
        }
    }

    override fun setBackgroundDrawable(): Int {
        return R.drawable.dialog_background_top_radius
    }

    override fun getViewBinding(inflater: LayoutInflater)= DialogFragmentComfirmBinding.inflate(inflater)


    override fun onStart() {
        super.onStart()
        if (dimAmount > 0) {
            // The attributes are assigned back because the window applies layout parameter changes
            // only when they are set again.
            val params = dialog?.window?.attributes
            params?.dimAmount = dimAmount
            dialog?.window?.attributes = params
        }

    }

    override fun setAnimations(): Int {
        return R.style.TemplateUseAnim
    }

    enum class ConfirmDialogType{
        CONFIRM_LOGOUT_DIALOG,
        CONFIRM_CLEAR_CACHE_DIALOG
    }
}
