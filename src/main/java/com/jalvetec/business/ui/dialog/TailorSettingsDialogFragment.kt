/*
 * Shows a translucent dialog with a toolbar for the canvas tailoring step and reports whether it
 * was confirmed. The OK icon sets mResult before dismissing, while the cancel icon dismisses with
 * it still false. onDismiss then writes that flag to the view model it shares with the activity,
 * so each dismissal posts one value.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentTailorSettingsBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TailorSettingsDialogFragment: BaseTranslucentDialogFragment<DialogFragmentTailorSettingsBinding>(){

    companion object{
        const val TAILOR_SETTINGS_DIALOG_FRAGMENT = "TailorSettingsDialogFragment"
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the canvas screen observes the
     * same instance.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentTailorSettingsBinding =
        DialogFragmentTailorSettingsBinding.inflate(layoutInflater)

    override fun isPassEvent(): Boolean {
        return true
    }

    override fun initView() {

        binding.toolbarLayout.textTopbar.text = getString(R.string.canvas_tailoring_title)
        binding.toolbarLayout.ivCancel.visibility = View.VISIBLE
        binding.toolbarLayout.ivCancel.setOnClickListener {
            dismiss()
        }

        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            // Must be set before dismiss(), because onDismiss reads it.
            mResult = true
            dismiss()
        }
    }

    // Whether the crop was confirmed; reported to the canvas when the dialog closes
    private var mResult = false

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any other way of closing the dialog also lands here, and it posts false.
        canvasVm.cropSelectedImageEndEvent.value = mResult
    }
}
