/*
 * Shows a small dialog with up to two number rows, node interval and node switch time in seconds,
 * each changed by minus and plus buttons. The current values live in the two constructor fields.
 * initView shows and wires only the rows whose value is non-null, then updateView prints them.
 * Each click changes the field, then redraws the text, then passes the new value to the optional
 * listener.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.view.View

import com.jalvetec.business.databinding.DialogFragmentChartAnimationSettingBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

import kotlin.math.roundToInt

/**
 * A null argument leaves that row's views and clicks untouched. The system rebuilds a dialog
 * through the no-arg constructor below, so a rebuilt dialog starts with both rows unset.
 */
class ChartAnimationSettingDialogFragment(private var intervalTime: Float?, private var toggleTime: Float?): BaseTranslucentDialogFragment<DialogFragmentChartAnimationSettingBinding>() {
    constructor() : this(null, null)

    interface OnChartAnimationSettingListener {
        fun onAnimationIntervalValueChanged(value: Float)
        fun onAnimationToggleValueChanged(value: Float)
    }

    /**
     * When this is unset, clicks still change and show the values but report them nowhere. A
     * listener set later receives only the changes made after it was set.
     */
    private var mOnChartAnimationSettingListener: OnChartAnimationSettingListener? = null

    fun setOnChartAnimationSettingListener(listener: OnChartAnimationSettingListener) {
        this.mOnChartAnimationSettingListener = listener
    }

    override fun initView() {
        if (intervalTime != null) {
            binding.tvIntervalValue.visibility = View.VISIBLE
            binding.tvIntervalName.visibility = View.VISIBLE
            binding.tvIntervalSec.visibility = View.VISIBLE
            binding.ivIntervalMinus.visibility = View.VISIBLE
            binding.ivIntervalPlus.visibility = View.VISIBLE

            binding.ivIntervalMinus.setOnClickListener {
                /**
                1、节点间隔（sec）控制
                    * 步进0.25，最小为0
                    * 支持的最大值不限
                */
                intervalTime = intervalTime!! - STEP_VALUE
                // Clamps below zero: 0.1 minus 0.25 gives -0.15, which is stored as 0. At 0, a
                // click still notifies the listener with 0.
                if (intervalTime!! <= 0) {
                    intervalTime = 0f
                }
                updateView()
                mOnChartAnimationSettingListener?.onAnimationIntervalValueChanged(intervalTime!!)
            }

            binding.ivIntervalPlus.setOnClickListener {
                // There is no upper bound: 1.75 becomes 2.0, which is shown as "2".
                intervalTime = intervalTime!! + 0.25f
                updateView()
                mOnChartAnimationSettingListener?.onAnimationIntervalValueChanged(intervalTime!!)
            }
        }

        if (toggleTime != null) {
            binding.tvToggleValue.visibility = View.VISIBLE
            binding.tvToggleName.visibility = View.VISIBLE
            binding.tvToggleSec.visibility = View.VISIBLE
            binding.ivToggleMinus.visibility = View.VISIBLE
            binding.ivTogglePlus.visibility = View.VISIBLE

            binding.ivToggleMinus.setOnClickListener {
                /**
                2、节点切换时长（sec）控制
                    * 步进0.25，最小为0
                    * 支持的最大值不限
                */
                toggleTime = toggleTime!! - STEP_VALUE
                if (toggleTime!! <= 0) {
                    toggleTime = 0f
                }
                updateView()
                mOnChartAnimationSettingListener?.onAnimationToggleValueChanged(toggleTime!!)
            }

            binding.ivTogglePlus.setOnClickListener {
                toggleTime = toggleTime!! + STEP_VALUE
                updateView()
                mOnChartAnimationSettingListener?.onAnimationToggleValueChanged(toggleTime!!)
            }
        }

        binding.ivFinish.setOnClickListener {
            dismiss()
        }

        // Shows the starting values. Without this, the value texts keep the layout's text until
        // the first click.
        updateView()
    }

    /**
     * Whole numbers print without a decimal part: 2.0 rounds to 2, matches, and shows "2". 1.25
     * rounds to 1, differs, and shows "1.25". A null field is skipped.
     */
    private fun updateView() {
        intervalTime?.let { value ->
            val tempValue = value.roundToInt()
            if (value == tempValue.toFloat()) {
                binding.tvIntervalValue.text = tempValue.toString()
            } else {
                binding.tvIntervalValue.text = value.toString()
            }
        }

        toggleTime?.let { value ->
            val tempValue = value.roundToInt()
            if (value == tempValue.toFloat()) {
                binding.tvToggleValue.text = tempValue.toString()
            } else {
                binding.tvToggleValue.text = value.toString()
            }
        }
    }

    companion object {
        const val STEP_VALUE = 0.25f
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentChartAnimationSettingBinding {
        return DialogFragmentChartAnimationSettingBinding.inflate(inflater)
    }
}
