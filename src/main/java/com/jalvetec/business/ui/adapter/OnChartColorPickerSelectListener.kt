/*
 * Callback that receives the colour string a chart colour picker selects.
 */
package com.jalvetec.business.ui.adapter

interface OnChartColorPickerSelectListener {

    fun onSelect(color: String)

}
