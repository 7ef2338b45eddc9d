/*
 * Wraps a Line under a "line" key for Gson parsing.
 */
package com.jalvetec.business.canvas.render.data

data class LineJson(
    var line: Line
)
