/*
 * Title text with its color, font fields and integer size; only the text can change.
 */
package com.jalvetec.business.canvas.render.data

data class Title(
    var text: String,
    val color: String,
    val fontFamily: String,
    val fontName: String?,
    val fontUrl: String,
    val fontSize: Int
)
