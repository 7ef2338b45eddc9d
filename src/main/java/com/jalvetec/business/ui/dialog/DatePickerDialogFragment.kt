/*
 * Shows a date picker with year, month and day wheels set to today, and reports the chosen date to
 * itemClickListener. initView wires the cancel button, the confirm button and the three wheels.
 * Confirm builds the date string from the wheels, attaches it to the clicked view as a tag, calls
 * the listener and then dismisses. Selecting a year or a month pushes those wheels' current values
 * into the day wheel.
 */
package com.jalvetec.business.ui.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.aigestudio.wheelpicker.WheelPicker
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentDatePickerBinding
import com.jalvetec.business.ui.wheel.WheelDay
import com.jalvetec.business.ui.wheel.WheelMonth
import com.jalvetec.business.ui.wheel.WheelYear
import com.jalvetec.laihuacommon.base.BaseDialogFragment

import java.util.Calendar

class DatePickerDialogFragment : BaseDialogFragment<DialogFragmentDatePickerBinding>() {
    /**
     * Assign this before the user confirms; if it is null, confirm only dismisses the dialog.
     */
    var itemClickListener: View.OnClickListener? = null
    override fun initView() {
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnClickListener {
            // The picked date is passed to the listener as a tag on the clicked view
            val date = "${binding.dateYear.getCurrentYear()}-" +
                    "${binding.dateMonth.getCurrentMonth()}-" +
                    "${binding.dateDay.getCurrentDay()}"
            // Listeners read the date with getTag(R.id.tv_confirm). It is a String of year,
            // month and day joined by hyphens, with no zero padding added here.
            it.setTag(R.id.tv_confirm, date)
            itemClickListener?.onClick(it)
            // Dismissal comes after the listener call, so the listener runs while the dialog is
            // still showing.
            dismissAllowingStateLoss()
        }
        binding.dateYear.apply {
            // Each wheel is preset from its own Calendar.getInstance() call.
            setSelectedYear(Calendar.getInstance().get(Calendar.YEAR))
            setCurved(true)
            setItemTextColor(Color.parseColor("#999999"))
            setSelectedItemTextColor(Color.parseColor("#333333"))
            setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                    binding.dateDay.setYear(binding.dateYear.getCurrentYear())
                }
            })

        }
        binding.dateMonth.apply {
            setCurved(true)
            // Calendar.MONTH counts from 0, so the +1 gives 1 to 12. In March it reads 2, and the
            // wheel selects 3.
            setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH)+1)
            setItemTextColor(Color.parseColor("#999999"))
            setSelectedItemTextColor(Color.parseColor("#333333"))
            setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                    // This listener pushes both the year and the month into the day wheel, while
                    // the year listener pushes only the year.
                    binding.dateDay.setYear(binding.dateYear.getCurrentYear())
                    binding.dateDay.setMonth(binding.dateMonth.getCurrentMonth())
                }
            })
        }
        binding.dateDay.apply {
            setCurved(true)
            setSelectedDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            setItemTextColor(Color.parseColor("#999999"))
            setSelectedItemTextColor(Color.parseColor("#333333"))
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentDatePickerBinding {
        return DialogFragmentDatePickerBinding.inflate(inflater)
    }
}
