/*
 * Pairs a line's raw data string with its style.
 */
package com.jalvetec.business.canvas.render.data

data class Line(
    var data: String,
    var style: LineStyleData
)
