/*
 * Swaps data on the wrapped ChartStyle in place and returns that instance.
 */
package com.jalvetec.business.canvas.render.data

class ChartStyleDataEditor(private val data: ChartStyle) {
    fun setData(newData: List<List<String>>) {
        data.data = newData
    }

    fun updateData() = data
}
