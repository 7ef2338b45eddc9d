/*
 * Shows a dialog whose two buttons request a horizontal or vertical flip of the canvas render.
 * Each tap posts a new object to an event LiveData on DesignCanvasViewModel, which is shared with
 * the host activity; the confirm button only closes the dialog.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentFlipBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 *  Description      :翻转弹窗
 */

class FlipDialogFragment : BaseTranslucentDialogFragment<DialogFragmentFlipBinding>() {

    /**
     * Koin's sharedViewModel supplies the activity's instance, so canvas observers receive these
     * events.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    override fun initView() {
        binding.toolbarLayout.textTopbar.text = getString(R.string.canvas_operation_flip)
        setOnClick()
    }

    private fun setOnClick() {
        binding.toolbarLayout.ivTopbarOk.setOnClickListener { dismiss() }
        // Each tap posts a fresh object as the event value.
        binding.tvFlipHorizontal.setOnClickListener { canvasVm.flipRenderHorizontalEvent.value = Object() }
        binding.tvFlipVertical.setOnClickListener { canvasVm.flipRenderVerticalEvent.value = Object() }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentFlipBinding {
        return DialogFragmentFlipBinding.inflate(layoutInflater)
    }

    override fun isPassEvent(): Boolean {
        return false
    }
}
