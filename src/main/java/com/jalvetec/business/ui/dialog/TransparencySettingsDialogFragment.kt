/*
 * Seek-bar dialog for transparency, where the bar's percentage is the inverse of the alpha passed
 * in. Each bar change is turned back into an alpha and published. Type 1001 posts it on the
 * ai_crop_bg_transparency_change LiveEventBus channel. Any other type writes it to
 * changeRenderTransparencyEvent on the shared DesignCanvasViewModel, which the listener base class
 * also receives.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.widget.SeekBar

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentTransparencySettingsBinding
import com.jalvetec.business.listener.impl.SaveStateOnSeekBarChangeListenerImpl
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TransparencySettingsDialogFragment(alpha: Float, private val mType: Int = 0) : BaseTranslucentDialogFragment<DialogFragmentTransparencySettingsBinding>() {
    /**
     * With no arguments the dialog starts fully opaque, so the bar opens at 0%, and the type is 0.
     */
    constructor() : this(1f)
    companion object {
        const val TRANSPARENCY_SETTINGS_DIALOG_FRAGMENT = "TransparencySettingsDialogFragment"
    }

    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()
    /**
     * Example: alpha 0.75 gives 100 × 0.25 = 25. toInt truncates toward zero, so any fraction of a
     * percent is dropped.
     */
    private val initProgress = (100 * (1 - alpha)).toInt()

    fun initData() {
        binding.toolbarLayout.textTopbar.text =
            getString(R.string.transparency_settings_title)
        // Progress is set before setOnClick attaches the listener, so the opening value is
        // displayed but not published.
        binding.seekbar.progress = initProgress
        binding.tvTransparency.text = "${binding.seekbar.progress}%"
    }

    override fun initView() {
        initData()
        setOnClick()
    }

    private fun setOnClick() {
        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            dismiss()
        }
        binding.seekbar.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            // fromUser is not checked, so any progress change is published.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvTransparency.text = "${progress}%"
                // This inverts initProgress: progress 25 gives (100 − 25) / 100 = 0.75, and
                // progress 100 gives 0.
                val alpha = (100 - progress) / 100f

                // Type 1001: the AI crop background listens on the event bus instead of the canvas view model
                if (mType == 1001) {
                    LiveEventBus.get<Float>("ai_crop_bg_transparency_change").post(alpha)
                } else {
                    canvasVm.changeRenderTransparencyEvent.value = alpha
                }
            }
        })
    }

    override fun isPassEvent() = false

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentTransparencySettingsBinding =
        DialogFragmentTransparencySettingsBinding.inflate(layoutInflater)
}
