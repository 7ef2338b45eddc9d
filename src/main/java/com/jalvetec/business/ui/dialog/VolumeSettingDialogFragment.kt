/*
 * Shows a volume slider for the element focused on the design canvas. It reads that element's
 * current volume when the dialog opens and pushes each slider change straight back to it.
 * initPreData must run before initData so the bar and label start from the element's value. The
 * listener is attached last, so setting that starting value does not call adjustVolume.
 */
package com.jalvetec.business.ui.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.SeekBar

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.element.BackgroundRender
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.databinding.DialogFragmentVolumeBinding
import com.jalvetec.business.listener.impl.SaveStateOnSeekBarChangeListenerImpl
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.getStr

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VolumeSettingDialogFragment : BaseTranslucentDialogFragment<DialogFragmentVolumeBinding>() {

    /**
     * Obtained with sharedViewModel, so it is the host activity's view model, and it is handed to
     * the seek bar listener base class.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    /**
     * Last volume shown; it stays 0 when the focused element is neither a BackgroundRender nor a
     * VideoRender.
     */
    private var mVolume = 0

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentVolumeBinding {
        return DialogFragmentVolumeBinding.inflate(layoutInflater)
    }

    override fun initView() {
        initPreData()
        initData()
        initListener()
    }

    private fun initPreData() {
        if (activity == null) {
            return
        }
        // Reaches through the host activity, which must be a DesignCanvasActivity or the cast
        // throws.
        var render = (activity!! as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender
        if (render is BackgroundRender) {
            mVolume = render.getVideoVolume()
        } else if (render is VideoRender) {
            mVolume = render.getVideoVolume()
        }
    }

    @SuppressLint("SetTextI18n")
    fun initData() {
        binding.toolbarLayout.textTopbar.text = getStr(R.string.volume)
        if (mVolume > 0) {
            binding.ivVolume.setImageResource(R.mipmap.ic_volume_normal)
        }
        binding.seekbar.progress = mVolume
        binding.tvVolume.text = "${binding.seekbar.progress}"
    }

    private fun initListener() {
        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            dismiss()
        }
        binding.seekbar.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {

            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Compares against the previous value so the icon is swapped only when the volume
                // crosses zero. Going from 0 to 5 shows the normal icon, going from 5 to 0 shows
                // the mute icon, and going from 5 to 8 leaves it unchanged.
                if (progress > 0 && mVolume == 0) {
                    binding.ivVolume.setImageResource(R.mipmap.ic_volume_normal)
                } else if (progress == 0 && mVolume > 0) {
                    binding.ivVolume.setImageResource(R.mipmap.ic_volume_mute)
                }
                binding.tvVolume.text = "$progress"
                // Updated after the comparison above, which needs the old value.
                mVolume = progress
                adjustVolume(mVolume)
            }

        })
    }

    private fun adjustVolume(volume: Int) {
        if (activity == null) {
            return
        }
        // Looks up the focused render on every change instead of caching it; any other render type
        // ignores the volume.
        var render = (activity!! as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender
        if (render is BackgroundRender) {
            render.adjustVideoVolume(volume)
        } else if (render is VideoRender) {
            render.adjustVideoVolume(volume)
        }
    }

    override fun isPassEvent(): Boolean {
        return false
    }
}
