package com.jalvetec.business.ui.wheel

import android.content.Context
import android.util.AttributeSet
import com.aigestudio.wheelpicker.WheelPicker
import java.util.Calendar

/**
 * The month wheel of the date picker dialog: 1 to 12, starting at the current month.
 */
class WheelMonth @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelPicker(context, attrs) {

    init {
        setData((1..12).toList())
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1)
    }

    /** month is 1 for January. */
    fun setSelectedMonth(month: Int) {
        setSelectedItemPosition(month.coerceIn(1, 12) - 1)
    }

    fun getCurrentMonth(): Int = currentItemPosition + 1
}
