/*
 * Canvas background data; surface has no default, so every construction must pass it explicitly.
 */
package com.jalvetec.business.model

data class Background(
    var sid: Any = "",
    var data: String = "",
    var type: Int = 0,
    var clip: List<Float>? = null,
    var imgOpacity: Float? = null,
    var surface: List<List<Float>>?,
    var edit: List<String>? = null
)
