/*
 * Holds a scene's nullable width, height and unit as mutable fields.
 */
package com.jalvetec.business.model

data class ScenesDescription(
    var width: Int?,
    var height: Int?,
    var unit: Int?
)
