/*
 * Carries one chart's settings; the grouping and animation flags count as set only when exactly 1.
 */
package com.jalvetec.business.canvas.render.data

data class ChartStyle(val chartType: String, var chartSubType: String?, val chartGroup: Int,
                    val chartAnimation: Int, var data: List<List<String>>, val style: Style,
                    val animation: Animation?, val sid: Any?) {

    fun isDynamicChart(): Boolean {
        return chartAnimation == 1
    }

    fun isGroup(): Boolean {
        return chartGroup == 1
    }

    fun getChartSid(): ArrayList<ArrayList<String>> {
        // A sid that is not a List casts to null, giving an empty result; each inner list is
        // copied into a fresh ArrayList.
        val temp = sid as? List<List<String>>
        val res = ArrayList<ArrayList<String>>()
        temp?.forEach {
            val result = it.toCollection(ArrayList())
            res.add(result)
        }
        return res
    }
}
