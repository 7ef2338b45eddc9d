package com.jalvetec.business.ui.wheel

import android.content.Context
import android.util.AttributeSet
import com.aigestudio.wheelpicker.WheelPicker
import java.util.Calendar

/**
 * The day wheel of the date picker dialog: the days of the month set by setYear/setMonth (the
 * current month at first), starting at today. When the month gets shorter, the selected day moves
 * to its last day.
 */
class WheelDay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelPicker(context, attrs) {

    private var mYear = Calendar.getInstance().get(Calendar.YEAR)
    private var mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

    init {
        updateDays()
        setSelectedDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
    }

    fun setYear(year: Int) {
        mYear = year
        updateDays()
    }

    /** month is 1 for January. */
    fun setMonth(month: Int) {
        mMonth = month
        updateDays()
    }

    fun setSelectedDay(day: Int) {
        setSelectedItemPosition(day.coerceIn(1, data.size) - 1)
    }

    fun getCurrentDay(): Int = currentItemPosition + 1

    private fun updateDays() {
        val calendar = Calendar.getInstance().apply {
            clear()
            set(mYear, mMonth - 1, 1)
        }
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (data.size != days) {
            setData((1..days).toList())
        }
    }
}
