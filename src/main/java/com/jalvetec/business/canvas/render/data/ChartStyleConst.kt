/*
 * Names the chart type and subtype strings and derives behaviour from a ChartStyle.
 * getChartSubType fills in a subtype when none is set, and isSingleData works on that resolved
 * value, so styles without an explicit subtype still classify.
 */
package com.jalvetec.business.canvas.render.data

object ChartStyleConst {
    const val TYPE_LINE_CHART = "line"
    const val TYPE_BAR_CHART = "bar"

    const val CHART_SUB_TYPE_BASEHISTOGRAM = "baseHistogram"
    const val CHART_SUB_TYPE_GROUPHISTOGRAM = "groupHistogram"
    const val CHART_SUB_TYPE_DYNAMICBAR = "dynamicBar"
    const val CHART_SUB_TYPE_BASEBAR = "baseBar"
    const val CHART_SUB_TYPE_GROUPBAR = "groupBar"
    const val CHART_SUB_TYPE_STRAIGHT = "straight"
    const val CHART_SUB_TYPE_CURVE = "curve"
    const val CHART_SUB_TYPE_CURVEAREA = "curveArea"
    const val CHART_SUB_TYPE_DYNAMICLINE = "dynamicLine"
    const val CHART_SUB_TYPE_FILLRADAR = "fillRadar"
    const val CHART_SUB_TYPE_LINERADAR = "lineRadar"
    const val CHART_SUB_TYPE_PIE = "pie"
    const val CHART_SUB_TYPE_CIRCULAR = "circular"
    const val CHART_SUB_TYPE_FUNNEL = "funnel"
    const val CHART_SUB_TYPE_PYRAMID = "pyramid"

    /**
     * An explicit subtype always wins. Otherwise line gives dynamicLine or straight by the
     * animation flag; bar gives dynamicBar when animated, else groupHistogram or baseHistogram by
     * the group flag; any other type falls back to baseHistogram. Example: type bar,
     * chartAnimation 0, chartGroup 1 and a null subtype yields groupHistogram.
     */
    fun getChartSubType(chartStyle: ChartStyle): String {
        return if (chartStyle.chartSubType == null) {
            val chartType = chartStyle.chartType
            val isDynamicChart = chartStyle.isDynamicChart()
            val isGroup = chartStyle.isGroup()
            if (chartType == TYPE_LINE_CHART) {
                if (isDynamicChart) CHART_SUB_TYPE_DYNAMICLINE else CHART_SUB_TYPE_STRAIGHT
            } else {
                if (chartType == TYPE_BAR_CHART) {
                    if (isDynamicChart) CHART_SUB_TYPE_DYNAMICBAR else {
                        if (isGroup) CHART_SUB_TYPE_GROUPHISTOGRAM else CHART_SUB_TYPE_BASEHISTOGRAM
                    }
                } else CHART_SUB_TYPE_BASEHISTOGRAM
            }
        } else chartStyle.chartSubType!!
    }

    /**
     * Only the bar type answers true.
     */
    fun hasSwitchTime(type: String): Boolean {
        return type == TYPE_BAR_CHART
    }

    /**
     * Answers true for every type.
     */
    fun hasIntervalTime(type: String): Boolean {
        return true
    }

    /**
     * Resolves the subtype first, so a bar style with no subtype and both flags at 0 counts as
     * single-data through baseHistogram.
     */
    fun isSingleData(chartStyle: ChartStyle): Boolean {
        val chartSubType = ChartStyleConst.getChartSubType(chartStyle)
        return chartSubType == CHART_SUB_TYPE_BASEHISTOGRAM || chartSubType == CHART_SUB_TYPE_BASEBAR
                || chartSubType == CHART_SUB_TYPE_PIE || chartSubType == CHART_SUB_TYPE_CIRCULAR
                || ChartStyleConst.CHART_SUB_TYPE_FUNNEL == chartSubType
                || ChartStyleConst.CHART_SUB_TYPE_PYRAMID == chartSubType
    }

    fun isRadarChart(chartSubType: String): Boolean {
        return chartSubType == CHART_SUB_TYPE_LINERADAR || chartSubType == CHART_SUB_TYPE_FILLRADAR
    }
}
