/*
 * Year wheel whose item at position p is the year 1900 + p, covering 1900 to 2100 and opening on
 * the current year.
 */
package com.jalvetec.business.ui.wheel

import android.content.Context
import android.util.AttributeSet
import com.aigestudio.wheelpicker.WheelPicker
import java.util.Calendar

/**
 * The year wheel of the date picker dialog: 1900 to 2100, starting at the current year.
 */
class WheelYear @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelPicker(context, attrs) {

    private val startYear = 1900
    private val endYear = 2100

    init {
        setData((startYear..endYear).toList())
        setSelectedYear(Calendar.getInstance().get(Calendar.YEAR))
    }

    fun setSelectedYear(year: Int) {
        // Out-of-range years snap to an end: 2150 becomes position 200, the year 2100.
        setSelectedItemPosition(year.coerceIn(startYear, endYear) - startYear)
    }

    fun getCurrentYear(): Int = startYear + currentItemPosition
}
