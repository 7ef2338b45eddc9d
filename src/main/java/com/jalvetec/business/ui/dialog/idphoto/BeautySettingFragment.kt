/*
 * Shows two sliders for skin whitening and smoothing, seeded from the constructor values, and
 * reports each value change to one listener as it happens. The seek bars and labels are filled
 * before the listeners are attached, so the starting values do not fire callbacks.
 */
package com.jalvetec.business.ui.dialog.idphoto

import android.view.LayoutInflater
import android.widget.SeekBar

import androidx.fragment.app.FragmentActivity

import com.jalvetec.business.databinding.DialogFragmentBeautySettingBinding
import com.jalvetec.business.listener.impl.OnSeekBarChangeListenerImpl
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

class BeautySettingFragment(
    val skinWhite: Int = 0,
    val skinGrind: Int = 0
) : BaseTranslucentDialogFragment<DialogFragmentBeautySettingBinding>() {

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentBeautySettingBinding {
        return DialogFragmentBeautySettingBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.apply {
            sbSkinWhite.progress = skinWhite
            sbSkinGrind.progress = skinGrind
            tvSkinWhite.text = "$skinWhite"
            tvSkinGrind.text = "$skinGrind"
        }
        initListener()
    }

    private fun initListener() {
        binding.apply {
            sbSkinWhite.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
                // Fires for every progress change, whether it comes from the user or not; fromUser
                // is ignored.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.tvSkinWhite.text = "$progress"
                    mOnBeautyChangeListener?.onSkinWhiteChange(progress)
                }
            })
            sbSkinGrind.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.tvSkinGrind.text = "$progress"
                    mOnBeautyChangeListener?.onSkinGrindChange(progress)
                }
            })
            ivOk.setOnClickListener {
                // Closes even if the host state is already saved, so a late tap on OK does not
                // throw.
                dismissAllowingStateLoss()
            }
        }
    }

    var mOnBeautyChangeListener: OnBeautyChangeListener? = null
    /**
     * Unlike the size dialogs, this setter returns nothing and cannot be chained; changes made
     * before it is set are lost.
     */
    fun setOnBeautyChangeListener(listener: OnBeautyChangeListener) {
        mOnBeautyChangeListener = listener
    }

    fun show(act: FragmentActivity) {
        show(act.supportFragmentManager, this::class.java.simpleName)
    }

    /**
     * Each method receives the raw seek bar progress for its own slider.
     */
    interface OnBeautyChangeListener {
        fun onSkinWhiteChange(progress: Int)
        fun onSkinGrindChange(progress: Int)
    }
}
