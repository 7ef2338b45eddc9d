/*
 * Bundles seven chart style parts into one value, where only the axis may be null.
 */
package com.jalvetec.business.canvas.render.data

data class Style(
    val title: Title,
    val axis: Axis?,
    val splitLine: SplitLine,
    val label: Label,
    val itemStyle: ItemStyle,
    val shadow: Shadow,
    val legend: Legend
)
