/*
 * Carries axis display settings: names, visibility, label and line fonts and colors, line width, y
 * interval, and radial or circumferential options.
 */
package com.jalvetec.business.canvas.render.data

/**
 * All properties are nullable without defaults, so callers pass each one. The four var show and
 * direction flags can change after construction.
 */
data class Axis(
    val xName: String?,
    val yName: String?,
    val xShow: Boolean?,
    val yShow: Boolean?,
    val nameColor: String?,
    val nameFontFamily: String?,
    val nameFontUrl: String?,
    val nameFontSize: Int?,
    var xAxisLabelShow: Boolean?,
    var yAxisLabelShow: Boolean?,
    val axisLabelColor: String?,
    val axisLabelFontFamily: String?,
    val axisLabelFontUrl: String?,
    val axisLabelFontSize: Int?,
    val lineWidth: Int?,
    val lineColor: String?,
    val yInterval: Int?,
    val yIntervalType : Int?,
    var axisLabelCircumDirection: Boolean?,
    var axisLineRadialDirection: Boolean?,
    val axisLabelFontName: String?,
    val axisLabelRadialDirection : Boolean?,

    val axisLineCircumDirection :Boolean?,
    val axisLineColor :String?,
    val axisLineColorType : Int?,
    val axisLineGradientColor : String?,

    )
